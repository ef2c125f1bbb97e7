/*
 * Composites an edited foreground image over a background the user picks, then saves the whole
 * scene as a JPEG. The foreground comes from CommonClass.FinalBit and can be dragged on top of
 * layoutmain, whose background drawable is the chosen background. Toolbar handlers show one panel
 * at a time. Background picks arrive through onStickerSelect, either from resources or from a
 * gallery pick that returns through onActivityResult, imageFromGallery and decodeFile. Filter
 * picks run effectsBitmap on the unfiltered mBitmap in an AsyncTask and replace the drawn
 * background. Stickers and rendered text become StickerViews in layoutmain, and saving captures
 * layoutmain through loadBitmapFromView and saveImg before opening FinalPage.
 */
package com.evmetix.photoshape.eraser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evmetix.photoshape.eraser.ColorPickerDialog.OnColorSelectedListener;
import com.evmetix.photoshape.eraser.CommonClass.FILTERS;
import com.evmetix.photoshape.eraser.effects.Effects;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Passed as the listener to UtilUIEffectMenu.loadBackground and loadEffects, so strip taps come
 * back as onStickerSelect and onEffectSelect calls on this activity.
 */
public class Background_ChangerClass extends Activity implements SetEffectsListener {
	RelativeLayout layoutbottom, layoutmain;
	RelativeLayout textrelativelayout, relative_size;
	ImageView imgmain;
	View view_background, view_stickers, view_filter;
	int position;
	private FILTERS filter;
	/**
	 * mBitmap is the unfiltered base that every filter starts from, so filters replace each other
	 * rather than stack. mBitmapBackground is what is currently drawn behind layoutmain. Choosing
	 * a new background sets both to the same bitmap.
	 */
	Bitmap mBitmap, mBitmapBackground;
	Uri muri;
	LinearLayout layoutfilter, linearBackgrounds;
	AdView admob_banner_view;
	AdRequest banner_adRequest;
	/**
	 * Name of the crop output file. getTempFile rebuilds it from the current time in milliseconds
	 * on each call.
	 */
	public static String TEMP_PHOTO_FILE;
	private ProcessProgressDialog mProgressDialog;
	Bitmap thumbBitmap;
	Typeface type;
	GridView gridstickers;
	boolean isPresent;
	/**
	 * Static path of the last JPEG written by saveImg. It stays set after saveImg finishes this
	 * activity.
	 */
	static String savedPath;
	Gallery gallrystyle;
	Button btnsize;
	EditText textmain;
	TextView typedtext;
	String textfont,tempPath;
	SeekBar sbSizeForText;
	/**
	 * These four flags only feed extras on the gallery pick intent in onStickerSelect.
	 * faceDetection is sent inverted as noFaceDetection, and circleCrop adds its extra only when
	 * true.
	 */
	protected boolean return_data = false;
	protected boolean scale = true;
	protected boolean faceDetection = true;
	protected boolean circleCrop = false;
	/**
	 * Static sticker currently in edit mode, swapped by setCurrentEdit and onEdit. Both dialogs
	 * turn its edit mode off, and the save path does so before layoutmain is captured.
	 */
	public static StickerView mCurrentView;
	/**
	 * Stickers in the order they were added. onTop moves one to the end, and onDeleteClick drops
	 * it.
	 */
	private ArrayList<View> mViews;
	public static int disW, disH;
	/**
	 * Folder that saveImg writes into, chosen once in onCreate.
	 */
	File destination;
	Display display;
	File savedFile;
	Dialog dialog;
	Bitmap bitSave;
	RelativeLayout relativestickersmain, sizelayout;
	Button textcolor, textdone, textsize, buttonstickercancel;
	ColorPickerDialog dialogcolor;
	String[] fonts = { "f1.ttf", "f2.ttf", "f3.ttf", "f4.ttf", "f5.ttf",
			"f6.ttf", "f7.ttf", "f8.ttf", "f9.ttf", "f10.ttf", "f11.ttf",
			"f12.ttf", "f13.ttf", "f14.ttF", "f15.ttf", };
	SeekBar seeksize;
	/**
	 * Last temp crop file built by getTempFile. imageFromGallery falls back to decoding it when
	 * the picked URI cannot be resolved to a path.
	 */
	File f = null;
	/**
	 * File path of the last background loaded from the gallery or from the crop file.
	 */
	String  path,save_location;
	HorizontalScrollView scrl_effects;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup runs inside one try. An exception is only printed, and every step after it is
		// skipped.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_backgroundchange);
			LoadAd();
			display = getWindowManager().getDefaultDisplay();
			// Screen size from the older Display getters, stored in the static disH and disW
			// fields.
			disH = display.getHeight();
			disW = display.getWidth();
			// With mounted external storage, saves go to account_name/folder_name under its root.
			// Otherwise they go to an app-private directory named account_name_folder_name from
			// getDir.
			isPresent = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
			if (isPresent) {
				destination = new File(Environment.getExternalStorageDirectory()
						+ "/" + getString(R.string.account_name) + "/"
						+ this.getString(R.string.folder_name));
				if (!destination.exists()) {
					destination.mkdirs();
				}
			} else {
				destination = getDir(
						new StringBuilder(this
								.getString(R.string.account_name)).append("_")
								.append(this.getString(R.string.folder_name))
								.toString(), MODE_PRIVATE);
			}
			mViews = new ArrayList<View>();
			imgmain = (ImageView) findViewById(R.id.imageView_main);
			layoutbottom = (RelativeLayout) findViewById(R.id.main_bottom);
			layoutmain = (RelativeLayout) findViewById(R.id.mainlayout);
			layoutfilter = (LinearLayout) findViewById(R.id.linearfilters);
			linearBackgrounds = (LinearLayout) findViewById(R.id.linearBackgrounds);
			view_filter = findViewById(R.id.view_filter);
			view_stickers = findViewById(R.id.layout_stickers);
			view_background = findViewById(R.id.layout_background);
			scrl_effects = (HorizontalScrollView) findViewById(R.id.scrlView);
			// The foreground image is shown on its own ImageView, so MultiTouchListener can move
			// it independently of the background.
			imgmain.setImageBitmap(CommonClass.FinalBit);
			imgmain.setOnTouchListener(new MultiTouchListener());
			// The default background is BG_ARRAY[1]. onStickerSelect treats index 0 as the
			// gallery-pick entry and never decodes it as a resource.
			mBitmapBackground = BitmapFactory.decodeResource(getResources(),
					CommonClass.BG_ARRAY[1]);
			// Both fields point to the same bitmap, so selecting the Original filter shows this
			// exact image again.
			mBitmap = mBitmapBackground;
			layoutmain.setBackgroundDrawable(new BitmapDrawable(
					mBitmapBackground));
			mProgressDialog = new ProcessProgressDialog(Background_ChangerClass.this);
			mProgressDialog.setMessage("Loading");
			UtilUIEffectMenu.loadBackground(getApplicationContext(), linearBackgrounds, this,
					CommonClass.BG_ARRAY);
			// Order matters here. initAllStickers and initAllTextLayout assign
			// relativestickersmain and textrelativelayout, which every panel toggle dereferences.
			// InitTypeface fills tfTypeface before the style gallery can draw its previews.
			// updatedEffectList needs mBitmapBackground already decoded.
			initAllStickers();
			InitTypeface();
			initAllTextLayout();
			updatedEffectList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void LoadAd() {
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);
	}

	/**
	 * Toolbar handler that toggles the filter panel with a slide animation and always hides the
	 * background, sticker and text panels.
	 */
	public void onEffect(View v) {
		if (view_filter.getVisibility() == View.GONE) {
			view_filter.bringToFront();
			view_filter.setVisibility(View.VISIBLE);
			view_filter.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_in_bottom));
		} else {
			view_filter.setVisibility(View.GONE);
			view_filter.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_out_bottom));
		}
		view_background.setVisibility(View.GONE);
		view_stickers.setVisibility(View.GONE);
		relativestickersmain.setVisibility(View.GONE);
		textrelativelayout.setVisibility(View.GONE);

	}

	/**
	 * The sticker panel has an outer view_stickers and an inner relativestickersmain. Both are
	 * toggled together, but only the inner one is animated.
	 */
	public void onStickers(View v) {
		if (view_stickers.getVisibility() == View.GONE) {
			view_stickers.bringToFront();
			view_stickers.setVisibility(View.VISIBLE);
			relativestickersmain.setVisibility(View.VISIBLE);
			relativestickersmain.setAnimation(AnimationUtils.loadAnimation(
					this, R.anim.slide_in_bottom));
		} else {
			view_stickers.setVisibility(View.GONE);
			relativestickersmain.setVisibility(View.GONE);
			relativestickersmain.setAnimation(AnimationUtils.loadAnimation(
					this, R.anim.slide_out_bottom));
		}
		view_background.setVisibility(View.GONE);
		view_filter.setVisibility(View.GONE);
		textrelativelayout.setVisibility(View.GONE);
	}

	/**
	 * Toggles the background strip and hides the other panels, in the same way as onEffect.
	 */
	public void onBG(View v) {
		if (view_background.getVisibility() == View.GONE) {
			view_background.bringToFront();
			view_background.setVisibility(View.VISIBLE);
			view_background.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_in_bottom));
		} else {
			view_background.setVisibility(View.GONE);
			view_background.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_out_bottom));
		}
		view_stickers.setVisibility(View.GONE);
		view_filter.setVisibility(View.GONE);
		relativestickersmain.setVisibility(View.GONE);
		textrelativelayout.setVisibility(View.GONE);
	}

	/**
	 * Clears the text field on every call, whether the panel is opening or closing. A later open
	 * therefore always starts empty.
	 */
	public void onText(View v) {
		view_filter.setVisibility(View.GONE);
		view_background.setVisibility(View.GONE);
		view_stickers.setVisibility(View.GONE);
		relativestickersmain.setVisibility(View.GONE);
		textmain.setText("");
		if (textrelativelayout.getVisibility() == View.GONE) {
			textrelativelayout.setVisibility(View.VISIBLE);
			textrelativelayout.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_in_bottom));
		} else {
			textrelativelayout.setVisibility(View.GONE);
			textrelativelayout.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_out_bottom));
		}
	}

	/**
	 * Hides every panel and then asks whether to save.
	 */
	public void onDone(View v) {
		view_background.setVisibility(View.GONE);
		view_stickers.setVisibility(View.GONE);
		view_filter.setVisibility(View.GONE);
		relativestickersmain.setVisibility(View.GONE);
		textrelativelayout.setVisibility(View.GONE);
		saveAlertDialog();
	}

	/**
	 * super.onBackPressed is not called, so Back only shows the exit dialog. The activity finishes
	 * only through that dialog's yes button.
	 */
	public void onBackPressed() {
		view_background.setVisibility(View.GONE);
		view_stickers.setVisibility(View.GONE);
		view_filter.setVisibility(View.GONE);
		relativestickersmain.setVisibility(View.GONE);
		textrelativelayout.setVisibility(View.GONE);
		exitAlertDialog();
	}

	/**
	 * Uses the shared custom_dialog layout with the message it already contains. Yes captures and
	 * saves the scene, and no finishes without saving.
	 */
	private void saveAlertDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.custom_dialog, null);
		this.dialog = new Dialog(this, R.style.FullHeightDialog);
		this.dialog.setContentView(view);
		this.dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		((Button) view.findViewById(R.id.btyes))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Background_ChangerClass.this.dialog.dismiss();
						if (mCurrentView != null)
							mCurrentView.setInEdit(false);
						// The yyyyMMdd_HHmmss pattern gives each save a name that differs per
						// second and sorts by time.
						String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
								.format(new Date());
						// Captures layoutmain with its background, the foreground view and all
						// stickers. The result is also kept in CommonClass.SaveBit.
						bitSave = loadBitmapFromView(layoutmain);
						CommonClass.SaveBit = bitSave;
						saveImg(bitSave, timeStamp);
					}
				});
		((Button) view.findViewById(R.id.btno))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Background_ChangerClass.this.dialog.dismiss();
						Background_ChangerClass.this.finish();
					}
				});
		this.dialog.show();
	}

	/**
	 * Same dialog layout with its message replaced. Yes finishes without saving, and no only
	 * dismisses and clears sticker edit mode.
	 */
	private void exitAlertDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.custom_dialog, null);
		this.dialog = new Dialog(this, R.style.FullHeightDialog);
		this.dialog.setContentView(view);
		this.dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) view.findViewById(R.id.txtmsg);
		String message = "Do you want to exit without Saving?";
		msg.setText(message);
		((Button) view.findViewById(R.id.btyes))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Background_ChangerClass.this.dialog.dismiss();
						if (mCurrentView != null)
							mCurrentView.setInEdit(false);
						Background_ChangerClass.this.finish();
					}
				});
		((Button) view.findViewById(R.id.btno))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Background_ChangerClass.this.dialog.dismiss();
						if (mCurrentView != null)
							mCurrentView.setInEdit(false);
					}
				});
		this.dialog.show();
	}

	/**
	 * Compresses at JPEG quality 40 into memory before any file is touched. JPEG stores no alpha,
	 * so transparent pixels are not kept.
	 */
	public void saveImg(Bitmap bitmap, String name) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 40, bos);
		if (name != "forShare")
		name = "WoP_" + name;
		// A timestamp T normally produces destination/WoP_T.jpg.
		savedFile = new File(destination, name + ".jpg");
		try {
			// createNewFile only returns false when the file already exists, and FileOutputStream
			// then overwrites it.
			savedFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(savedFile);
			fos.write(bos.toByteArray());
			fos.close();
			savedPath = savedFile.getPath();
			// After a successful write, the file is sent to the media scanner, this activity
			// finishes and FinalPage opens. On IOException the stack trace is printed and the user
			// stays on this screen.
			RefreshGallery(savedPath);
			finish();
			Intent intent = new Intent(getApplicationContext(), FinalPage.class);
			startActivity(intent);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On API 19 and later, scans just the saved file. Older versions broadcast
	 * ACTION_MEDIA_MOUNTED with the file URI instead.
	 */
	public void RefreshGallery(String pathSave) {
		if (Build.VERSION.SDK_INT >= 19) {
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File file = new File(pathSave);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			sendBroadcast(mediaScanIntent);
		} else {
			File file = new File(pathSave);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.fromFile(file)));
		}
	}

	/**
	 * Draws a view into a new ARGB_8888 bitmap of the view's size.
	 */
	public static Bitmap loadBitmapFromView(View view) {
		Bitmap bitmap;
		// A view with no measured height has not been laid out yet. It is measured with the
		// WRAP_CONTENT constant as both specs, laid out at the origin and then drawn.
		if (view.getMeasuredHeight() <= 0) {
			view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			bitmap = Bitmap.createBitmap(
					view.getMeasuredWidth(), view.getMeasuredHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.layout(0, 0, view.getMeasuredWidth(),
					view.getMeasuredHeight());
			view.draw(canvas);
		} else {
			bitmap = Bitmap.createBitmap(view.getWidth(),
					view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Re-lays the view at its current bounds, so its on-screen position is unchanged
			// before it is drawn.
			view.layout(view.getLeft(), view.getTop(),
					view.getRight(), view.getBottom());
			view.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * The index comes from the effect strip and selects from CommonClass.filtersList. The stored
	 * filter is read later by the background task.
	 */
	public void onEffectSelect(int index) {
		position = index;
		filter = CommonClass.filtersList[index];
		applyEffectOnSlices();
	}

	/**
	 * Maps each FILTERS value to one Effects call applied to mBitmap. Original returns mBitmap
	 * itself rather than a copy. A filter not listed, a null mBitmap or an exception inside
	 * Effects all give null. Exceptions are only printed.
	 */
	public Bitmap effectsBitmap(FILTERS filt, String mainEffects) {
		Bitmap bitmap = null;
		if (mBitmap == null) {
			return null;
		}
		try {
			if (filt == FILTERS.Original) {
				bitmap = mBitmap;
			} else if (filt == FILTERS.Sepia) {
				bitmap = Effects.sepia(mBitmap);
			} else if (filt == FILTERS.Saturate) {
				bitmap = Effects.saturate(mBitmap, -70);
			} else if (filt == FILTERS.Contrast) {
				bitmap = Effects.contrast(mBitmap, 70);
			} else if (filt == FILTERS.Sharpen) {
				bitmap = Effects.sharpenBitmap(mBitmap);
			} else if (filt == FILTERS.Blur) {
				bitmap = Effects.blur(mBitmap, 5);
			} else if (filt == FILTERS.Gama) {
				bitmap = Effects.gamma(mBitmap, 15);
			} else if (filt == FILTERS.Posterize) {
				bitmap = Effects.posterize(mBitmap, 8);
			} else if (filt == FILTERS.Invert) {
				bitmap = Effects.invert(mBitmap);
			} else if (filt == FILTERS.Alpha) {
				bitmap = Effects.alpha(mBitmap, 10);
			} else if (filt == FILTERS.Brighten) {
				bitmap = Effects.brighten(mBitmap, 30);
			} else if (filt == FILTERS.BoostRed) {
				bitmap = Effects.boostRed(mBitmap);
			} else if (filt == FILTERS.Adjust) {
				bitmap = Effects.adjust(mBitmap);
			} else if (filt == FILTERS.Slumber) {
				bitmap = Effects.adjustRGB(mBitmap, 0, 0, -30);
			} else if (filt == FILTERS.Perpeta) {
				bitmap = Effects.adjustRGB(mBitmap, 28, 22, -16);
			} else if (filt == FILTERS.Greenish) {
				bitmap = Effects.adjustRGB(mBitmap, -14, 24, -15);
			} else if (filt == FILTERS.Expose) {
				bitmap = Effects.expose(mBitmap, 10);
			} else if (filt == FILTERS.Lomo) {
				bitmap = Effects.lomo(mBitmap);
			} else if (filt == FILTERS.EarlyBird) {
				bitmap = Effects.earlyBird(mBitmap);
			} else if (filt == FILTERS.EarlyBird2) {
				bitmap = Effects.earlyBirds(mBitmap);
			} else if (filt == FILTERS.Anna1) {
				bitmap = Effects.Anna(mBitmap);
			} else if (filt == FILTERS.Anna2) {
				bitmap = Effects.Anna2(mBitmap);
			} else if (filt == FILTERS.Sepia2) {
				bitmap = Effects.sepia1(mBitmap);
			} else if (filt == FILTERS.Bluegreen) {
				bitmap = Effects.BlueGreen(mBitmap);
			} else if (filt == FILTERS.Pop1) {
				bitmap = Effects.Pop1(mBitmap);
			} else if (filt == FILTERS.Pop2) {
				bitmap = Effects.Pop2(mBitmap);
			} else if (filt == FILTERS.RedScale) {
				bitmap = Effects.RedScale(mBitmap);
			} else if (filt == FILTERS.Gray) {
				bitmap = Effects.grey(mBitmap);
			} else if (filt == FILTERS.Toster) {
				bitmap = Effects.toaster(mBitmap);
			} else if (filt == FILTERS.DXeffect1) {
				bitmap = Effects.combineEffect1(mBitmap);
			} else if (filt == FILTERS.DXeffect2) {
				bitmap = Effects.combineEffect2(mBitmap);
			} else if (filt == FILTERS.DXeffect3) {
				bitmap = Effects.combineEffect3(mBitmap);
			} else if (filt == FILTERS.DXeffect4) {
				bitmap = Effects.combineEffect4(mBitmap);
			} else if (filt == FILTERS.DXeffect5) {
				bitmap = Effects.combineEffect5(mBitmap);
			} else if (filt == FILTERS.DXeffect6) {
				bitmap = Effects.combineEffect6(mBitmap);
			} else if (filt == FILTERS.DXeffect7) {
				bitmap = Effects.combineEffect7(mBitmap);
			} else if (filt == FILTERS.DXeffect8) {
				bitmap = Effects.combineEffect8(mBitmap);
			} else if (filt == FILTERS.DXeffect9) {
				bitmap = Effects.combineEffect9(mBitmap);
			} else if (filt == FILTERS.DXeffect10) {
				bitmap = Effects.combineEffect10(mBitmap);
			} else if (filt == FILTERS.DXeffect11) {
				bitmap = Effects.combineEffect11(mBitmap);
			} else if (filt == FILTERS.DXeffect12) {
				bitmap = Effects.combineEffect12(mBitmap);
			} else if (filt == FILTERS.DXeffect13) {
				bitmap = Effects.combineEffect13(mBitmap);
			} else if (filt == FILTERS.DXeffect14) {
				bitmap = Effects.combineEffect14(mBitmap);
			} else if (filt == FILTERS.DXeffect15) {
				bitmap = Effects.combineEffect15(mBitmap);
			} else if (filt == FILTERS.DXeffect16) {
				bitmap = Effects.combineEffect16(mBitmap);
			} else if (filt == FILTERS.DXeffect17) {
				bitmap = Effects.combineEffect17(mBitmap);
			} else if (filt == FILTERS.DXeffect18) {
				bitmap = Effects.combineEffect18(mBitmap);
			} else if (filt == FILTERS.DXeffect19) {
				bitmap = Effects.combineEffect19(mBitmap);
			} else if (filt == FILTERS.DXeffect20) {
				bitmap = Effects.combineEffect20(mBitmap);
			} else if (filt == FILTERS.DXeffect21) {
				bitmap = Effects.combineEffect21(mBitmap);
			} else if (filt == FILTERS.DXeffect22) {
				bitmap = Effects.combineEffect22(mBitmap);
			} else if (filt == FILTERS.DXeffect23) {
				bitmap = Effects.combineEffect23(mBitmap);
			} else if (filt == FILTERS.DXeffect24) {
				bitmap = Effects.combineEffect24(mBitmap);
			} else if (filt == FILTERS.DXeffect25) {
				bitmap = Effects.combineEffect25(mBitmap);
			} else if (filt == FILTERS.DXeffect26) {
				bitmap = Effects.combineEffect26(mBitmap);
			} else if (filt == FILTERS.DXeffect27) {
				bitmap = Effects.combineEffect27(mBitmap);
			} else if (filt == FILTERS.DXeffect28) {
				bitmap = Effects.combineEffectPS1(mBitmap);
			} else if (filt == FILTERS.DXeffect29) {
				bitmap = Effects.combineEffectPS2(mBitmap);
			} else if (filt == FILTERS.DXeffect30) {
				bitmap = Effects.combineEffectPS3(mBitmap);
			} else if (filt == FILTERS.DXeffect31) {
				bitmap = Effects.combineEffectPS4(mBitmap);
			} else if (filt == FILTERS.DXeffect32) {
				bitmap = Effects.combineEffectPS5(mBitmap);
			} else if (filt == FILTERS.DXeffect33) {
				bitmap = Effects.combineEffectPS6(mBitmap);
			} else if (filt == FILTERS.DXeffect34) {
				bitmap = Effects.combineEffectPS7(mBitmap);
			} else if (filt == FILTERS.DXeffect35) {
				bitmap = Effects.combineEffectPS8(mBitmap);
			} else if (filt == FILTERS.DXeffect36) {
				bitmap = Effects.combineEffectPS9(mBitmap);
			} else if (filt == FILTERS.DXeffect37) {
				bitmap = Effects.combineEffectPS10(mBitmap);
			} else if (filt == FILTERS.DXeffect38) {
				bitmap = Effects.combineEffectPS11(mBitmap);
			} else if (filt == FILTERS.DXeffect39) {
				bitmap = Effects.combineEffectPS12(mBitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Writes a PNG to folder_name under the external storage root. This path has no account_name
	 * segment, unlike destination. Returns true only when compress, flush and close all complete
	 * without an exception. The quality value 100 has no effect for PNG.
	 */
	public boolean saveImage(Bitmap mBitmap2, int current, int counter,
			String photo_name) {
		File path = new File(Environment.getExternalStorageDirectory() + "/"
				+ getString(R.string.folder_name) + "/");

		if (!path.exists()) {
			path.mkdirs();
		}
		File file = new File(path, photo_name + ".png");

		boolean isSaved = false;
		try {
			FileOutputStream fs = new FileOutputStream(file);
			mBitmap2.compress(CompressFormat.PNG, 100, fs);
			fs.flush();
			fs.close();
			isSaved = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSaved;
	}

	/**
	 * A new task is created on each selection because an AsyncTask instance can only be executed
	 * once.
	 */
	private void applyEffectOnSlices() {
		new EffectBackgroungTask().execute();
	}

	/**
	 * onPreExecute shows the progress dialog on the UI thread. doInBackground runs the filter off
	 * the UI thread and stores the result in mBitmapBackground. onPostExecute dismisses the dialog
	 * and installs that bitmap as layoutmain's background.
	 */
	class EffectBackgroungTask extends AsyncTask<Void, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(Void... params) {
			// Uses the filter field set by onEffectSelect.
			mBitmapBackground = effectsBitmap(filter, "0");
			return mBitmapBackground;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			mProgressDialog.dismissDialog();
			// Reads the field, which holds the same object as result.
			layoutmain.setBackgroundDrawable(new BitmapDrawable(
					mBitmapBackground));
			layoutmain.invalidate();
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog.showDialog();
		}
	}

	/**
	 * Decodes a resource as RGB_565 with dithering, which uses 2 bytes per pixel and has no alpha.
	 * inScaled lets the decoder scale to the screen density. Any exception is swallowed and gives
	 * null.
	 */
	private Bitmap getBitmap(int resId, boolean scaled) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inScaled = true;
			bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Fills the sticker grid from CommonClass.stickerSrc. A tap hides the panel, decodes that
	 * resource at full size and adds it as a new StickerView. Errors are shown as a toast instead
	 * of being thrown.
	 */
	private void initAllStickers() {
		gridstickers = (GridView) findViewById(R.id.gridViewstickers);
		relativestickersmain = (RelativeLayout) findViewById(R.id.realtivestickers_main);
		gridstickers.setAdapter(new ImageAdapter(this));
		gridstickers.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				try {
					relativestickersmain.setAnimation(AnimationUtils
							.loadAnimation(Background_ChangerClass.this,
									R.anim.slide_out_bottom));
					relativestickersmain.setVisibility(View.GONE);
					view_stickers.setVisibility(View.GONE);
					Bitmap bit = BitmapFactory
							.decodeResource(getResources(),
									CommonClass.stickerSrc[position]);
					addStickerView(bit);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.toString(),
							Toast.LENGTH_LONG).show();
				}
			}
		});

		buttonstickercancel = (Button) findViewById(R.id.btn_cancel_sticker);
		buttonstickercancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				relativestickersmain.setAnimation(AnimationUtils.loadAnimation(
						Background_ChangerClass.this, R.anim.slide_out_bottom));
				relativestickersmain.setVisibility(View.GONE);
				view_stickers.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Produces one 100×100 px ImageView per sticker resource and reuses convertView when the grid
	 * passes one back. getItem returns null and getItemId returns 0 because the click handler only
	 * uses the position.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return CommonClass.stickerSrc.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new GridView.LayoutParams(100, 100));
			} else {
				imageView = (ImageView) convertView;
			}

			imageView.setImageResource(CommonClass.stickerSrc[position]);
			return imageView;
		}

	}

	/**
	 * Background strip callback. Index 0 opens a chooser for an image pick that asks for a 4:6
	 * crop scaled to 480×600 and written to the temp file. The result comes back to
	 * onActivityResult with request code 1. Any other index decodes BG_ARRAY[index] and makes it
	 * both the base and the drawn background.
	 */
	@Override
	public void onStickerSelect(int index) {
		if (index == 0) {
			Intent i = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			i.setType("image/*");
			i.putExtra("crop", "true");
			i.putExtra("aspectX", 4);
			i.putExtra("aspectY", 6);
			i.putExtra("outputX", 480);
			i.putExtra("outputY", 600);
			i.putExtra("scale", scale);
			i.putExtra("return-data", return_data);
			i.putExtra("output", getTempUri());
			i.putExtra("outputFormat", CompressFormat.JPEG.toString());
			i.putExtra("noFaceDetection", !faceDetection);
			if (circleCrop)
				i.putExtra("circleCrop", true);
			startActivityForResult(Intent.createChooser(i, "Choose Image"), 1);
		} else {
			mBitmapBackground = BitmapFactory.decodeResource(getResources(),
					CommonClass.BG_ARRAY[index]);
			mBitmap = mBitmapBackground;
			layoutmain
					.setBackgroundDrawable(new BitmapDrawable(mBitmapBackground));
		}
		// Rebuilds the filter thumbnails from whatever mBitmapBackground holds at this moment.
		updatedEffectList();
	}

	private Uri getTempUri() {
		return Uri.fromFile(getTempFile());
	}

	private boolean isSDCARDMounted() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}

	/**
	 * When external storage is mounted, ensures the EditedImage folder exists and builds a new
	 * croppedPhoto<millis>.jpg file. The file is stored in f and its path in tempPath. Returns
	 * null when storage is not mounted. If an exception is caught, the previous f is returned.
	 */
	private File getTempFile() {
		if (isSDCARDMounted()) {
			try {
				TEMP_PHOTO_FILE = "croppedPhoto" + String.valueOf(System.currentTimeMillis())
						+ ".jpg";
				save_location = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/" + "EditedImage";
				File file = new File(save_location);
				if (!file.exists()) {
					file.mkdirs();

				}

				f = new File(save_location, TEMP_PHOTO_FILE);
				tempPath=f.toString();
			} catch (Exception e) {
				Toast.makeText(this, "file not found", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			return null;
		}
		return f;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, the background pick, is handled, and every other code is ignored.
		switch (requestCode) {
		case 1:
			// Cancelled or failed picks leave the current background unchanged.
			if (resultCode == RESULT_OK) {
				imageFromGallery(resultCode, data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The first pass decodes only the bounds, so no pixels are allocated. The loop then chooses a
	 * power-of-two inSampleSize for the real decode. A missing file returns null, and other
	 * IOExceptions return whatever bitmap was decoded so far.
	 */
	public Bitmap decodeFile(File f) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();
			int scale = 1;
			// Halve the sample size until either side would drop below 390 px
			for (;;) {
				// Example: 3000×2000 gives 1500 and 1000 at scale 1, then 750 and 500 at scale 2,
				// both at least 390. At scale 4 the width gives 375, which is below 390, so the
				// image is decoded with inSampleSize 4 to about 750×500. A 500×500 image stops at
				// once and decodes at scale 1.
				if ((o.outWidth / scale / 2 < 390)
						|| (o.outHeight / scale / 2 < 390)) {
					BitmapFactory.Options o2 = new BitmapFactory.Options();
					o2.inSampleSize = scale;
					fis = new FileInputStream(f);
					bitmap = BitmapFactory.decodeStream(fis, null, o2);
					fis.close();
					break;
				}
				scale *= 2;
			}
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
		}
		return bitmap;

	}

	/**
	 * Resolves the picked content URI to a file path through the MediaStore DATA column, then
	 * decodes that file as the new background. An OutOfMemoryError shows a toast. Any other
	 * exception, such as a null intent, a null cursor or a null path, falls back to decoding the
	 * temp crop file f.
	 */
	private void imageFromGallery(int resultCode, Intent data) {
		try {
			Uri selectedImage = data.getData();

			String[] filePath = { MediaStore.Images.Media.DATA };
			Cursor c = getContentResolver().query(selectedImage, filePath,
					null, null, null);
			String picturePath;
			try {
				c.moveToFirst();
				int columnIndex = c.getColumnIndex(filePath[0]);
				picturePath = c.getString(columnIndex);
			} finally {
				// The cursor is closed in finally, so it is released even when reading the path
				// throws.
				c.close();
			}
			path = picturePath;
			mBitmapBackground = decodeFile(new File(path));
			mBitmap = mBitmapBackground;
			layoutmain.setBackgroundDrawable(new BitmapDrawable(
					mBitmapBackground));
		} catch (OutOfMemoryError e) {
			Toast.makeText(this, "Image Cann't load.Try Again!!",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			try {
				if (f != null) {
					path = f.getAbsolutePath();
					mBitmapBackground = decodeFile(f);
					mBitmap = mBitmapBackground;
					layoutmain.setBackgroundDrawable(new BitmapDrawable(
							mBitmapBackground));
				}
			} catch (OutOfMemoryError o) {
				Toast.makeText(this, "Image Cann't load.Try Again!!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void updatedEffectList() {
		if (thumbBitmap != null) {
			// The previous thumbnail is recycled before it is replaced, so repeated background
			// changes do not leave old thumbnail bitmaps allocated.
			thumbBitmap.recycle();
			thumbBitmap = null;
		}
		// ThumbnailUtils.extractThumbnail scales and center-crops to exactly 150×150, so every
		// effect preview has the same size whatever the background's aspect ratio.
		thumbBitmap = ThumbnailUtils.extractThumbnail(mBitmapBackground, 150,
				150);
		UtilUIEffectMenu.loadEffects(getApplicationContext(), layoutfilter,
				this, CommonClass.effects_names, thumbBitmap);
	}

	/**
	 * Wraps a bitmap in a StickerView that fills layoutmain and records it in mViews. The new
	 * sticker becomes the one in edit mode. Its listener handles deletion, taking over edit mode,
	 * and moving to the end of mViews.
	 */
	private void addStickerView(Bitmap bit) {
		final StickerView stickerView = new StickerView(this);
		stickerView.setBitmap(bit);
		stickerView.setOperationListener(new StickerView.OperationListener() {
			@Override
			public void onDeleteClick() {
				mViews.remove(stickerView);
				layoutmain.removeView(stickerView);
			}

			@Override
			public void onEdit(StickerView stickerView) {
				mCurrentView.setInEdit(false);
				mCurrentView = stickerView;
				mCurrentView.setInEdit(true);
			}

			@Override
			public void onTop(StickerView stickerView) {
				// A sticker already at the last index needs no move. Example: with three stickers,
				// onTop on index 0 removes it and appends it, so it ends at index 2.
				int position = mViews.indexOf(stickerView);
				if (position == mViews.size() - 1) {
					return;
				}
				StickerView stickerTemp = (StickerView) mViews.remove(position);
				mViews.add(mViews.size(), stickerTemp);
			}
		});

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		layoutmain.addView(stickerView, lp);
		mViews.add(stickerView);
		setCurrentEdit(stickerView);
	}

	/**
	 * Turns off the previous sticker's edit mode first, so only one sticker is in edit mode at a
	 * time through this path.
	 */
	private void setCurrentEdit(StickerView stickerView) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		mCurrentView = stickerView;
		stickerView.setInEdit(true);
	}

	/**
	 * Fills the 16 typeface slots from assets fonts/font1 to fonts/font16. Slots for font1 and
	 * font12 load .otf files and the rest load .ttf. Example: i = 0 loads font1.otf, i = 11 loads
	 * font12.otf and i = 12 loads font13.ttf. The first failure ends the loop, leaving later slots
	 * null, and the exception is discarded.
	 */
	public void InitTypeface() {
		try {
			for (int i = 0; i < tfTypeface.length; i++) {
				Typeface tf;
				int temp = i + 1;
				if (temp == 1 || temp == 12) {
					tf = Typeface.createFromAsset(getAssets(), "fonts/font"
							+ temp + ".otf");
				} else {
					tf = Typeface.createFromAsset(getAssets(), "fonts/font"
							+ temp + ".ttf");
				}
				tfTypeface[i] = tf;
			}

		} catch (Exception ex) {
			ex.toString();
		}
	}

	/**
	 * Backs the style gallery. Each entry previews the word Hey in one typeface, drawn in the
	 * current Selectedtextcolor.
	 */
	public class StyleAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater inflater = null;

		public StyleAdapter(Context c) {
			mContext = c;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return tfTypeface.length;
		}

		@Override
		public Object getItem(int position) {
			return tfTypeface[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			TextView textStyle;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.activity_main1, null);
				textStyle = (TextView) vi.findViewById(R.id.textViewtype);
			} else {
				textStyle = (TextView) convertView;
			}
			String ch = "Hey";
			textStyle.setText(ch);
			textStyle.setTextColor(Selectedtextcolor);
			Typeface tf = tfTypeface[position];
			textStyle.setTypeface(tf);
			return vi;
		}

	}

	/**
	 * Initialized when the activity instance is constructed, before onCreate, so InitTypeface and
	 * StyleAdapter always see an array of length 16.
	 */
	Typeface[] tfTypeface = new Typeface[16];
	/**
	 * Wires the text panel. textmain's content is mirrored into the typedtext preview and copied
	 * into textfont on every edit. The size seek bar and the style gallery only change the views
	 * when some text has been entered. Otherwise they show a toast.
	 */
	private void initAllTextLayout() {
		textrelativelayout = (RelativeLayout) findViewById(R.id.textrelativelayout);
		gallrystyle = (Gallery) findViewById(R.id.font_style_gallery);
		relative_size = (RelativeLayout) findViewById(R.id.font_size_layout);
		seeksize = (SeekBar) findViewById(R.id.size_seekbar);
		gallrystyle.setAdapter(new StyleAdapter(getApplicationContext()));
		typedtext = (TextView) findViewById(R.id.tviewtexttyped);
		textmain = (EditText) findViewById(R.id.edittextmain);
		btnsize = (Button) findViewById(R.id.btn_font_size);
		textmain.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (textmain.getText().length() == 0)
					typedtext.setText("");
				else
					typedtext.setText(textmain.getText().toString());
				textfont = textmain.getText().toString();
			}
		});

		seeksize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The size is stored even when the field is empty. TextView.setTextSize(float)
				// treats the value as sp.
				SelectedtextSize = progress;
				if (textmain.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please Add text to set the Size", Toast.LENGTH_LONG)
							.show();
				}

				else {
					typedtext.setTextSize(SelectedtextSize);
					textmain.setTextSize(SelectedtextSize);
				}

			}
		});

		gallrystyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				if (textmain.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please Enter text to give style",
							Toast.LENGTH_LONG).show();
				}

				else {
					// The chosen typeface is stored and applied to both the input field and the
					// preview that Button_FontDone_click renders.
					Selectedtextstyle = tfTypeface[position];
					textmain.setTypeface(tfTypeface[position]);
					typedtext.setTypeface(tfTypeface[position]);
				}

			}
		});
	}

	/**
	 * Current text styling. Button_FontDone_click restores the defaults 20, black and SERIF after
	 * each text sticker is added.
	 */
	int shadowcolor = Color.RED;
	/**
	 * Records whether the size seek bar (true) or the style gallery (false) is currently shown.
	 */
	Boolean flagsize = false;
	int SelectedtextSize = 20;
	int Selectedtextcolor = Color.BLACK;
	Typeface Selectedtextstyle = Typeface.SERIF;

	public void Button_FontColor_click(View v) {

		colorpicker();

	}

	/**
	 * The picker opens at white regardless of the current text color. A chosen color is applied to
	 * both text views and stored, so new style previews use it. Exceptions are discarded.
	 */
	public void colorpicker() {
		int defaultColor = Color.WHITE;
		try {
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this,
					defaultColor, new OnColorSelectedListener() {

						@Override
						public void onColorSelected(int color) {
							textmain.setTextColor(color);
							typedtext.setTextColor(color);
							Selectedtextcolor = color;
						}
					});
			colorPickerDialog.show();

		} catch (Exception ex) {
			ex.toString();
		}
	}

	/**
	 * Swaps between the size seek bar and the style gallery, flips the button background between
	 * font_styles and font_sizes, and toggles flagsize.
	 */
	public void Button_FontSize_click(View v) {
		if (flagsize == false) {
			relative_size.setVisibility(View.VISIBLE);
			gallrystyle.setVisibility(View.GONE);
			btnsize.setBackgroundResource(R.drawable.font_styles);
			flagsize = true;
		} else {
			relative_size.setVisibility(View.GONE);
			gallrystyle.setVisibility(View.VISIBLE);
			btnsize.setBackgroundResource(R.drawable.font_sizes);
			flagsize = false;
		}
	}

	/**
	 * Draws one line of text into a bitmap just large enough to hold it.
	 */
	public Bitmap textAsBitmap(String text, float textSize, int textColor,
			Typeface typeface) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTypeface(typeface);
		paint.setTextAlign(Paint.Align.LEFT);
		// The baseline is the rounded negative ascent, and the height adds the descent. Example:
		// ascent -18.6 and descent 4.9 give baseline 19 and height (int)(19 + 4.9 + 0.5) = 24.
		// Empty text gives width 0, and createBitmap rejects that with IllegalArgumentException.
		float baseline = (int) (-paint.ascent() + 0.5f);
		int width = (int) (paint.measureText(text) + 0.5f); // round
		int height = (int) (baseline + paint.descent() + 0.5f);
		Bitmap image = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}

	/**
	 * Snapshots the typedtext preview at its current on-screen size and adds it as a sticker, so
	 * the saved text keeps the chosen size, color and typeface. It then hides the panel, restores
	 * default styling on both views and clears them. A preview with zero size makes createBitmap
	 * throw, and the exception is shown as a toast.
	 */
	public void Button_FontDone_click(View v) {
		Bitmap bit = null;
		try {
			String myText = typedtext.getText().toString();
			if (myText.length() != 0) {
				bit = Bitmap.createBitmap(typedtext.getWidth(),
						typedtext.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bit);
				typedtext.draw(canvas);
				addStickerView(bit);
				textrelativelayout.setVisibility(View.GONE);
				textrelativelayout.setAnimation(AnimationUtils.loadAnimation(
						this, R.anim.slide_out_bottom));
				SelectedtextSize = 20;
				Selectedtextcolor = Color.BLACK;
				Selectedtextstyle = Typeface.SERIF;
				typedtext.setTextSize(SelectedtextSize);
				typedtext.setTextColor(Selectedtextcolor);
				typedtext.setTypeface(Selectedtextstyle);
				textmain.setTextSize(SelectedtextSize);
				textmain.setTextColor(Selectedtextcolor);
				textmain.setTypeface(Selectedtextstyle);
				textmain.setText("");
				typedtext.setText("");
			} else {
				Toast.makeText(getApplicationContext(), "Please Insert text ",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "Error=" + ex.toString(),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Only hides the panel. The typed text is cleared the next time onText runs.
	 */
	public void Close_text(View v) {
		textrelativelayout.setVisibility(View.GONE);
		textrelativelayout.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_out_bottom));
	}

	/**
	 * Returns the screen size in pixels.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private Point getDisplaySize() {

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		Point size = new Point();
		try {
			display.getSize(size);
		} catch (NoSuchMethodError error) {
			// Fall back to the older width/height getters.
			size.x = display.getWidth();
			size.y = display.getHeight();
		}

		return size;
	}

	/**
	 * Parses four space-separated integers as left, top, right and bottom. Example: "10 20 110
	 * 220" gives left 10, top 20, right 110 and bottom 220. Any other token count returns an empty
	 * Rect, and a non-numeric token throws NumberFormatException.
	 */
	private Rect parseRect(String strRect) {
		String TOKEN_DELIMITER = " ";
		Rect rect = new Rect();

		StringTokenizer tokenizer = new StringTokenizer(strRect, TOKEN_DELIMITER);
		if (tokenizer.countTokens() == 4) {
			rect.left = Integer.valueOf(tokenizer.nextToken());
			rect.top = Integer.valueOf(tokenizer.nextToken());
			rect.right = Integer.valueOf(tokenizer.nextToken());
			rect.bottom = Integer.valueOf(tokenizer.nextToken());
		}

		return rect;
	}

}
