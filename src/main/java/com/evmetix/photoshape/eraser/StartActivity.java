/*
 * Runs the home screen: each of three buttons spins once and then opens the folder screen, the
 * rating link, or a camera/gallery chooser, depending on which flag the tap set. A photo from
 * either source is decoded at reduced size, turned upright from its EXIF orientation, put in
 * CommonClass.CropBit and handed to MasterActivity. When online, AdDataFetch posts this app's
 * package name to a server, keeps up to two random entries and sends message 0 to data_handler.
 * Handling message 0 shows those entries in a grid and starts GetMarketAppTask, whose message 1
 * picks one random app for the pulsing top banner.
 */
package com.evmetix.photoshape.eraser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.evmetix.photoshape.eraser.TapToStartActivity.AdData;
import com.evmetix.photoshape.eraser.exit.ExitActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity implements OnClickListener {

	/**
	 * Static, so other classes can see it; getTempFile sets TEMP_PHOTO_FILE to "croppedPhoto" plus
	 * the current milliseconds plus ".jpg".
	 */
	public static String TEMP_PHOTO_FILE, TEMP_PHOTO_FILE1;
	Button start, folder, rateus, btn_ad_yes, btn_ad_no, btn_second;
	Animation animRound;
	TextView txt_ad_header, txt_ad_message, txt_new_app;
	/**
	 * Filled from the default display in onCreate; fun_camImage uses them to fit camera images to
	 * the screen.
	 */
	static int displayWidth, displayHeight;
	File tempFile = null;
	String pakage_name, app_pakage_name, ad_header, ad_message,
			save_location, tempPath, cameraPath;
	ProgressDialog progressDialog;
	public static Activity activity1;
	HomeHeaderAppClass home_header_app_data;
	ArrayList<HomeHeaderAppClass> array_home_header_app = new ArrayList<HomeHeaderAppClass>();
	String app_name, app_pakage, app_icon_url, response_string;
	protected boolean return_data = false;
	ActionBar actionBar;
	TextView txt_actionTitle;
	protected ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;
	GetMarketAppTask get_market_app_task;
	Bitmap bmp, imgbitmap;
	Uri imgUri;
	Uri muri;
	ImageView img_top_app;
	RelativeLayout rel_topapp;
	public static Typeface font_type, roboto_font_type;
	GridView gridView;
	public static Activity home_activity;
	Dialog dialog, ad_conform_dialog;
	String html_url;
	protected boolean scale = true;
	protected boolean faceDetection = true;
	protected boolean circleCrop = false;
	WebView html_webview;
	ArrayList<AdData> arrAdData = new ArrayList<AdData>();
	ArrayList<AdData> arraydata = new ArrayList<AdData>();
	/**
	 * Indexes already drawn in AdDataFetch, so the same ad is never picked twice in one run.
	 */
	ArrayList<Integer> random;
	Bitmap myBitmap;
	RelativeLayout rel_ratus;
	/**
	 * Records which source the chooser dialog used; onClick sets it just before launching the
	 * camera or the gallery.
	 */
	static boolean IsCamera = false;
	/**
	 * Set by GridViewAdapter.getView to the holder of the row being bound and read only within
	 * that same call.
	 */
	RecordHolder RecordHolder;

	/**
	 * In every onClick branch for the three home buttons, exactly one of these flags is set true;
	 * the rotate animation's end listener reads them to choose the action.
	 */
	Boolean flagcamera = false;
	Boolean flagrateus = false;
	Boolean flagfolder = false;
	AdView admob_banner_view;
	com.google.android.gms.ads.AdRequest banner_adRequest, interstial_adRequest;
	com.google.android.gms.ads.InterstitialAd admob_interstitial;

	String TAG = "StartActivity ::";

	private void showCameraGalleryDialog() {
		// Kept in a field because CallCamera, the gallery branch and updateImageView all close
		// this same dialog.
		dialog = new Dialog(StartActivity.this, R.style.TemplateDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_gallery_dialog);
		// The activity is the listener, so chooser taps arrive in onClick as cameraBtn or
		// galleryBtn.
		dialog.findViewById(R.id.cameraBtn).setOnClickListener(this);
		dialog.findViewById(R.id.galleryBtn).setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// The home buttons act only when the shared 800 ms spin ends, while the chooser's buttons
		// act at once.
		switch (v.getId()) {
		case R.id.btnStart:
			flagcamera = true;
			flagfolder = false;
			flagrateus = false;
			start.startAnimation(animRound);
			break;
		case R.id.btnRateUs:
			try {
				flagcamera = false;
				flagfolder = false;
				flagrateus = true;
				rateus.startAnimation(animRound);
				break;
			} catch (Exception e) {
				e.toString();
			}
			// falls through to the folder action when the rate animation fails
		case R.id.btnfolder:
			flagcamera = false;
			flagfolder = true;
			flagrateus = false;
			folder.startAnimation(animRound);
			break;

		case R.id.cameraBtn:
			IsCamera = true;
			// CallCamera launches the capture with request code 202, which onActivityResult
			// matches to read cameraPath.
			CallCamera();
			break;
		case R.id.galleryBtn:
			IsCamera = false;
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 101 is matched in onActivityResult, which takes the picked image from
			// the returned URI.
			startActivityForResult(intent, 101);
			dialog.cancel();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {

		// The default back handling finishes this screen; ExitActivity is then opened in its
		// place.
		super.onBackPressed();
		Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// Static handle so other classes can reach this screen.
		home_activity = StartActivity.this;
		font_type = Typeface.createFromAsset(getAssets(), AppHelper.font_path);
		roboto_font_type = Typeface.createFromAsset(getAssets(),
				AppHelper.roboto_font_path);

		// Must come before any displayImage call from the grid adapter or the top banner.
		image_loader.init(ImageLoaderConfiguration.createDefault(this));
		// One placeholder drawable covers loading, empty and failed icons; RGB_565 stores 2 bytes
		// per pixel, half of ARGB_8888.
		image_loader_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.exit_sample_loading)
				.showImageForEmptyUri(R.drawable.exit_sample_loading)
				.showImageOnFail(R.drawable.exit_sample_loading).cacheInMemory(
						true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Must run before the fetch starts, because the handler's messages 0 and 1 change
		// rel_topapp and img_top_app.
		setupActionbar();

		LoadAd();
		// When offline no fetch starts, message 0 never arrives, and the grid and top banner stay
		// hidden.
		if (RatingClass.isOnline(this)) {
			new AdDataFetch().execute();
		}

		start = (Button) findViewById(R.id.btnStart);
		rateus = (Button) findViewById(R.id.btnRateUs);
		folder = (Button) findViewById(R.id.btnfolder);

		// ------ Calculate Height and Width of screen -----------
		Display display = getWindowManager().getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();

		// --------- rotation animation for the buttons -------------
		animRound = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		// One instance is shared by all three buttons, so only the flags tell the listener which
		// button started it.
		animRound.setRepeatCount(0);
		animRound.setDuration(800L);
		animRound.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// At most one flag is true, so at most one action runs per spin.
				if (flagfolder) {
					Intent intent = new Intent(StartActivity.this,
							FolderActivity.class);
					StartActivity.this.startActivity(intent);
				} else if (flagrateus) {
					Intent goToMarket = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(getResources().getString(
									R.string.ratelink)));
					startActivity(goToMarket);
				} else if (flagcamera) {
					showCameraGalleryDialog();
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});

		// Entrance effect only; taps use animRound instead.
		final Animation bounceAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bounce);
		start.startAnimation(bounceAnimation);
		rateus.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce));
		folder.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce));

		findViewById(R.id.btnStart).setOnClickListener(this);
		findViewById(R.id.btnRateUs).setOnClickListener(this);
		findViewById(R.id.btnfolder).setOnClickListener(this);
	}

	// ----top app banner with scaling icon animation ---------------
	private void setupActionbar() {
		// The banner starts hidden and becomes visible only when message 1 picks an app that has
		// an icon URL.
		rel_topapp = (RelativeLayout) findViewById(R.id.home_topapp_layout);
		img_top_app = (ImageView) findViewById(R.id.home_img_appicon);
		txt_new_app = (TextView) findViewById(R.id.home_txt_newapp);
		txt_new_app.setTypeface(font_type);

		rel_topapp.setVisibility(View.GONE);
		img_top_app.setVisibility(View.GONE);

		// Pulses the icon between full size and 90% about its centre, 600 ms each way, repeating
		// forever in reverse mode.
		Animation anim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		img_top_app.startAnimation(anim);
		anim.setDuration(600);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(ScaleAnimation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);

		rel_topapp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// app_pakage is set only in handler case 1, so a tap does nothing until a banner
				// app has been chosen.
				if (app_pakage.length() > 0) {
					String app_link = AppHelper.rate_url + app_pakage.trim();
					RatingClass.GoToApp(StartActivity.this, app_link);
				}
			}
		});

	}

	// ----load AD in home activity------------
	private void LoadAd() {

		// Requests a banner ad for the layout's AdView as soon as the screen is created.
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new com.google.android.gms.ads.AdRequest.Builder()
				.build();
		admob_banner_view.loadAd(banner_adRequest);

	}

	// ----show grid of app links for ad data --------------
	private void showAd(final ArrayList<AdData> AdData) {

		// Does nothing for an empty list; otherwise each call inflates applink_layout and adds it
		// into staticlink_lay.
		if (AdData.size() > 0) {
			if (true) {
				RelativeLayout staticlink_lay = (RelativeLayout) findViewById(R.id.staticlink_lay);
				staticlink_lay.setVisibility(View.VISIBLE);

				LayoutInflater inflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.applink_layout, null);

				staticlink_lay.addView(view);

				gridView = (GridView) view.findViewById(R.id.gridView1);

				GridViewAdapter listViewAdapter = new GridViewAdapter(
						StartActivity.this, R.layout.applink_listitem,
						AdData);
				gridView.setAdapter(listViewAdapter);

				gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View v,
							int position, long id) {
						// position indexes the same list the adapter shows, so the tapped cell's
						// trimmed name and package are passed on.
						String app_name = AdData.get(position).getApp_name()
								.trim();
						String pakage_name = AdData.get(position)
								.getPackage_name().trim();
						GotoAppStoreDialog(app_name, pakage_name);
					}

				});
			}
		}
	}

	// ---show dialog when an app link is tapped-----------
	public void GotoAppStoreDialog(String app_name, final String pakageName) {
		// Asks the user to confirm before leaving for the store page of the given package; the
		// header shows the app name.
		ad_conform_dialog = new Dialog(StartActivity.this,
				R.style.TransparentBackground);
		ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);

		btn_ad_yes = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_yes);
		btn_ad_no = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_no);
		txt_ad_header = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_header);
		txt_ad_message = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_message);

		btn_ad_yes.setTypeface(roboto_font_type);
		btn_ad_no.setTypeface(roboto_font_type);
		txt_ad_header.setTypeface(roboto_font_type);
		txt_ad_message.setTypeface(roboto_font_type);

		ad_header = app_name;
		ad_message = "Are you sure you want to open " + app_name
				+ " in Play Store?";

		txt_ad_header.setText(ad_header);
		txt_ad_message.setText(ad_message);

		btn_ad_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// The market: scheme needs an app that handles it; without one,
					// ActivityNotFoundException falls back to the web store URL.
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + pakageName)));
					ad_conform_dialog.dismiss();
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ pakageName)));
					ad_conform_dialog.dismiss();
				}
			}
		});

		btn_ad_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ad_conform_dialog.dismiss();
			}
		});

		ad_conform_dialog.show();
	}

	@SuppressLint("NewApi")
	private void getAdData() {

		HttpClient client = new DefaultHttpClient();
		// Permits every operation on the calling thread, so StrictMode does not stop the network
		// call.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		HttpPost httpPostRequest = new HttpPost(AppHelper.home_static_url);

		HttpResponse response = null;

		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

			nameValuePairs.add(new BasicNameValuePair("packagename",
					StartActivity.this.getPackageName()));

			httpPostRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			try {
				// If this request throws, response_string keeps its earlier value, which is null
				// on the first call.
				response = client.execute(httpPostRequest);
				response_string = EntityUtils.toString(response.getEntity());

			} catch (Exception e) {
				e.toString();
			}

			Log.i("Response : ", response_string);

			JSONObject jsonObj = new JSONObject(response_string);
			JSONArray jsonArray = jsonObj.getJSONArray("data");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject c = jsonArray.getJSONObject(i);
				String app_name = c.getString("app_name");
				String package_name = c.getString("package_name");
				String app_icon = c.getString("app_icon");

				pakage_name = StartActivity.this.getApplicationContext()
						.getPackageName().trim();

				// Leaves out this app itself, so it is never advertised to its own users.
				if (!package_name.equals(pakage_name)) {

					AdData ads = new AdData();
					ads.setApp_name(app_name);
					ads.setPackage_name(package_name);
					ads.setApp_icon(app_icon);

					arrAdData.add(ads);
					// Called after each add, with the whole list gathered so far.
					AdData.setArrAdData(arrAdData);
				}
			}

		} catch (JSONException e) {
		} catch (IOException e) {
		}
	}

	// ----uri of a temporary file for the cropped photo-----------
	private Uri getTempUri() {
		// Wraps getTempFile, so it inherits that method's null when external storage is not
		// mounted.
		return Uri.fromFile(getTempFile());
	}

	private File getTempFile() {
		// Returns null unless external storage is mounted; otherwise a file in /EditedImage on
		// external storage, whose folder is created if missing.
		File file = null;
		if (isSDCARDMounted()) {

			try {
				TEMP_PHOTO_FILE = "croppedPhoto" + String.valueOf(System.currentTimeMillis()) + ".jpg";
				save_location = Environment.getExternalStorageDirectory() .getAbsolutePath() + "/EditedImage";

				File f = new File(save_location);
				if (!f.exists()) {
					f.mkdirs();
				}

				tempFile = new File(save_location, TEMP_PHOTO_FILE);
				tempPath = tempFile.toString();
			} catch (Exception e) {
				// On failure tempFile keeps its earlier value, so the method can return a previous
				// file or null.
				Toast.makeText(StartActivity.this, "file not found", Toast.LENGTH_LONG).show();
			}
			file = tempFile;
		}
		return file;
	}

	private boolean isSDCARDMounted() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}

	private void CallCamera() {
		// Saves the capture to Pictures/img plus a ddMMyyyy-hhmmss timestamp plus .jpg on external
		// storage; cameraPath is kept in a field for onActivityResult.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File path = new File(Environment.getExternalStorageDirectory(), "Pictures");
		path.mkdirs();
		SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy-hhmmss");
		cameraPath = path + "/img" + formatter.format(new Date())
				+ ".jpg";
		imgUri = Uri.fromFile(new File(cameraPath));
		// EXTRA_OUTPUT asks the camera app to write the full image to this file rather than return
		// a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
		startActivityForResult(intent, 202);
		dialog.cancel();
	}

	public Uri setImageUri() {

		File f = new File(Environment.getExternalStorageDirectory()
				+ "/DCIM/", "image" + new Date().getTime() + ".png");
		muri = Uri.fromFile(f);
		f.getAbsolutePath();
		return muri;

	}

	public void imagefromcamera() {

		String filePath = muri.getPath();
		Bitmap bitmap_get = rotateImage(filePath);

		Bitmap bit = fun_camImage(bitmap_get);
		updateImageView(bit);
	}

	private Bitmap rotateImage(final String path) {
		// When called on the UI thread, runOnUiThread runs the block at once, so imgbitmap holds
		// the new result when the method returns.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bitmap realImage = decodeFileFromPath(path);
				try {
					ExifInterface exif = new ExifInterface(path);
					int orientation = exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
					Matrix matrix = new Matrix();
					// Any other value, including flips, is copied without rotation.
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_180:
						matrix.postRotate(180);
						realImage = Bitmap.createBitmap(realImage, 0, 0,
								realImage.getWidth(), realImage.getHeight(),
								matrix, true);
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						matrix.postRotate(90);
						realImage = Bitmap.createBitmap(realImage, 0, 0,
								realImage.getWidth(), realImage.getHeight(),
								matrix, true);
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						matrix.postRotate(270);
						realImage = Bitmap.createBitmap(realImage, 0, 0,
								realImage.getWidth(), realImage.getHeight(),
								matrix, true);
						break;
					default:
						realImage = Bitmap.createBitmap(realImage, 0, 0,
								realImage.getWidth(), realImage.getHeight(),
								matrix, true);
					}
				} catch (Throwable ex) {
					// An unreadable EXIF or a failed copy leaves realImage as it was decoded.
					ex.printStackTrace();
				}
				imgbitmap = realImage;

			}
		});
		return imgbitmap;
	}

	private Bitmap decodeFileFromPath(String path) {
		// Decodes from muri; the path argument is used only by rotateImage for its EXIF read.
		Uri uri = muri;

		try {
			// Decode image size
			InputStream input = this.getContentResolver().openInputStream(uri);
			BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
			onlyBoundsOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
			input.close();
			int be = 1;
			int IMAGE_MAX_SIZE = 1024;
			// Power-of-two sample size that brings the larger side close to the limit
			if (onlyBoundsOptions.outHeight > IMAGE_MAX_SIZE
					|| onlyBoundsOptions.outWidth > IMAGE_MAX_SIZE) {
				// Example: a 4000 px side gives 1024/4000 = 0.256, log ratio 1.97, rounded to 2,
				// so be = 4 and about 1000 px; a 1500 px side gives 0.55, rounded to 1, so be = 2
				// and 750 px.
				be = (int) Math.pow(
						2,
						(int) Math.round(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(onlyBoundsOptions.outHeight,
										onlyBoundsOptions.outWidth))
								/ Math.log(0.5)));
			}
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inSampleSize = be;
			input = this.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(input, null,
					bitmapOptions);
			input.close();

			return bitmap;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Bitmap fun_camImage(Bitmap bit) {

		Matrix fitToCurrentSize;
		int mwidthorg = displayHeight;
		int mheightnew = displayWidth;

		int targetw = mheightnew - 10;
		int targeth = mwidthorg - 10;

		fitToCurrentSize = new Matrix();
		RectF src1 = new RectF(0, 0, bit.getWidth(), bit.getHeight());
		RectF dst1 = new RectF(0, 0, targetw, targeth);
		fitToCurrentSize.setRectToRect(src1, dst1, Matrix.ScaleToFit.CENTER);

		float[] f = new float[9];
		fitToCurrentSize.getValues(f);
		Bitmap d = Bitmap.createScaledBitmap(bit, (int) (bit.getWidth() * f[0]),
				(int) (bit.getHeight() * f[4]), true);
		return d;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		try {
			if (requestCode == 101
					&& resultCode == RESULT_OK && null != data) {
				Uri selectedImage = data.getData();

				try {

					// getRealPathFromURI can return null; new File(null) then throws
					// NullPointerException, which the inner catch prints.
					File imgFile = new File(getRealPathFromURI(selectedImage));
					bmp = decodeFile(imgFile);
					if (bmp == null) {
						Toast.makeText(
								StartActivity.this.getApplicationContext(),
								"Image could not be loaded..", Toast.LENGTH_LONG)
								.show();
					} else {
						imgFile = new File(getRealPathFromURI(selectedImage));
						bmp = decodeFile(imgFile);
						bmp = Rotate_Right(bmp,
								getRealPathFromURI(selectedImage));
						CommonClass.CropBit = bmp;

						Intent intent = new Intent(getApplicationContext(),
								MasterActivity.class);
						startActivity(intent);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (requestCode == 202
						&& resultCode == Activity.RESULT_OK) {
					try {
						// Adds the new photo to the media store so gallery apps list it; no
						// completion callback is needed.
						android.media.MediaScannerConnection.scanFile(this,
								new String[] { cameraPath }, new String[] { "image/jpeg" }, null);

						bmp = decodeFile(new File(cameraPath));
						// Runs before the null check, so a failed decode throws inside
						// Rotate_Right and the catch below shows the same toast.
						bmp = Rotate_Right(bmp, cameraPath);
						if (bmp == null) {
							Toast.makeText(
									StartActivity.this.getApplicationContext(),
									"Image could not be loaded..",
									Toast.LENGTH_LONG).show();
						} else {
							CommonClass.CropBit = bmp;

							Intent intent = new Intent(getApplicationContext(),
									MasterActivity.class);
							startActivity(intent);
						}
					} catch (Exception e) {
						e.toString();
						Toast.makeText(StartActivity.this.getApplicationContext(),
								"Image could not be loaded..", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(StartActivity.this.getApplicationContext(),
							"Image could not be loaded..", Toast.LENGTH_LONG)
							.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Bitmap decodeFile(File f) {
		// Returns null if the file can't be opened or read.
		Bitmap b = null;
		int IMAGE_MAX_SIZE = 340;
		try {
			int scale = 1;
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			// Halve while both sides stay at or above the limit
			while (o.outWidth / scale / 2 >= IMAGE_MAX_SIZE
					&& o.outHeight / scale / 2 >= IMAGE_MAX_SIZE) {
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return b;
	}

	public String getRealPathFromURI(Uri contentUri) {
		// Reads the DATA column of the first row; returns null when there is no row, the query
		// fails or the column is missing.
		String res = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(contentUri, proj, null,
					null, null);
			try {
				if (cursor.moveToFirst()) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					res = cursor.getString(column_index);
				}
			} finally {
				cursor.close();
			}
		} catch (Exception ex) {
			ex.toString();
			res = null;
		}
		return res;
	}

	public Bitmap Rotate_Right(Bitmap source, String path) {
		// If EXIF can't be read, matrix stays null and createBitmap applies no rotation.
		Matrix matrix = null;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			int rotationInDegrees = exifToDegrees(orientation);

			matrix = new Matrix();
			if (orientation != 0f) {
				matrix.preRotate(rotationInDegrees);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap adjustedBitmap = Bitmap.createBitmap(source, 0, 0,
				source.getWidth(), source.getHeight(), matrix, true);
		return adjustedBitmap;
	}

	private static int exifToDegrees(int exifOrientation) {
		// Flips, transpose and unknown values all map to 0, so only pure rotations are undone.
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

	private void updateImageView(Bitmap bitmap) {
		// Requires the chooser dialog to exist, so showCameraGalleryDialog must have run first.
		dialog.dismiss();
		// Static hand-off slot that MasterActivity reads the image from.
		CommonClass.CropBit = bitmap;

		Intent intent = new Intent(getApplicationContext(), MasterActivity.class);
		startActivity(intent);
	}

	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	public class GetMarketAppTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			app_pakage_name = StartActivity.this.getApplicationContext()
					.getPackageName().trim();
		}

		@Override
		public String doInBackground(String... args) {
			try {

				// Cleared first so a repeated run does not stack duplicate entries.
				array_home_header_app.clear();
				RestClient client = new RestClient(AppHelper.market_app_url);
				client.execute(0);
				String responseString = client.getResponse();
				
				Log.e(TAG, responseString);
				
				JSONObject jObject = null;
				try {
					jObject = new JSONObject(responseString);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}

				if (jObject == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
				}

				JSONArray arr = jObject.optJSONArray("data");

				if (arr == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
				}

				for (int i = 0; i < arr.length(); i++) {

					JSONObject obj = arr.optJSONObject(i);
					home_header_app_data = new HomeHeaderAppClass();
					// optString yields an empty string for a missing field, which later hides the
					// banner when the icon URL is empty.
					String appname = obj.optString("app_name");
					String packagename = obj.optString("package_name");
					String iconurl = obj.optString("app_icon");

					if (!app_pakage_name.equals(packagename)) {

						home_header_app_data.app_name = appname;
						home_header_app_data.app_pakage_name = packagename;
						home_header_app_data.app_icon_url = iconurl;
						array_home_header_app.add(home_header_app_data);
					}
				}
				data_handler.sendMessage(data_handler.obtainMessage(1));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	private Handler data_handler = new Handler() {
		// Created on the main thread without a Looper argument, so it runs on the main looper and
		// may change views. Message 0 comes from AdDataFetch and 1 from GetMarketAppTask; 99, sent
		// on errors, falls to default and is ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (arraydata.size() > 0) {

					showAd(arraydata);
				}

				// The market app request starts only after the ad fetch has reported, so both
				// never run at once.
				if (RatingClass.isOnline(StartActivity.this)) {
					get_market_app_task = new GetMarketAppTask();
					get_market_app_task.execute();
				} else {
					rel_topapp.setVisibility(View.GONE);
					img_top_app.setVisibility(View.GONE);
				}

				break;
			case 1:
				if (array_home_header_app.size() > 0) {

					int min = 0;
					int max = array_home_header_app.size() - 1;
					Random r = new Random();
					// nextInt(max − min + 1) + min equals nextInt(size); with 3 apps it yields 0,
					// 1 or 2.
					int randomNo = r.nextInt(max - min + 1) + min;
					Log.e("Random No ::", String.valueOf(randomNo));

					app_name = array_home_header_app.get(randomNo).app_name
							.trim();
					app_pakage = array_home_header_app.get(randomNo).app_pakage_name
							.trim();
					app_icon_url = array_home_header_app
							.get(randomNo).app_icon_url.trim();
					
					
					// An app with no icon URL keeps the banner hidden even though it was picked.
					if (app_icon_url.length() > 0) {
						rel_topapp.setVisibility(View.VISIBLE);
						img_top_app.setVisibility(View.VISIBLE);
						image_loader.displayImage(app_icon_url,
								img_top_app, image_loader_options);
					} else {
						rel_topapp.setVisibility(View.GONE);
						img_top_app.setVisibility(View.GONE);
					}
					
				} else {
					rel_topapp.setVisibility(View.GONE);
					img_top_app.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	private class AdDataFetch extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				getAdData();

				if (arrAdData.size() > 0) {
					Random rand = new Random();
					// A fresh list each run replaces the one handler case 0 reads.
					arraydata = new ArrayList<AdData>(2);
					random = new ArrayList<Integer>(2);

					// pick up to two distinct ads at random
					int i = 0;
					// Example: with 1 ad the loop ends at i = 1 with one pick; with 5 it draws
					// until two distinct indexes are found, since a repeat hits continue without
					// raising i.
					while (i < 2 && i < arrAdData.size()) {
						int ii = rand.nextInt(arrAdData.size());
						if (random.contains(ii)) {
							continue;
						}
						random.add(ii);
						AdData ar = arrAdData.get(ii);
						arraydata.add(ar);
						i++;
					}
				}

				// Sent even when nothing was fetched, so handler case 0 still starts
				// GetMarketAppTask.
				data_handler.sendMessage(data_handler.obtainMessage(0));
			} catch (Exception e) {
				// Any exception sends 99, which the handler ignores, so no market app request
				// follows.
				data_handler.sendMessage(data_handler.obtainMessage(99));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Shows each entry's icon and name in a grid cell, reusing recycled rows through their tagged
	 * holder.
	 */
	private class GridViewAdapter extends ArrayAdapter<AdData> {
		Context context;
		int layoutResourceId;

		ArrayList<AdData> data = new ArrayList<AdData>();

		public GridViewAdapter(Context context, int layoutResourceId,
				ArrayList<AdData> data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;

			if (row == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
				// A new row gets a new holder stored as its tag; a recycled row reuses its tag, so
				// findViewById runs only once per row.
				RecordHolder = new RecordHolder();
				RecordHolder.appIcon = (ImageView) row
						.findViewById(R.id.appicon);
				RecordHolder.appName = (TextView) row.findViewById(R.id.appname);
				row.setTag(RecordHolder);

			} else {
				RecordHolder = (RecordHolder) row.getTag();
			}

			AdData mAdData = data.get(position);
			// Uses the loader's default display options, not image_loader_options.
			image_loader.displayImage(mAdData.getApp_icon(),
					RecordHolder.appIcon);

			RecordHolder.appName.setTypeface(font_type);
			RecordHolder.appName.setText((mAdData.getApp_name()));

			return row;
		}
	}

	/**
	 * Caches a grid row's icon and name views.
	 */
	static class RecordHolder {
		ImageView appIcon;
		TextView appName;
	}
}
