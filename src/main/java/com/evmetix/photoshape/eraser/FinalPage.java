/*
 * Shows the bitmap held in CommonClass.SaveBit and offers share, home and folder actions. Home and
 * back both route through BackPressedAd, which shows the interstitial if one has loaded and
 * otherwise calls BackScreen at once. When an ad is shown, BackScreen runs only later from
 * onAdClosed. IsHome, set just before, chooses whether BackScreen also opens StartActivity.
 */
package com.evmetix.photoshape.eraser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class FinalPage extends Activity implements View.OnClickListener {
	AdView admob_banner_view;
	AdRequest banner_adRequest;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	/**
	 * Must be set before BackPressedAd, because BackScreen may read it only after the ad closes.
	 */
	boolean IsHome = false;

	ImageView finaImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_final_page);

			LoadAd();

			finaImg = (ImageView) findViewById(R.id.finalimg);
			finaImg.setImageBitmap(CommonClass.SaveBit);

			findViewById(R.id.share).setOnClickListener(this);
			findViewById(R.id.home).setOnClickListener(this);
			findViewById(R.id.folder).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void LoadAd() {
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);

		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);
		admob_interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();

				// Resumes the navigation that BackPressedAd deferred while the ad was on screen.
				BackScreen();
			}
		});
		admob_interstitial.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			IsHome=true;
			BackPressedAd();
			break;
		case R.id.share:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("image/jpeg");
			// The saved picture goes through the media store, so the target can open its Uri.
			sharingIntent.putExtra(Intent.EXTRA_STREAM,
					FolderActivity.getImageUri(this, CommonClass.SaveBit));
			startActivity(Intent.createChooser(sharingIntent,
					"Share image using"));
			break;
		case R.id.folder:
			// Finishing first means that going back from FolderActivity does not return to this
			// page.
			finish();
			Intent intent = new Intent(getApplicationContext(),
					FolderActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void BackPressedAd() {
		if (admob_interstitial != null) {
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			} else
				BackScreen();
		} else
			BackScreen();

	}

	protected void BackScreen() {
		if(IsHome)
		{
			finish();
			Intent intent1 = new Intent(getApplicationContext(),
					StartActivity.class);
			startActivity(intent1);		}
		else
			finish();
	}
	@Override
	public void onBackPressed() {
		// Clearing the flag makes BackScreen only finish this page instead of opening
		// StartActivity.
		IsHome=false;
		BackPressedAd();
	}
}
