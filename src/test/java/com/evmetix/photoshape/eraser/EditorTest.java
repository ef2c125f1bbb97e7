/*
 * Robolectric tests that drive the background editor activity through its views; open installs a
 * fixed photo in CommonClass.FinalBit, clears the static edited sticker and builds a fresh
 * activity before each test. Small helpers turn actions into clicks, single or two-finger touch
 * events and dialog button presses, and read results back from the main layout's background
 * bitmap, its child views, the latest dialog or the latest toast. Expected pictures come from the
 * same Effects methods and background resources, compared with sameAs, so the filtered backgrounds
 * must match pixel for pixel.
 */
package com.evmetix.photoshape.eraser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmetix.photoshape.eraser.CommonClass.FILTERS;
import com.evmetix.photoshape.eraser.effects.Effects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import static com.evmetix.photoshape.eraser.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	Background_ChangerClass a;
	ViewGroup main;

	@Before
	public void open() {
		// Set before the activity is built; the first test checks that the main image shows this
		// very bitmap.
		CommonClass.FinalBit = halves(40, 30, Color.RED, Color.BLUE);
		// mCurrentView is static, so without this a sticker from an earlier test would still count
		// as the edited one.
		Background_ChangerClass.mCurrentView = null;
		a = Robolectric.buildActivity(Background_ChangerClass.class).setup().get();
		main = (ViewGroup) a.findViewById(R.id.mainlayout);
	}

	/** Child i of the bottom bar (BG, Effects, Stickers, Text, Done) or of the text panel's buttons. */
	View button(int bar, int i) {
		ViewGroup g = (ViewGroup) a.findViewById(bar);
		// On the bottom bar the buttons sit inside its first child, while the text panel's bar
		// holds them directly.
		return ((ViewGroup) (bar == R.id.main_bottom ? g.getChildAt(0) : g)).getChildAt(i);
	}

	Bitmap background() {
		return ((BitmapDrawable) main.getBackground()).getBitmap();
	}

	Bitmap res(int id) {
		return BitmapFactory.decodeResource(a.getResources(), id);
	}

	void effect(FILTERS f) {
		// A filter's tile index is taken to equal its index in filtersList; the effects test
		// checks that the counts match.
		click(((ViewGroup) a.findViewById(R.id.linearfilters)).getChildAt(Arrays.asList(CommonClass.filtersList).indexOf(f)));
	}

	StickerView sticker(int i) {
		click(button(R.id.main_bottom, 2));
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridViewstickers);
		grid.performItemClick(grid.getChildAt(i), i, 0);
		idle();
		// The newly added sticker is read as the main layout's last child.
		return (StickerView) main.getChildAt(main.getChildCount() - 1);
	}

	void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	void drag(View v, float x, float y, float x2, float y2) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_MOVE, x2, y2);
		touch(v, MotionEvent.ACTION_UP, x2, y2);
	}

	static void two(View v, int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] p = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] c = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		// Pointer 1 gets id 1 so the event carries two distinct pointers at the two given
		// positions.
		p[1].id = 1;
		c[0].x = x0;
		c[0].y = y0;
		c[1].x = x1;
		c[1].y = y1;
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	Dialog dialog(int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		click(d.findViewById(button));
		return d;
	}

	@Test
	public void opensWithThePhotoOverTheFirstBackgroundAndTheFingersMoveScaleAndTurnIt() {
		ImageView img = (ImageView) a.findViewById(R.id.imageView_main);
		assertSame(CommonClass.FinalBit, ((BitmapDrawable) img.getDrawable()).getBitmap());
		assertTrue(background().sameAs(res(CommonClass.BG_ARRAY[1])));
		drag(img, 10, 10, 40, 30);
		// Dragging from (10, 10) to (40, 30) must move the image by (30, 20).
		assertEquals(30, img.getTranslationX(), 0.01);
		assertEquals(20, img.getTranslationY(), 0.01);
		touch(img, MotionEvent.ACTION_DOWN, 10, 10);
		two(img, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 10, 20, 10);
		two(img, MotionEvent.ACTION_MOVE, 10, 10, 10, 30);
		// The fingers start 10 pixels apart along x and end 20 pixels apart along y, so the span
		// doubles and turns from 0 to 90 degrees: scale 2 and rotation 90.
		assertEquals(2, img.getScaleX(), 0.01);
		assertEquals(2, img.getScaleY(), 0.01);
		assertEquals(90, img.getRotation(), 0.01);
	}

	@Test
	public void aTileSetsItsBackgroundAndTileZeroTakesAGalleryPicture() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// open runs again so the activity is rebuilt after the storage state changes.
		open();
		ViewGroup tiles = (ViewGroup) a.findViewById(R.id.linearBackgrounds);
		assertEquals(CommonClass.BG_ARRAY.length, tiles.getChildCount());
		click(button(R.id.main_bottom, 0));
		click(tiles.getChildAt(3));
		assertTrue(background().sameAs(res(CommonClass.BG_ARRAY[3])));
		click(tiles.getChildAt(0));
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// Tile 0 starts a chooser whose wrapped intent is a pick action.
		assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		File f = photo(new File(a.getCacheDir(), "bg.jpg"), 60, 40);
		// The 60 by 40 picture is handed back as the pick result; the assertions expect its width
		// and red on the left, blue on the right.
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, picked(f));
		Bitmap b = background();
		assertEquals(60, b.getWidth());
		assertTrue(Color.red(b.getPixel(5, 20)) > 200 && Color.blue(b.getPixel(55, 20)) > 200);
	}

	@Test
	public void anEffectFiltersTheBackgroundBehindTheProgressDialog() {
		directTasks();
		assertEquals(CommonClass.filtersList.length, ((ViewGroup) a.findViewById(R.id.linearfilters)).getChildCount());
		click(button(R.id.main_bottom, 1));
		effect(FILTERS.Invert);
		// Tile 1 is the opening background, so the result must equal Effects.invert of that
		// resource.
		assertTrue(background().sameAs(Effects.invert(res(CommonClass.BG_ARRAY[1]))));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertNotNull(progress.findViewById(R.id.imageViewProcess));
		// The progress dialog exists but is no longer showing once the filter has finished.
		assertFalse(progress.isShowing());
	}

	@Test
	public void effectsStartFromTheUnfilteredBackgroundAndOriginalRestoresIt() {
		directTasks();
		Bitmap base = res(CommonClass.BG_ARRAY[2]);
		click(((ViewGroup) a.findViewById(R.id.linearBackgrounds)).getChildAt(2));
		effect(FILTERS.Invert);
		effect(FILTERS.Gray);
		// Gray after Invert gives the grey of the plain tile, not of the inverted one, so each
		// effect starts from the unfiltered background.
		assertTrue(background().sameAs(Effects.grey(base)));
		effect(FILTERS.Original);
		assertTrue(background().sameAs(base));
	}

	@Test
	public void aStickerIsAddedInEditModeMovesTurnsAndIsDeletedByItsHandles() {
		int before = main.getChildCount();
		StickerView s = sticker(0);
		assertEquals(before + 1, main.getChildCount());
		assertSame(s, Background_ChangerClass.mCurrentView);
		// h is half the sticker bitmap's width; the first drag starts at the layout's centre.
		float cx = main.getWidth() / 2f, cy = main.getHeight() / 2f, h = res(CommonClass.stickerSrc[0]).getWidth() / 2f;
		drag(main, cx, cy, cx + 10, cy + 5);
		cx += 10;
		cy += 5;
		// the scale handle goes from the bottom-right corner to 1.5 times as far out, a quarter turn on
		drag(main, cx + h, cy + h, cx - 1.5f * h, cy + 1.5f * h);
		// This is where the top-left corner was before the turn; a tap there leaves the sticker in
		// place.
		tap(main, cx - h, cy - h);
		assertSame(main, s.getParent());
		// A quarter turn at 1.5 times the size moves the top-left corner from (-h, -h) to (1.5h,
		// -1.5h), and a tap there removes the sticker.
		tap(main, cx + 1.5f * h, cy - 1.5f * h);
		assertNull(s.getParent());
	}

	@Test
	public void aTouchOnAnotherStickerMakesItTheEditedOne() {
		StickerView first = sticker(0), second = sticker(1);
		assertSame(second, Background_ChangerClass.mCurrentView);
		float cx = main.getWidth() / 2f, cy = main.getHeight() / 2f, h = res(CommonClass.stickerSrc[1]).getWidth() / 2f;
		drag(main, cx, cy, cx + 100, cy);
		// After the second sticker moves 100 pixels right, a point just inside the centre
		// sticker's left edge belongs only to the first.
		tap(main, cx - h + 5, cy);
		assertSame(first, Background_ChangerClass.mCurrentView);
		// the second one's delete corner only selects it now that it is not edited
		tap(main, cx + 100 - h, cy - h);
		assertSame(main, second.getParent());
		assertSame(second, Background_ChangerClass.mCurrentView);
	}

	@Test
	public void typedTextWithColourSizeAndFontIsAddedAsASticker() {
		click(button(R.id.main_bottom, 3));
		((TextView) a.findViewById(R.id.edittextmain)).setText("Hi");
		TextView typed = (TextView) a.findViewById(R.id.tviewtexttyped);
		click(button(R.id.text_buttons, 0));
		Dialog picker = ShadowDialog.getLatestDialog();
		View colours = ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap shot = Bitmap.createBitmap(colours.getWidth(), colours.getHeight(), Bitmap.Config.ARGB_8888);
		colours.draw(new Canvas(shot));
		// The expected colour is read from a rendering of the picker at the tap point before it is
		// tapped.
		int x = colours.getWidth() * 7 / 16, y = colours.getHeight() - 5, colour = shot.getPixel(x, y);
		tap(colours, x, y);
		assertFalse(picker.isShowing());
		assertEquals(colour, typed.getCurrentTextColor());
		click(button(R.id.text_buttons, 1));
		((SeekBar) a.findViewById(R.id.size_seekbar)).setProgress(40);
		// Progress 40 is expected to give a text size of exactly 40.
		assertEquals(40, typed.getTextSize(), 0.01);
		click(button(R.id.text_buttons, 1));
		AdapterView<?> fonts = (AdapterView<?>) a.findViewById(R.id.font_style_gallery);
		assertEquals(16, fonts.getCount());
		fonts.performItemClick(null, 5, 0);
		assertSame(a.tfTypeface[5], typed.getTypeface());
		idle();
		click(button(R.id.text_buttons, 2));
		StickerView s = (StickerView) main.getChildAt(main.getChildCount() - 1);
		assertSame(s, Background_ChangerClass.mCurrentView);
		Bitmap drawn = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
		s.draw(new Canvas(drawn));
		int[] px = new int[drawn.getWidth() * drawn.getHeight()];
		drawn.getPixels(px, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
		int n = 0;
		// More than 20 pixels of the exact chosen colour show the text was drawn with it.
		for (int p : px)
			n += p == colour ? 1 : 0;
		assertTrue(n > 20);
		// A second Done on the reopened panel shows the toast and adds no child.
		click(button(R.id.main_bottom, 3));
		click(button(R.id.text_buttons, 2));
		assertEquals("Please Insert text ", ShadowToast.getTextOfLatestToast());
		assertSame(s, main.getChildAt(main.getChildCount() - 1));
	}

	@Test
	public void doneYesSavesTheCompositionAndOpensFinalPage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		open();
		click(button(R.id.main_bottom, 4));
		dialog(R.id.btyes);
		// The folder is built from two string resources under the external storage root.
		File dir = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.account_name) + "/" + a.getString(R.string.folder_name));
		String[] names = dir.list();
		assertEquals(1, names.length);
		// The name must be WoP_, eight digits, an underscore, six digits and .jpg.
		assertTrue(names[0], names[0].matches("WoP_\\d{8}_\\d{6}\\.jpg"));
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(new File(dir, names[0])));
		assertEquals(main.getWidth(), saved.getWidth());
		assertEquals(main.getHeight(), CommonClass.SaveBit.getHeight());
		// Just left of the centre the saved picture is expected to be mostly red.
		int photo = saved.getPixel(main.getWidth() / 2 - 10, main.getHeight() / 2);
		assertTrue(Color.red(photo) > 180 && Color.blue(photo) < 80);
		assertEquals(FinalPage.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void withoutTheCardItSavesInAppStorageNoClosesAndBackAsksFirst() {
		click(button(R.id.main_bottom, 4));
		dialog(R.id.btyes);
		// Storage is not mounted in this test, yet Yes still writes a file at savedPath and starts
		// the next screen.
		assertTrue(new File(Background_ChangerClass.savedPath).isFile());
		assertNotNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
		open();
		click(button(R.id.main_bottom, 4));
		dialog(R.id.btno);
		// No finishes the activity without starting another one.
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		open();
		// Back asks first; No only dismisses the question and the activity stays open.
		a.onBackPressed();
		assertEquals("Do you want to exit without Saving?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtmsg)).getText().toString());
		assertFalse(dialog(R.id.btno).isShowing());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		dialog(R.id.btyes);
		assertTrue(a.isFinishing());
	}
}
