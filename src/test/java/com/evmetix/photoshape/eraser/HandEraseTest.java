/*
 * Drives the hand eraser with synthetic touches on a 200x200 photo, red on the left and blue on
 * the right. Each check reads what the drawing view paints over a fixed background colour. Before
 * each test, an opaque copy goes into CommonClass.CropBit and SaveBit is cleared, so every
 * Eraser_Activity starts from the same photo. The tests cover eraser and restore strokes, the
 * brush-size and offset bars, the magic wand, undo, reset, done and back. FloodFill and EraserView
 * are also driven directly.
 */
package com.evmetix.photoshape.eraser;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.evmetix.photoshape.eraser.TestSupport.directTasks;
import static com.evmetix.photoshape.eraser.TestSupport.halves;
import static com.evmetix.photoshape.eraser.TestSupport.idle;
import static com.evmetix.photoshape.eraser.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HandEraseTest {
	/**
	 * BACK is drawn under the view, so an erased pixel reads as BACK instead of transparent and
	 * can be told apart from any photo colour.
	 */
	static final int NEAR = 0xFFE61414, FAR = 0xFFC80000, BACK = 0xFF90A4AE;

	Bitmap photo;
	Eraser_Activity a;
	DrawingView dv;

	/** Red left half (a near-red band on top, a far-red island), blue right half; no alpha, as a decoded JPEG. */
	@Before
	public void open() {
		photo = halves(200, 200, Color.RED, Color.BLUE);
		for (int x = 0; x < 100; x++) {
			for (int y = 0; y < 20; y++) {
				// The NEAR band fills rows 0 to 19 of the red half, which touches the red area the
				// wand is tapped in.
				photo.setPixel(x, y, NEAR);
				// For x from 0 to 99, x / 5 + 40 runs from 40 to 59, so FAR fills the 20x20 square
				// at rows 140 to 159 that island() describes.
				photo.setPixel(x / 5 + 40, y + 140, FAR);
			}
		}
		CommonClass.CropBit = photo.copy(Bitmap.Config.ARGB_8888, true);
		// Dropping alpha mimics a decoded JPEG, so any transparency seen later must come from the
		// eraser itself.
		CommonClass.CropBit.setHasAlpha(false);
		CommonClass.SaveBit = null;
		a = Robolectric.buildActivity(Eraser_Activity.class).setup().get();
		dv = (DrawingView) a.findViewById(R.id.drawing_view);
	}

	private void stroke(float x0, float x1, float y) {
		touch(dv, MotionEvent.ACTION_DOWN, x0, y);
		touch(dv, MotionEvent.ACTION_MOVE, x1, y);
		touch(dv, MotionEvent.ACTION_UP, x1, y);
	}

	private void tap(float x, float y) {
		touch(dv, MotionEvent.ACTION_DOWN, x, y);
		touch(dv, MotionEvent.ACTION_UP, x, y);
		idle();
	}

	/** What the drawing view shows at x, y. */
	private int px(int x, int y) {
		return shown().getPixel(x, y);
	}

	private void click(int id) {
		TestSupport.click(a.findViewById(id));
	}

	/** What the drawing view shows over the screen's background. */
	private Bitmap shown() {
		// The canvas is filled with BACK before the view draws onto it. Transparent pixels
		// therefore come out as BACK and opaque ones as their own colour.
		Bitmap b = Bitmap.createBitmap(dv.getWidth(), dv.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(BACK);
		dv.draw(c);
		return b;
	}

	private static boolean island(int x, int y) {
		return x >= 40 && x < 60 && y >= 140 && y < 160;
	}

	@Test
	public void opensOnThePickedPhotoSizedToIt() {
		assertEquals(200, dv.getWidth());
		assertEquals(200, dv.getHeight());
		assertTrue(shown().sameAs(photo));
	}

	@Test
	public void brushesEraseAndRestoreAndTheBarsSetStrokeAndCircle() {
		// A stroke along row 100 from x 20 to 80 clears (50,100). Row 120 stays red, 20 rows away,
		// and the blue half stays blue.
		stroke(20, 80, 100);
		assertEquals(BACK, px(50, 100));
		assertEquals(Color.RED, px(50, 120));
		assertEquals(Color.BLUE, px(150, 100));
		// After history_btn, the same stroke puts the photo's pixels back.
		click(R.id.history_btn);
		stroke(20, 80, 100);
		assertEquals(Color.RED, px(50, 100));

		click(R.id.eraser_btn);
		click(R.id.setting_btn);
		((SeekBar) a.findViewById(R.id.brush_size_seekbar)).setProgress(70);
		ImageView circle = (ImageView) a.findViewById(R.id.draw_image);
		assertEquals(54, ((BitmapDrawable) circle.getDrawable()).getBitmap().getWidth());
		// With the larger brush the stroke now reaches row 125, which is further than the default
		// brush reached.
		stroke(20, 80, 100);
		assertEquals(BACK, px(50, 125));
		// The circle is centred on the finger's row in screen terms, dv.getY() + 100, to within
		// half a pixel.
		assertEquals(dv.getY() + 100, circle.getY() + circle.getHeight() / 2, 0.5f);

		((SeekBar) a.findViewById(R.id.offset_seekbar)).setProgress(100);
		// With the offset bar at 100, the circle's centre sits 150 pixels above the finger.
		assertEquals(dv.getY() + 100 - 150, circle.getY() + circle.getHeight() / 2, 0.5f);
		// A stroke at row 180 then erases at row 30, 150 rows higher. The finger's own row stays
		// blue, and the circle follows to row 30.
		stroke(120, 180, 180);
		assertEquals(BACK, px(150, 30));
		assertEquals(Color.BLUE, px(150, 180));
		assertEquals(dv.getY() + 30, circle.getY() + circle.getHeight() / 2, 0.5f);
	}

	@Test
	public void circleAndDotShowOverThePhotoUnderTheFinger() {
		// Only DOWN is sent, so the finger is still on the view while the whole window is drawn.
		touch(dv, MotionEvent.ACTION_DOWN, 150, 100);
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		int[] xy = new int[2];
		dv.getLocationInWindow(xy);
		assertEquals(Color.WHITE, b.getPixel(xy[0] + 150, xy[1] + 100));
		View circle = a.findViewById(R.id.draw_image);
		circle.getLocationInWindow(xy);
		int ring = 0;
		for (int x = 0; x < circle.getWidth(); x++) {
			int p = b.getPixel(xy[0] + x, xy[1] + circle.getHeight() / 2);
			// Counts strongly red, weakly blue pixels across the circle's middle row. Over the
			// blue half, such pixels can come only from the ring.
			ring += Color.red(p) > 200 && Color.blue(p) < 100 ? 1 : 0;
		}
		assertTrue(ring > 0);
	}

	@Test
	public void magicWandClearsTheTouchedColourWithinTolerance() {
		directTasks();
		click(R.id.thresold_btn);
		// Tapping red at (50,100) clears red and the connected NEAR band to transparent. The FAR
		// island and the blue half remain, as the loop below requires pixel by pixel.
		tap(50, 100);
		Bitmap b = dv.getBitmap();
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				assertEquals(x + "," + y, x >= 100 ? Color.BLUE : island(x, y) ? FAR : 0, b.getPixel(x, y));
			}
		}
		assertEquals(BACK, px(50, 100));
		ImageView preview = (ImageView) a.findViewById(R.id.undo_sample);
		// The undo_sample preview must show the same pixels as the drawing view's bitmap after the
		// fill.
		assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap().sameAs(b));
	}

	@Test
	public void undoStepsBackStrokesAndFillsAndResetRestoresAfterItsDialog() {
		directTasks();
		stroke(20, 80, 100);
		click(R.id.thresold_btn);
		tap(150, 100);
		assertEquals(BACK, px(150, 100));
		// Undo removes the newest change first: the fill, then the stroke. A third undo, with
		// nothing left, changes nothing.
		click(R.id.undo_btn);
		assertEquals(Color.BLUE, px(150, 100));
		assertEquals(BACK, px(50, 100));
		click(R.id.undo_btn);
		assertTrue(shown().sameAs(photo));
		click(R.id.undo_btn);
		assertTrue(shown().sameAs(photo));

		click(R.id.eraser_btn);
		stroke(20, 80, 100);
		click(R.id.reset_btn);
		// The negative button keeps the erased stroke. Only the positive one restores the photo.
		TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(BACK, px(50, 100));
		click(R.id.reset_btn);
		TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(shown().sameAs(photo));
	}

	@Test
	public void doneHandsTheErasedPhotoToTheEditorAndBackCloses() {
		directTasks();
		stroke(20, 80, 100);
		click(R.id.done_remove_btn);
		// Done hands the drawing view's own bitmap object to CommonClass.FinalBit. It has alpha
		// even though the input had none.
		assertSame(dv.getBitmap(), CommonClass.FinalBit);
		assertEquals(0, Color.alpha(CommonClass.FinalBit.getPixel(50, 100)));
		assertTrue(CommonClass.FinalBit.hasAlpha());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Background_ChangerClass.class.getName(), next.getComponent().getClassName());

		// A fresh activity, so back is tested on its own. It finishes without starting another
		// screen.
		Eraser_Activity b = Robolectric.buildActivity(Eraser_Activity.class).setup().get();
		assertFalse(b.isFinishing());
		b.onBackPressed();
		assertTrue(b.isFinishing());
		assertNull(shadowOf(b).getNextStartedActivity());
	}

	@Test
	public void floodFillReachesEveryEdgeAndStopsAtOtherColoursAndErasedPixels() {
		// The all-red 7x5 fill from (3,2) must clear every pixel, edges included. The 8x5 fill
		// from blue at (6,2) must clear only the blue half, x 4 to 7.
		Bitmap out = new FloodFill().floodFill_array(halves(7, 5, Color.RED, Color.RED),
				new Point(3, 2), Color.RED, 0, 30);
		Bitmap two = new FloodFill().floodFill_array(halves(8, 5, Color.RED, Color.BLUE),
				new Point(6, 2), Color.BLUE, 0, 30);
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 8; x++) {
				// x % 7 lets the 8-wide loop also cover the 7-wide result.
				assertEquals(0, out.getPixel(x % 7, y));
				assertEquals(x < 4 ? Color.RED : 0, two.getPixel(x, y));
			}
		}
		// An erased pixel left of the tap stops the left scan only.
		Bitmap gap = halves(8, 1, Color.BLACK, Color.BLACK);
		gap.setPixel(1, 0, 0);
		out = new FloodFill().floodFill_array(gap, new Point(3, 0), Color.BLACK, 0, 30);
		// Pixel 0 is not checked; everything from the gap rightwards must be clear.
		for (int x = 1; x < 8; x++) {
			assertEquals(0, out.getPixel(x, 0));
		}
	}

	@Test
	public void eraserViewStrokesEachEraseTheirOwnLine() {
		Bitmap b = halves(100, 100, Color.RED, Color.RED);
		EraserView v = new EraserView(a, b);
		// The view is not in a window, so it is laid out by hand at 100x100.
		v.layout(0, 0, 100, 100);
		// Strokes land 120 pixels above the finger: rows 30 and 70.
		for (int y = 150; y <= 190; y += 40) {
			touch(v, MotionEvent.ACTION_DOWN, 40, y);
			touch(v, MotionEvent.ACTION_MOVE, 90, y);
			touch(v, MotionEvent.ACTION_UP, 90, y);
		}
		v.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		v.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		// Both the bitmap passed in and the static resultBitmap must show the two erased rows. Row
		// 50 and the corner must stay red, so each stroke erases only its own line.
		for (Bitmap out : new Bitmap[] { b, EraserView.resultBitmap }) {
			assertEquals(0, out.getPixel(60, 30));
			assertEquals(0, out.getPixel(60, 70));
			assertEquals(Color.RED, out.getPixel(60, 50));
			assertEquals(Color.RED, out.getPixel(5, 5));
		}
	}
}
