/*
 * Stand-in for the Google Mobile Ads request (com.google.android.gms.ads.AdRequest): a request
 * built with its Builder and handed to the stand-in AdView and InterstitialAd.
 */
package com.google.android.gms.ads;

public class AdRequest {

	// The real library's "no ad to show" error code.
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
		// Built only through Builder, as with the real library.
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
