/*
 * Tests the home screen and where its buttons lead: StartActivity's animated buttons and the
 * camera-or-gallery dialog. It also covers how a returned photo reaches CommonClass.CropBit before
 * MasterActivity opens. Further tests cover the rate and folder buttons, promoted-app lists
 * fetched from a local HTTP server, and back through ExitActivity. Helpers build the activity,
 * click a button and advance the main looper so its spin ends, then read the next started
 * activity.
 */
package com.evmetix.photoshape.eraser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evmetix.photoshape.eraser.TapToStartActivity.AdData;
import com.evmetix.photoshape.eraser.exit.ExitActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import promotedapps.PromotedAppsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeScreenOpensWithItsButtons() {
		StartActivity a = home();
		View root = a.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Draws twenty frames 100 ms apart, advancing the main looper by two seconds in all so the
		// buttons' entry animation has run.
		for (int frame = 0; frame < 20; frame++) {
			root.draw(new android.graphics.Canvas(screen));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// A pixel near the left edge at mid-height is taken as the background colour.
		int background = screen.getPixel(5, root.getHeight() / 2);
		int[] ids = { R.id.btnStart, R.id.btnRateUs, R.id.btnfolder };
		for (int id : ids) {
			View b = a.findViewById(id);
			root.draw(new android.graphics.Canvas(screen));
			int[] at = new int[2];
			b.getLocationInWindow(at);
			// A pixel 4 px inside each button's left edge must differ from the background, so
			// every button has come to rest where its layout puts it.
			assertTrue("bounced into place", screen.getPixel(at[0] + 4, at[1] + b.getHeight() / 2) != background);
		}
		assertNotNull(a.findViewById(R.id.banner_ad));
		// With no promoted apps loaded, the top app layout stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.home_topapp_layout).getVisibility());
	}

	static StartActivity home() {
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	/** Clicks the button and lets its spin run to the end. */
	static void spin(Activity a, int id) {
		TestSupport.click(a.findViewById(id));
		// Anything the click posts within that second also runs, so the resulting dialog or
		// started activity can be read right after.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	static View inDialog(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	static IntentForResult dialogButton(StartActivity a, int id) {
		// Spins Start to open the dialog, clicks the chosen button in it, and returns the activity
		// it started for a result.
		spin(a, R.id.btnStart);
		TestSupport.click(inDialog(id));
		return shadowOf(a).getNextStartedActivityForResult();
	}

	static void opened(Activity a, Class<?> c) {
		assertEquals(c.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startSpinsThenAsksCameraOrGallery() {
		StartActivity a = home();
		spin(a, R.id.btnStart);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertNotNull(d.findViewById(R.id.cameraBtn));
		assertNotNull(d.findViewById(R.id.galleryBtn));
	}

	@Test
	public void galleryPhotoIsShownSmallAndUpright() throws Exception {
		StartActivity a = home();
		IntentForResult pick = dialogButton(a, R.id.galleryBtn);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(101, pick.requestCode);
		// A cancelled pick must produce the load-failure toast.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Image could not be loaded..", ShadowToast.getTextOfLatestToast());

		File f = TestSupport.photo(new File(a.getCacheDir(), "p.jpg"), 1600, 1200);
		ExifInterface exif = new ExifInterface(f.getPath());
		// The photo is tagged as rotated 90 degrees, so loading must turn it upright.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, TestSupport.picked(f));
		opened(a, MasterActivity.class);
		Bitmap b = CommonClass.CropBit;
		// 1600x1200 turned a quarter becomes 1200x1600, and it is shown at half that, 600x800.
		assertEquals(600, b.getWidth());
		assertEquals(800, b.getHeight());
		// turned right: the photo's red left half is now on top
		assertEquals(Color.RED, near(b.getPixel(300, 200)));
		assertEquals(Color.BLUE, near(b.getPixel(300, 600)));
	}

	static int near(int c) {
		// Rounds each channel to 0 or 255 at 128, so JPEG noise does not break the colour checks.
		return Color.rgb(Color.red(c) > 128 ? 255 : 0, Color.green(c) > 128 ? 255 : 0, Color.blue(c) > 128 ? 255 : 0);
	}

	@Test
	public void cameraPhotoIsRegisteredAndShown() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StartActivity a = home();
		IntentForResult shot = dialogButton(a, R.id.cameraBtn);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		assertEquals(202, shot.requestCode);
		Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is told to write to cameraPath, and the test then writes its photo there for
		// the result to read.
		assertEquals(a.cameraPath, out.getPath());
		TestSupport.photo(new File(a.cameraPath), 800, 600);
		shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
		opened(a, MasterActivity.class);
		assertEquals(800, CommonClass.CropBit.getWidth());
		// After loading, the camera file is handed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(a.cameraPath));
	}

	@Test
	public void unreadablePhotosShowTheToast() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StartActivity a = home();
		// the camera came back without writing its file
		IntentForResult shot = dialogButton(a, R.id.cameraBtn);
		shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
		// No file at cameraPath gives the first toast.
		assertEquals(1, ShadowToast.shownToastCount());
		File f = new File(a.getCacheDir(), "notes.txt");
		FileOutputStream out = new FileOutputStream(f);
		out.write("not a photo".getBytes());
		out.close();
		IntentForResult pick = dialogButton(a, R.id.galleryBtn);
		// A text file decodes to no picture, so the same toast appears a second time.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, TestSupport.picked(f));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Image could not be loaded..", ShadowToast.getTextOfLatestToast());
		assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void rateUsOpensTheStorePage() {
		StartActivity a = home();
		spin(a, R.id.btnRateUs);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(a.getString(R.string.ratelink), i.getDataString());
	}

	@Test
	public void folderOpensTheSavedPictures() {
		StartActivity a = home();
		spin(a, R.id.btnfolder);
		opened(a, FolderActivity.class);
	}

	@Test
	public void promotedAppsFromTheServer() throws Exception {
		// The static URLs are saved so the finally block can restore them for other tests.
		String home = AppHelper.home_static_url, market = AppHelper.market_app_url;
		// Port 0 lets the system pick a free port, which the next line reads back.
		HttpServer s = PromotedAppsServer.start(0, new File("stubs/promoted-apps.json"));
		String base = "http://localhost:" + s.getAddress().getPort();
		AppHelper.home_static_url = base + "/home_static";
		AppHelper.market_app_url = base + "/market_app";
		TestSupport.directTasks();
		try {
			StartActivity a = home();
			List<String> others = Arrays.asList("com.example.demo.sketchpad", "com.example.demo.collage",
					"com.example.demo.stickercam");
			// both lists hold the three other apps of the four served
			assertEquals(3, a.arrAdData.size());
			assertEquals(3, a.array_home_header_app.size());
			GridView g = (GridView) a.findViewById(R.id.gridView1);
			// The grid shows two of the three other apps, and the two must differ.
			assertEquals(2, g.getChildCount());
			AdData first = (AdData) g.getItemAtPosition(0), second = (AdData) g.getItemAtPosition(1);
			assertTrue(others.contains(first.getPackage_name()) && others.contains(second.getPackage_name()));
			assertFalse(first.getPackage_name().equals(second.getPackage_name()));

			g.performItemClick(g.getChildAt(0), 0, 0);
			TestSupport.idle();
			assertEquals("Are you sure you want to open " + first.getApp_name() + " in Play Store?",
					((TextView) inDialog(R.id.dialog_clear_txt_message)).getText().toString());
			TestSupport.click(inDialog(R.id.dialog_clear_btn_yes));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals("market://details?id=" + first.getPackage_name(),
					shadowOf(a).getNextStartedActivity().getDataString());
			// No closes the dialog without starting anything.
			g.performItemClick(g.getChildAt(1), 1, 1);
			TestSupport.click(inDialog(R.id.dialog_clear_btn_no));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertNull(shadowOf(a).getNextStartedActivity());

			View top = a.findViewById(R.id.home_topapp_layout);
			assertEquals(View.VISIBLE, top.getVisibility());
			TestSupport.click(top);
			String link = shadowOf(a).getNextStartedActivity().getDataString();
			// The top layout opens rate_url followed by one of the other packages.
			assertTrue(link, link.startsWith(AppHelper.rate_url)
					&& others.contains(link.substring(AppHelper.rate_url.length())));

			final int[] hits = { 0 };
			// Counts any request and answers 404, so any fetch attempt from the next screen shows
			// up in hits.
			s.createContext("/count", new HttpHandler() {
				public void handle(HttpExchange e) throws IOException {
					hits[0]++;
					e.sendResponseHeaders(404, -1);
					e.close();
				}
			});
			AppHelper.home_static_url = AppHelper.market_app_url = base + "/count";
			// With no active network, a new home screen must make no request, keep the top layout
			// hidden and add no static links.
			shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE))
					.setActiveNetworkInfo(null);
			StartActivity off = home();
			assertEquals(0, hits[0]);
			assertEquals(View.GONE, off.findViewById(R.id.home_topapp_layout).getVisibility());
			assertEquals(0, ((ViewGroup) off.findViewById(R.id.staticlink_lay)).getChildCount());
		} finally {
			// Runs even when an assertion fails, stopping the server and putting the URLs back.
			s.stop(0);
			AppHelper.home_static_url = home;
			AppHelper.market_app_url = market;
		}
	}

	@Test
	public void backAsksToExit() {
		StartActivity a = home();
		// Back needs both key down and key up before ExitActivity opens.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		opened(a, ExitActivity.class);
		ExitActivity e = Robolectric.buildActivity(ExitActivity.class).setup().get();
		// Yes finishes the exit screen without starting anything; no returns to StartActivity.
		TestSupport.click(e.findViewById(R.id.exit_btn_yes));
		assertTrue(e.isFinishing());
		assertNull(shadowOf(e).getNextStartedActivity());
		e = Robolectric.buildActivity(ExitActivity.class).setup().get();
		TestSupport.click(e.findViewById(R.id.exit_btn_no));
		opened(e, StartActivity.class);
	}
}
