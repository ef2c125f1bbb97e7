/*
 * Shows a two-button exit prompt: onCreate wires both buttons to this activity's onClick, Yes only
 * finishes this screen, while No and the back key both go through goHome, which starts
 * StartActivity and then finishes this one so the prompt does not stay beneath it.
 */
package com.evmetix.photoshape.eraser.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.evmetix.photoshape.eraser.R;
import com.evmetix.photoshape.eraser.StartActivity;

/**
 * Asks whether to leave the app. Yes closes this screen; No (and back) returns to the home
 * screen.
 */
public class ExitActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);

		findViewById(R.id.exit_btn_yes).setOnClickListener(this);
		findViewById(R.id.exit_btn_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit_btn_yes:
			finish();
			break;
		case R.id.exit_btn_no:
			goHome();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		goHome();
	}

	private void goHome() {
		Intent intent = new Intent(this, StartActivity.class);
		startActivity(intent);
		finish();
	}
}
