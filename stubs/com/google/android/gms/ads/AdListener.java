/*
 * Stand-in for the Google Mobile Ads listener (com.google.android.gms.ads.AdListener). Like the
 * real one, every callback does nothing until a subclass overrides it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
