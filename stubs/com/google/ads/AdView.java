/*
 * Stand-in for the ad banner view of the ad service, which is not rebuilt here.
 * A plain, empty view: the layouts can inflate it and loadAd lets the app's code run.
 * It shows no ad, so it takes no room: its height is 0, its width what it is offered.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/**
	 * Ignores the ad size and unit id attributes that the library's view reads.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
	}

	/** No ad is fetched or shown. */
	public void loadAd(AdRequest request) {
	}
}
