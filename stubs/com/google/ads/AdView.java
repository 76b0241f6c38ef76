/*
 * Stand-in for the ad banner view of the ad service, which is not rebuilt here.
 * A plain, empty view: the layouts can inflate it and loadAd lets the app's code run.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad is fetched or shown. */
	public void loadAd(AdRequest request) {
	}
}
