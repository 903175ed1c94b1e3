// Stand-in for the Flurry analytics SDK: a plain session start and end that only log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	/**
	 * Only logs and ignores the key, whereas Flurry's onStartSession starts a session that is
	 * reported under that key.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.d("FlurryAgent", "session start");
	}

	public static void onEndSession(Context context) {
		Log.d("FlurryAgent", "session end");
	}
}
