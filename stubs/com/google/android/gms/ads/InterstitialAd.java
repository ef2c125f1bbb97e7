/*
 * Stand-in for the Google Mobile Ads full-screen ad (com.google.android.gms.ads.InterstitialAd).
 * No ad is ever loaded: loadAd reports "no fill" to the listener, isLoaded stays false and show
 * has nothing to show, so callers take their not-loaded path.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
		// Nothing to set up: no ad is ever fetched.
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/**
	 * Fetches nothing and tells the listener that no ad was filled.
	 */
	public void loadAd(AdRequest request) {
		if (adListener != null) {
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * Nothing is ever loaded, so this only logs, as the real library does when show is called
	 * too early.
	 */
	public void show() {
		Log.w("InterstitialAd", "Not shown: no ad loaded for unit " + adUnitId);
	}
}
