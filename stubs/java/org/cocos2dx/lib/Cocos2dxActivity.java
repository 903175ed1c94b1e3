// Stand-in for the cocos2d-x engine's Cocos2dxActivity: a plain Activity that keeps the package name
// the game hands it (the engine would pass it to the native side to find the APK's assets).
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	private static String packageName;

	protected void setPackageName(String packageName) {
		Cocos2dxActivity.packageName = packageName;
		Log.d("Cocos2dxActivity", "package name: " + packageName);
	}
}
