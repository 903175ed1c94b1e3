// Stand-in for the AdMob SDK's AdView: a plain banner-sized grey box; loadAd fetches nothing.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.width * density));
		setMinimumHeight((int) (size.height * density));
		setBackgroundColor(Color.DKGRAY);
		setContentDescription(adUnitId);
	}

	public void loadAd(AdRequest request) {
		Log.d("AdView", "ad requested for " + getContentDescription());
	}
}
