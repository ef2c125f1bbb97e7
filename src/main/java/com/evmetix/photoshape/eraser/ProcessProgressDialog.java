/*
 * Wraps a translucent, non-cancelable dialog from the process_dialog layout that shows a frame
 * animation and an optional message. The constructor builds the dialog once. showDialog starts the
 * animation and shows the dialog only if it is not already showing, and dismissDialog stops the
 * animation and closes the dialog. setMessage and removeMessage only fill, show or hide the
 * message view.
 */
package com.evmetix.photoshape.eraser;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class ProcessProgressDialog {

	private Activity mContext;
	private Dialog dialog;
	private AnimationDrawable frameAnimation;
	private ImageView mImageViewProcess;
	private TextView mTextViewProcessMsg;

	/**
	 * Shows a progress dialog with a frame animation
	 * 
	 * @param context
	 */
	public ProcessProgressDialog(Activity context) {
		mContext = context;
		initDialog();
	}

	private void initDialog() {
		dialog = new Dialog(mContext, android.R.style.Theme_Translucent);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater layoutInflater = mContext.getLayoutInflater();
		View layoutView = layoutInflater.inflate(R.layout.process_dialog, null);
		dialog.setContentView(layoutView);
		dialog.setCancelable(false);

		mImageViewProcess = (ImageView) dialog.findViewById(R.id.imageViewProcess);
		mTextViewProcessMsg = (TextView) dialog.findViewById(R.id.textViewProcessMsg);
		// The image view's drawable must be an AnimationDrawable, otherwise this cast throws
		// ClassCastException and construction fails.
		frameAnimation = (AnimationDrawable) mImageViewProcess.getDrawable();
		// Using the image view as the drawable's callback and marking the drawable visible lets
		// frame changes redraw that view once start() is called.
		frameAnimation.setCallback(mImageViewProcess);
		frameAnimation.setVisible(true, true);
	}

	/**
	 * To Dismiss the dialog
	 */
	public void dismissDialog() {
		if (frameAnimation != null) {
			frameAnimation.stop();
		}
		dialog.dismiss();
	}

	/**
	 * Hides the message text
	 * 
	 * @param text
	 */
	public void removeMessage(final String text) {
		if (mTextViewProcessMsg != null) {
			mTextViewProcessMsg.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the given message text
	 * 
	 * @param text
	 */
	public void setMessage(final String text) {
		if (mTextViewProcessMsg != null) {
			mTextViewProcessMsg.setVisibility(View.VISIBLE);
			mTextViewProcessMsg.setText(text);
		}
	}

	/**
	 * To Show Dialog
	 */
	public void showDialog() {
		// The isShowing guard keeps repeated calls from restarting the animation or showing the
		// dialog twice.
		if (frameAnimation != null && !dialog.isShowing()) {
			frameAnimation.start();
			dialog.show();
		}
	}
}
