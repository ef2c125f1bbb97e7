package com.evmetix.photoshape.eraser;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Eraser screen. It implements the listener interfaces so the drawing view and the fill task can
 * report back. Done and back both go through the interstitial before BackScreen runs.
 */
@SuppressLint("NewApi")
public class Eraser_Activity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, BrushMoveLisner, TouchFillLisner,
		FloodFilledImageLisner {
	/*
	 * Linear layout is used for Seek bar layout and magic layout.
	 */
	LinearLayout settingLayout, magicLayout;
	RelativeLayout bottomLayout;

	/*
	 * SeekBar is used for change the brush size and magic wand tolerance and
	 * point to brush distance.
	 */
	SeekBar brushSizeSeekBar, offsetSeekBar, magicSeekBar;

	/*
	 * Image view is used for undoMethod sample and for used for circle move with
	 * brush some distance.
	 */
	ImageView undoImageView, circleMoveShape, dotImageView;

	/*
	 * In Array list store all view list.
	 */
	ArrayList<View> viewLists;

	/*
	 * This id are used for store button id.
	 */
	int[] btnIDs = { R.id.eraser_btn, R.id.history_btn, R.id.thresold_btn,R.id.reset_btn, R.id.setting_btn, R.id.undo_btn,R.id.done_remove_btn};

	/*
	 * This class are used for eraser process.
	 */
	DrawingView drawingView;

	/*
	 * Save bitmap are store here.
	 */
	Bitmap mImage, centerBitmap, dotBitmap;

	/*
	 * Activity object.
	 */
	Activity activity;

	/*
	 * Default brush size.
	 */
	float defaultBrushSize = 25f;

	/*
	 * Default offset distance.
	 */
	int defaultOffSet = 0;

	/*
	 * Default magic wand tolerance.
	 */
	int defaultTollerance = 30;

	/*
	 * Max Brush size.
	 */
	int maxBrushSize = 70;

	/*
	 * Max offset distance.
	 */
	int maxOffSet = 150;

	/*
	 * Max magic wand tolerance.
	 */
	int maxTollrance = 100;

	/*
	 * Min brush size.
	 */
	int minBrushSize = 15;

	/*
	 * Min offset size.
	 */
	int minOffSet = 0;

	/*
	 * Min magic wand tolerance.
	 */
	int minTollrance = 10;

	/*
	 * Screen view width and height
	 */
	public static int width, height;

	/*
	 * This object is used for show textview runnable and handler.
	 */
	Handler timerLayoutHandler;

	/*
	 * Runnable for hide layout after some time.
	 */
	Runnable myRunnable;

	/*
	 * Relative layout is used for top text view.
	 */
	RelativeLayout textLayout;

	/*
	 * Text view is used for show below at above layout.
	 */
	TextView selectionText;

	String TAG = "RemoverActivity";

	/*
	 * Zoom value used to scale the brush size and offset.
	 */
	float zoomValue = 1f;

	/*
	 * Center image point is get here.
	 */
	PointF circleImageViewPoint;

	AdView admob_banner_view;
	AdRequest banner_adRequest;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	/**
	 * True when leaving by back, which finishes the activity. False when leaving by done, which
	 * runs GetRemoverImage. It is set before BackPressedAd because BackScreen may only run later,
	 * when the ad closes.
	 */
	boolean IsBack = false;

	/*
	 * Register the click, seek bar and drawing view listeners.
	 */
	private void addLisner() {
		try {
			for (int i : btnIDs) {
				findViewById(i).setOnClickListener(this);
			}
			offsetSeekBar.setOnSeekBarChangeListener(this);
			brushSizeSeekBar.setOnSeekBarChangeListener(this);
			magicSeekBar.setOnSeekBarChangeListener(this);
			drawingView.setLisner(this);
			drawingView.setTouchFillLisner(this);
			// Puts the drawing view last among its siblings, so it draws on top and gets touches
			// first.
			drawingView.bringToFront();
		} catch (Exception e) {
			e.toString();
		}

	}

	/*
	 * This method is used for hide the brush setting layout.
	 */
	private void hideBrushSetting() {
		// Only views that are currently shown are changed.
		if (settingLayout.getVisibility() == View.VISIBLE) {
			settingLayout.setVisibility(View.GONE);
		}

		if (magicLayout.getVisibility() == View.VISIBLE) {
			magicLayout.setVisibility(View.GONE);
		}
	}

	/*
	 * Decode file are get here in samples size exactly to fit on screen.
	 */
	public Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// This first pass reads only the image size. No pixels are decoded.
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			// Halve the sample size while both sides stay at least 390
			int scale = 1;
			// Doubles the sample size while halving again still leaves both sides at 390 or more.
			// For example, 1600x1200 gives scale 2 and decodes to about 800x600, since the next
			// step would make the height 300.
			while (o.outWidth / scale / 2 >= 390
					&& o.outHeight / scale / 2 >= 390) {
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// A new stream is opened because the first decode consumed the previous one.
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
		} catch (FileNotFoundException e) {
			e.toString();
		} catch (IOException e) {
			e.toString();
		}

		// This is null if the file is missing or could not be decoded.
		return b;
	}

	/*
	 * Initialize values for seek bars and image views.
	 */
	private void initValues() {
		try {

			viewLists = new ArrayList<View>();

			bottomLayout = (RelativeLayout) findViewById(R.id.btn_layout);

			/*
			 * Set the picked photo on the drawing view for clear the images
			 * with given by transparency.
			 */

			mImage = CommonClass.CropBit;
			
			
			// The canvas starts from the shared bitmap. Reset and undo also reuse mImage.
			drawingView = (DrawingView) findViewById(R.id.drawing_view);
			drawingView.setCanvasImage(activity, mImage);
			// The screen opens in eraser mode with no brush offset.
			drawingView.eraser();
			drawingView.setStrokeValue(defaultBrushSize);
			drawingView.setOffSet(0, 0);
			drawingView.setLisner(this);

			selectionText = (TextView) findViewById(R.id.selection_text);
			textLayout = (RelativeLayout) findViewById(R.id.text_layout);
			timerLayoutHandler = new Handler();
			myRunnable = new HideTextLayoutRunnable();

			settingLayout = (LinearLayout) findViewById(R.id.seek_bar_layout);

			offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);
			brushSizeSeekBar = (SeekBar) findViewById(R.id.brush_size_seekbar);
			brushSizeSeekBar.setMax(100);

			// Listeners are attached later in addLisner, so this call does not run
			// onProgressChanged. defaultBrushSize stays 25 until the bar is moved.
			brushSizeSeekBar.setProgress((int) defaultBrushSize);

			offsetSeekBar.setMax(100);
			offsetSeekBar.setProgress(defaultOffSet);

			magicLayout = (LinearLayout) findViewById(R.id.magic_layout);
			magicSeekBar = (SeekBar) findViewById(R.id.magic_seekbar);
			magicSeekBar.setMax(100);
			magicSeekBar.setProgress(20);

			// The brush indicator is decoded small here and rescaled whenever the brush size
			// changes.
			centerBitmap = BitmapUtils.decodeSampledBitmapFromResource(activity, R.drawable.close_icon, 25, 25);
			circleMoveShape = (ImageView) findViewById(R.id.draw_image);
			circleMoveShape.setImageBitmap(centerBitmap);

			// A white 15x15 dot marks the actual touch point.
			dotBitmap = BitmapUtils.getCircleBitmap(15, 15, Color.WHITE);
			dotImageView = (ImageView) findViewById(R.id.dot_image);
			dotImageView.setImageBitmap(dotBitmap);

			circleImageViewPoint = new PointF();
			// Records the circle view's position 100 ms later. The offset bar subtracts from this
			// base.
			new Handler().postDelayed(new SyncCirclePointRunnable(), 100);

			undoImageView = (ImageView) findViewById(R.id.undo_sample);
			randomAnim();

		} catch (Exception e) {
			e.toString();
		}
	}

	/*
	 * This method is used for play animation for bottom layout as icon view
	 * Fade in animation.
	 */
	private void playAnim() {
		// Called from onResume, so it replays each time the screen comes back to the front.
		ArrayList<Animator> animators = AnimationUtils.sequenceAnimation(
				viewLists, 500, 100, 0f, 1f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animators);
		animatorSet.start();
	}

	/*
	 * Set layout update
	 */
	private void setParam() {

		try {
			android.widget.RelativeLayout.LayoutParams param;

			param = (android.widget.RelativeLayout.LayoutParams) bottomLayout
					.getLayoutParams();
			// The bottom bar takes 24% of the window height. Multiplying before dividing keeps
			// integer precision: 1920 gives 460.
			param.height = LayoutUtils.getWindowHeight() * 24 / 100;
			bottomLayout.setLayoutParams(param);

			param = (android.widget.RelativeLayout.LayoutParams) drawingView
					.getLayoutParams();
			// The view is sized to the bitmap's pixel dimensions.
			param.width = mImage.getWidth();
			param.height = mImage.getHeight();
			drawingView.setLayoutParams(param);
			// Drawing is enabled only once the view has its final size.
			drawingView.setEnableDrawing(true);

		} catch (Exception e) {
			e.toString();
		}
	}

	/*
	 * Here get the magic wand bitmap.
	 */
	@Override
	public void getFilledImage(Bitmap filledBitmap) {
		// The fill result becomes both the preview and the canvas content.
		undoImageView.setImageBitmap(filledBitmap);
		drawingView.updateBitmap(filledBitmap);
	}

	/*
	 * Here get the touched point in drawing view.
	 */
	@Override
	public void getTouchPoint(int x, int y) {
		Bitmap b = drawingView.getBitmap();
		// The current state is pushed before filling, so undo can restore it.
		drawingView.addInUndoList(b);
		Point pt = new Point(x, y);
		int srcColor = b.getPixel(x, y);
		// A touch on an already transparent pixel starts no fill.
		if (srcColor != Color.TRANSPARENT) {

			// The replacement colour is transparent, so the matched region is erased.
			MyFillingTask fillingTask = new MyFillingTask(this, b, pt,
					srcColor, Color.TRANSPARENT, defaultTollerance);
			fillingTask.setLisner(this);
			fillingTask.execute();
		}
	}

	/*
	 * Brush move with distance
	 */
	@Override
	public void moveBrush(float x, float y, float c_x, float c_y) {
		// Centers the brush circle on (c_x, c_y).
		circleMoveShape.setX(c_x - circleMoveShape.getWidth() / 2);
		circleMoveShape.setY(c_y - circleMoveShape.getHeight() / 2);

		// Stores the circle's x together with the touch y as the base for the offset bar.
		circleImageViewPoint.set(circleMoveShape.getX(), y - circleMoveShape.getHeight() / 2);

		// Centers the dot on the touch point itself.
		dotImageView.setX(x - dotImageView.getWidth() / 2);
		dotImageView.setY(y - dotImageView.getHeight() / 2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_remover);

			// This must come after setContentView, because it looks up the banner view.
			LoadAd();

			// initValues relies on this field, so it is assigned before initValues runs.
			activity = Eraser_Activity.this;

			Display display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
			// setParam reads the window height through LayoutUtils, so the context is set first.
			LayoutUtils.setContext(Eraser_Activity.this);

			initValues();
			// Order matters: setParam needs the views and mImage from initValues, and addLisner
			// needs the seek bars.
			setParam();

			addLisner();
		} catch (Exception e) {
			e.toString();
		}
	}

	private void LoadAd() {
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);

		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);
		// Leaving the screen waits for onAdClosed, which then runs BackScreen.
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

				BackScreen();
			}
		});
		// Preloaded so the ad may be ready by the time done or back is pressed.
		admob_interstitial.loadAd(new AdRequest.Builder().build());
	}

	/*
	 * It is used for reset alert.
	 */
	public void resetAlert(Activity parentActivity) {

		// set title
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(parentActivity,
						android.R.style.Theme_DeviceDefault_Dialog_MinWidth));

		alertDialogBuilder.setTitle(R.string.reset_alert_title);

		alertDialogBuilder.setMessage(R.string.reset_alert_string);

		alertDialogBuilder.setNegativeButton("Cancel",
				new CancelResetClickListener());
		alertDialogBuilder.setPositiveButton("Reset",
				new ConfirmResetClickListener(parentActivity));

		// show it
		alertDialogBuilder.show();
	}

	/*
	 * Button press are used for perform the action.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.eraser_btn:
			settingLayout.setVisibility(View.GONE);
			hideBrushSetting();
			drawingView.eraser();
			drawingView.setFilled(false);
			drawingView.setEnableDrawing(true);

			break;
		case R.id.history_btn:
			settingLayout.setVisibility(View.GONE);
			hideBrushSetting();
			drawingView.normalPaint();
			drawingView.setEnableDrawing(true);
			drawingView.setFilled(false);

			break;
		case R.id.thresold_btn:
			settingLayout.setVisibility(View.GONE);

			// With drawing off and fill mode on, a tap fills the region instead of painting. The
			// button toggles the tolerance bar.
			drawingView.setEnableDrawing(false);
			drawingView.setFilled(true);
			if (magicLayout.getVisibility() == View.GONE) {
				magicLayout.setVisibility(View.VISIBLE);
				AnimationUtils.slideAnimationPositionToBottom(magicLayout,
						350);
			} else {
				magicLayout.setVisibility(View.GONE);
			}

			break;
		case R.id.reset_btn:
			settingLayout.setVisibility(View.GONE);
			resetAlert(activity);
			hideBrushSetting();
			break;
		case R.id.setting_btn:
			if (settingLayout.getVisibility() == View.GONE) {
				settingLayout.setVisibility(View.VISIBLE);
				AnimationUtils.slideAnimationBottomToPosition(
						settingLayout, 350);
			} else {
				settingLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.undo_btn:
			settingLayout.setVisibility(View.GONE);
			// Undo gets mImage along with the activity.
			drawingView.undoDrawing(activity, mImage);
			break;
		case R.id.done_remove_btn:
			// The done path saves through GetRemoverImage instead of finishing.
			IsBack = false;
			BackPressedAd();

			break;

		default:
			break;
		}
	}

	/*
	 * Eraser_Activity able to get undoMethod from drawing view by using this
	 * method.
	 */
	@Override
	public void undoMethod(Bitmap undoBitmap) {
		undoImageView.setImageBitmap(undoBitmap);
	}

	/*
	 * When the backPressed the onBackPressed() is called.
	 */
	@Override
	public void onBackPressed() {
		// The back path only finishes the activity, after the ad if one is shown.
		IsBack = true;
		BackPressedAd();
	}

	/*
	 * Cancel button for exit without update changes at button click.
	 */
	class CancelResetClickListener implements DialogInterface.OnClickListener {
		/**
		 * The dialog closes itself on a button press, so nothing else is needed here.
		 */
		public void onClick(DialogInterface dialog, int id) {

		}
	};

	/*
	 * This Confirm reset click listener is used for reset the changes to
	 * default.
	 */
	class ConfirmResetClickListener implements DialogInterface.OnClickListener {
		Activity act;

		ConfirmResetClickListener(Activity a) {
			act = a;
		}

		public void onClick(DialogInterface dialog, int id) {
			// Replaces the canvas with mImage.
			drawingView.setCanvasImage(act, mImage);
		}

	};

	/*
	 * This runnable are used for show setting layout with slide animation.
	 */
	class SlideSettingLayoutRunnable implements Runnable {

		@Override
		public void run() {
			AnimationUtils.slideAnimationBottomToPosition(settingLayout, 250);
		}
	}

	/*
	 * This runnable are used for show magic layout with slide animation.
	 */
	class SlideMagicLayoutRunnable implements Runnable {

		@Override
		public void run() {
			AnimationUtils.slideAnimationBottomToPosition(magicLayout, 250);

		}
	}

	/*
	 * This runnable are used for hide text layout shown by top of bottom
	 * layout.
	 */
	class HideTextLayoutRunnable implements Runnable {

		@Override
		public void run() {
			AnimationUtils.fadeOutAnimationHide(textLayout, 300);
		}
	}

	/*
	 * Zoom callbacks; nothing is adjusted here.
	 */
	public void onZooming(float focusX, float focusY, float zoom) {

	}

	public void onZoomStarted(float focusX, float focusY, float zoom) {

	}

	public void onZoomEnded(float focusX, float focusY, float zoom) {

	}

	@Override
	protected void onResume() {
		super.onResume();

		playAnim();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (seekBar == brushSizeSeekBar) {
			// The size grows from 15 by 55 per 100 steps: progress 25 gives 28.75. The stroke is
			// divided by zoomValue, but the indicator keeps the unzoomed size.
			defaultBrushSize = minBrushSize + ((maxBrushSize - minBrushSize) * progress) / 100.0f;
			drawingView.setStrokeValue(defaultBrushSize / zoomValue);
			circleMoveShape.setImageBitmap(BitmapUtils.scaleBitmap(centerBitmap, defaultBrushSize, defaultBrushSize));
		}
		if (seekBar == magicSeekBar) {
			// Integer math: progress 20 gives 10 + 1800 / 100 = 28.
			defaultTollerance = minTollrance
					+ ((maxTollrance - minTollrance) * progress) / 100;
		} else if (seekBar == offsetSeekBar) {
			// Progress 50 gives 150 * 50 / 100 = 75. The circle is then moved up by that amount
			// from its stored base y.
			defaultOffSet = minOffSet
					+ ((maxOffSet - minOffSet) * progress) / 100;
			drawingView.setOffSet(defaultOffSet / zoomValue, defaultOffSet);
			circleMoveShape.setY(circleImageViewPoint.y - defaultOffSet);

		}
	}

	/**
	 * Saves the circle's current position as the base for offset moves.
	 */
	class SyncCirclePointRunnable implements Runnable {

		@Override
		public void run() {
			circleImageViewPoint.set(circleMoveShape.getX(),
					circleMoveShape.getY());

		}
	}

	private void randomAnim() {
		while (viewLists.size() < btnIDs.length) {
			int randNum = new Random().nextInt(btnIDs.length);
			if (!viewLists.contains(findViewById(btnIDs[randNum]))) {

				viewLists.add(findViewById(btnIDs[randNum]));
			}
		}
	}

	/*
	 * Ad code
	 */

	private void BackPressedAd() {
		// BackScreen runs exactly once: right away if no ad is ready, otherwise from onAdClosed.
		if (admob_interstitial != null) {
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			} else
				BackScreen();
		} else
			BackScreen();

	}

	protected void BackScreen() {
		if (IsBack) {
			finish();
		} else {
			// On the done path the activity stays open while GetRemoverImage runs.
			settingLayout.setVisibility(View.GONE);
			GetRemoverImage grime = new GetRemoverImage(activity, drawingView);
			grime.execute();
		}
	}

}
