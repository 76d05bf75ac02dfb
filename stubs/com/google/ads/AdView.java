// Stand-in for the ad service's banner view: the ad service is not rebuilt here. It is an empty layout of
// the banner's size that shows no ad; loadAd asks for nothing.
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

	/**
	 * adUnitId is ignored here; the library's view uses it to pick the ads it loads.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.widthDp * density));
		setMinimumHeight((int) (adSize.heightDp * density));
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Does nothing here; the library's destroy releases the banner.
	 */
	public void destroy() {
	}
}
