/*
 * Stand-in for the Google Mobile Ads banner view (com.google.android.gms.ads.AdView), so the
 * layouts' banner_ad views inflate and the app runs without the ads library. It shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	private AdRequest adRequest;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Keeps the request; no ad is fetched or drawn.
	 */
	public void loadAd(AdRequest request) {
		adRequest = request;
	}
}
