// Stand-in for the ad service's banner view: the ad service is not rebuilt here. It is a plain View
// of the banner's height that shows no ad; loadAd asks for nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setMinimumHeight((int) (adSize.heightDp * activity.getResources().getDisplayMetrics().density));
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
