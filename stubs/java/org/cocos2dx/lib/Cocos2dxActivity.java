// Stand-in for the cocos2d-x engine's Cocos2dxActivity: a plain Activity that takes the package name
// the game hands it (the engine would pass it to the native side to find the APK's assets).
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	protected void setPackageName(String packageName) {
		Log.d("Cocos2dxActivity", "package name: " + packageName);
	}
}
