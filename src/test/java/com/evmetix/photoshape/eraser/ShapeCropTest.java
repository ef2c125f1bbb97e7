/*
 * Tests the shape-crop path: MasterActivity's choice dialog, then CropActivity with its photo,
 * border template and bottom buttons. Multi-pointer touch events sent through shapelyt move, scale
 * and turn the border view, and each test checks the view's translation, scale and rotation.
 * Template tests compare the shown image with mipmap resources looked up by name. Crop tests read
 * the cut result from CommonClass.FinalBit. The static views cp_img and cp_face_template are read
 * from the class after each activity is built.
 */
package com.evmetix.photoshape.eraser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShapeCropTest {

	static Bitmap shown(View v) {
		return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
	}

	static Bitmap mipmap(String name) {
		android.content.res.Resources r = RuntimeEnvironment.getApplication().getResources();
		// Resolves a mipmap by name at runtime, so loops can build names such as border_shape4.
		return BitmapFactory.decodeResource(r, r.getIdentifier(name, "mipmap", "com.evmetix.photoshape.eraser"));
	}

	/** A 200x160 red/blue photo in CropActivity: shape 1's mask, fitted, covers x 20 to 180. */
	static CropActivity crop() {
		CommonClass.CropBit = TestSupport.halves(200, 160, Color.RED, Color.BLUE);
		return Robolectric.buildActivity(CropActivity.class).setup().get();
	}

	/** The Image, Shape and Crop buttons are 0, 1 and 2. */
	static void press(CropActivity a, int i) {
		// The first child of bottomlayout holds the buttons in order.
		TestSupport.click(((ViewGroup) a.bottomlayout.getChildAt(0)).getChildAt(i));
	}

	/** Fingers touch shapelyt, which hands them to the border view as the window would. */
	static void fingers(CropActivity a, int action, int id, float... xy) {
		// xy holds one x,y pair per pointer. Ids count up from id, so pointer 1 can move alone
		// after pointer 0 lifts.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = id + i;
			p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		MotionEvent e = MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
		a.shapelyt.dispatchTouchEvent(e);
		e.recycle();
	}

	static void assertView(View v, float dx, float dy, float scale, float turn) {
		assertEquals(dx, v.getTranslationX(), 0.01);
		assertEquals(dy, v.getTranslationY(), 0.01);
		assertEquals(scale, v.getScaleX(), 0.001);
		assertEquals(scale, v.getScaleY(), 0.001);
		assertEquals(turn, v.getRotation(), 0.01);
	}

	@Test
	public void masterShowsPhotoAndOpensShapeOrHand() {
		int[] buttons = { R.id.shapeBtn, R.id.handBtn };
		Class<?>[] next = { CropActivity.class, Eraser_Activity.class };
		for (int i = 0; i < 2; i++) {
			CommonClass.CropBit = TestSupport.halves(40, 30, Color.RED, Color.BLUE);
			MasterActivity a = Robolectric.buildActivity(MasterActivity.class).setup().get();
			assertSame(CommonClass.CropBit, shown(a.findViewById(R.id.imageView_Crop)));
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d.isShowing());
			TestSupport.click(d.findViewById(buttons[i]));
			assertEquals(next[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertTrue(a.isFinishing());
			assertFalse(d.isShowing());
		}
	}

	@Test
	public void cropOpensWithBorderThatFingersMoveScaleAndTurn() {
		CropActivity a = crop();
		View border = CropActivity.cp_face_template;
		assertSame(CommonClass.CropBit, shown(CropActivity.cp_img));
		assertTrue(mipmap("border_shape1").sameAs(shown(border)));
		// A one-finger drag of (20,15) moves the border by exactly that, with no scale or turn.
		fingers(a, MotionEvent.ACTION_DOWN, 0, 50, 50);
		fingers(a, MotionEvent.ACTION_MOVE, 0, 70, 65);
		fingers(a, MotionEvent.ACTION_UP, 0, 70, 65);
		assertView(border, 20, 15, 1, 0);
		fingers(a, MotionEvent.ACTION_DOWN, 0, 100, 80);
		// A second pointer, at index 1, lands 50 px right of the first. Moving it to (100,180)
		// turns the two-finger vector from (50,0) into (0,100): double the length, turned 90
		// degrees, with translation unchanged.
		fingers(a, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 100, 80, 150, 80);
		fingers(a, MotionEvent.ACTION_MOVE, 0, 100, 80, 100, 180);
		assertView(border, 20, 15, 2, 90);
	}

	@Test
	public void gestureGoesOnFromWhereTheBorderIs() {
		CropActivity a = crop();
		View border = CropActivity.cp_face_template;
		fingers(a, MotionEvent.ACTION_DOWN, 0, 100, 80);
		fingers(a, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 100, 80, 150, 80);
		fingers(a, MotionEvent.ACTION_MOVE, 0, 100, 80, 100, 180);
		// The view is now scaled and turned, so its own coordinates differ from the screen's.
		fingers(a, MotionEvent.ACTION_MOVE, 0, 100, 80, -50, 80);
		assertView(border, 0, 0, 3, 180);
		fingers(a, MotionEvent.ACTION_POINTER_UP, 0, 100, 80, -50, 80);
		// Pointer 1 alone moves from (-50,80) to (-40,90). The border shifts (10,10) in screen
		// terms, despite its scale of 3 and its 180-degree turn.
		fingers(a, MotionEvent.ACTION_MOVE, 1, -40, 90);
		assertView(border, 10, 10, 3, 180);
	}

	@Test
	public void templateGridPutsTheTappedShapesBorderOn() {
		CropActivity a = crop();
		press(a, 1);
		Dialog d = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) d.findViewById(R.id.gridview);
		// The grid has 60 items. Tapping position 10 closes the dialog and shows border_shape4,
		// since 10 / 3 + 1 = 4.
		assertEquals(60, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(10), 10, 10);
		assertFalse(d.isShowing());
		assertTrue(mipmap("border_shape4").sameAs(shown(CropActivity.cp_face_template)));
	}

	@Test
	public void everyGridPositionGivesItsShapesBorder() {
		CropActivity a = crop();
		press(a, 1);
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		for (int p = 0; p < 60; p++) {
			grid.performItemClick(null, p, p);
			// Each three positions share one border, so position p shows border_shape(p / 3 + 1),
			// numbered 1 to 20.
			assertTrue("position " + p, mipmap("border_shape" + (p / 3 + 1)).sameAs(shown(CropActivity.cp_face_template)));
		}
	}

	@Test
	public void everyGridPositionCutsWithItsShapesMask() {
		CropActivity a = crop();
		String[] kinds = { "shape", "feather_shape", "morefeather_shape" };
		for (int p = 0; p < 60; p++) {
			a.selectBorder(p);
			a.showTemplate();
			// p % 3 picks the plain, feather or more-feather mask and p / 3 + 1 its number. For
			// example, p = 4 gives feather_shape2.
			assertTrue("position " + p, mipmap(kinds[p % 3] + (p / 3 + 1)).sameAs(shown(CropActivity.cp_face_template)));
		}
	}

	@Test
	public void cropCutsThePhotoWithTheShape() {
		CropActivity a = crop();
		press(a, 2);
		Bitmap f = CommonClass.FinalBit;
		// The result keeps the photo's size. Left of the fitted mask, x 20, it is transparent,
		// while inside the mask the photo's colours stay.
		assertEquals(200, f.getWidth());
		assertEquals(160, f.getHeight());
		assertEquals(0, f.getPixel(0, 0));
		assertEquals(0, f.getPixel(10, 80));
		assertEquals(Color.RED, f.getPixel(50, 80));
		assertEquals(Color.BLUE, f.getPixel(150, 80));
		assertEquals(Background_ChangerClass.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void cropCutsWhereTheBorderWasMoved() {
		CropActivity a = crop();
		fingers(a, MotionEvent.ACTION_DOWN, 0, 100, 80);
		fingers(a, MotionEvent.ACTION_MOVE, 0, 140, 80);
		fingers(a, MotionEvent.ACTION_UP, 0, 140, 80);
		press(a, 2);
		// Dragging 40 px right shifts the mask to start at x 60, so x 30 is cleared and x 190
		// keeps blue.
		assertEquals(0, CommonClass.FinalBit.getPixel(30, 80));
		assertEquals(Color.BLUE, CommonClass.FinalBit.getPixel(190, 80));
	}

	@Test
	public void pickedImageBecomesThePhoto() throws Exception {
		CropActivity a = crop();
		Bitmap before = a.originalBitmap;
		press(a, 0);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		assertEquals(CropActivity.MEDIA_GALLERY, pick.requestCode);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		// A cancelled pick leaves the same bitmap object in place.
		assertSame(before, a.originalBitmap);
		// A typed result gives no file path, so nothing can be decoded from it.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setDataAndType(pick.intent.getData(), "image/jpeg"));
		assertSame(before, a.originalBitmap);
		File f = TestSupport.photo(new File(a.getCacheDir(), "picked.jpg"), 680, 900);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, TestSupport.picked(f));
		// A 680x900 file is loaded 300 high, and its width scales by the same factor: 680 * 300 /
		// 900 is 226.67, kept as 226.
		assertEquals(226, a.originalBitmap.getWidth());
		assertEquals(300, a.originalBitmap.getHeight());
		// Red stays on the left and blue on the right, so the picked image is neither turned nor
		// mirrored.
		assertTrue(Color.red(a.originalBitmap.getPixel(50, 150)) > 240);
		assertTrue(Color.blue(a.originalBitmap.getPixel(180, 150)) > 240);
		assertSame(a.originalBitmap, shown(CropActivity.cp_img));
		TestSupport.idle();
		press(a, 2);
		// The crop result takes the new photo's size.
		assertEquals(226, CommonClass.FinalBit.getWidth());
		assertEquals(300, CommonClass.FinalBit.getHeight());
	}
}
