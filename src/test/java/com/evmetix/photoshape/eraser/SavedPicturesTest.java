/*
 * Tests the screens that show saved pictures: FinalPage after a save, and FolderActivity's grid.
 * Before each test, shadow external storage is mounted and dir points at the account and folder
 * path on it. TestSupport.photo writes pictures into that folder. The tests cover showing, sharing
 * through a send chooser with a media store content URI, and deleting after confirmation. They
 * also cover navigation to other screens, a folder path that is a file, and an app-private folder
 * used without a card.
 */
package com.evmetix.photoshape.eraser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static com.evmetix.photoshape.eraser.TestSupport.click;
import static com.evmetix.photoshape.eraser.TestSupport.idle;
import static com.evmetix.photoshape.eraser.TestSupport.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedPicturesTest {

	File dir;

	@Before
	public void mountCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context c = RuntimeEnvironment.getApplication();
		// The path joins two string resources under the external storage root. The last test joins
		// the same two names with "_" for the private folder.
		dir = new File(Environment.getExternalStorageDirectory(),
				c.getString(R.string.account_name) + "/" + c.getString(R.string.folder_name));
	}

	static Bitmap shown(View v) {
		return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
	}

	static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** The send chooser a started last shares a picture that the media store hands to the target. */
	static void sharesAPicture(Activity a) {
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		assertEquals(MediaStore.AUTHORITY, stream.getAuthority());
	}

	@Test
	public void finalPageShowsSharesAndLeaves() throws Exception {
		File f = photo(new File(dir, "WoP_1.jpg"), 60, 40);
		// FinalPage reads SaveBit and savedPath from statics, so both are set before it is built.
		CommonClass.SaveBit = BitmapFactory.decodeFile(f.getPath());
		Background_ChangerClass.savedPath = f.getPath();
		FinalPage a = Robolectric.buildActivity(FinalPage.class).setup().get();
		assertSame(CommonClass.SaveBit, shown(a.findViewById(R.id.finalimg)));
		click(a.findViewById(R.id.share));
		sharesAPicture(a);
		// Sharing leaves the page open, while folder and home each finish it. Back finishes it
		// without starting anything.
		assertFalse(a.isFinishing());
		click(a.findViewById(R.id.folder));
		assertEquals(FolderActivity.class.getName(), next(a));
		assertTrue(a.isFinishing());

		a = Robolectric.buildActivity(FinalPage.class).setup().get();
		click(a.findViewById(R.id.home));
		assertEquals(StartActivity.class.getName(), next(a));
		assertTrue(a.isFinishing());

		a = Robolectric.buildActivity(FinalPage.class).setup().get();
		a.onBackPressed();
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void folderListsZoomsSharesAndDeletes() throws Exception {
		FolderActivity a = Robolectric.buildActivity(FolderActivity.class).setup().get();
		// With no pictures, the empty notice shows and the grid has no cells.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_nofav).getVisibility());
		assertEquals(0, ((GridView) a.findViewById(R.id.gridview)).getChildCount());

		photo(new File(dir, "WoP_1.jpg"), 90, 50);
		photo(new File(dir, "WoP_2.jpg"), 40, 70);
		// A new activity is needed to list the files written after the first one was built.
		a = Robolectric.buildActivity(FolderActivity.class).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.ll_nofav).getVisibility());
		GridView gv = (GridView) a.findViewById(R.id.gridview);
		assertEquals(2, gv.getChildCount());
		for (int i = 0; i < 2; i++) {
			View v = gv.getChildAt(i);
			// Each cell's content description is its file name. Its image must equal that file
			// decoded at full size.
			Bitmap t = BitmapFactory.decodeFile(new File(dir, v.getContentDescription().toString()).getPath());
			assertTrue(t.sameAs(shown(v)));
		}
		// first is cell 1, which is tapped and deleted next; other is cell 0 and must survive.
		File first = new File(dir, gv.getChildAt(1).getContentDescription().toString());
		File other = new File(dir, gv.getChildAt(0).getContentDescription().toString());
		assertFalse(first.equals(other));

		gv.performItemClick(gv.getChildAt(1), 1, 1);
		idle();
		Dialog zoom = ShadowDialog.getLatestDialog();
		assertTrue(zoom.isShowing());
		assertTrue(BitmapFactory.decodeFile(first.getPath()).sameAs(shown(zoom.findViewById(R.id.SavedImage))));
		click(zoom.findViewById(R.id.btnshare));
		sharesAPicture(a);

		click(zoom.findViewById(R.id.btndelete));
		Dialog ask = ShadowDialog.getLatestDialog();
		// Delete opens a second dialog over the zoom. Choosing No closes it, keeps the file and
		// starts nothing.
		assertNotSame(zoom, ask);
		click(ask.findViewById(R.id.btno));
		assertFalse(ask.isShowing());
		assertTrue(first.exists());
		assertNull(shadowOf(a).getNextStartedActivity());

		click(zoom.findViewById(R.id.btndelete));
		// Yes closes the zoom, deletes only that file, and restarts FolderActivity while finishing
		// this one.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btyes));
		assertFalse(zoom.isShowing());
		assertFalse(first.exists());
		assertTrue(other.exists());
		Intent again = shadowOf(a).getNextStartedActivity();
		assertEquals(FolderActivity.class.getName(), again.getComponent().getClassName());
		assertTrue(a.isFinishing());

		// Built from the restart intent, the new grid lists only the remaining file.
		a = Robolectric.buildActivity(FolderActivity.class, again).setup().get();
		gv = (GridView) a.findViewById(R.id.gridview);
		assertEquals(1, gv.getChildCount());
		assertEquals(other.getName(), gv.getChildAt(0).getContentDescription());
		a.onBackPressed();
		assertEquals(StartActivity.class.getName(), next(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aFolderThatCannotBeListedShowsNoPictures() throws Exception {
		// A plain file at dir's path cannot be listed as a folder, so the grid's adapter must be
		// empty.
		dir.getParentFile().mkdirs();
		dir.createNewFile();
		FolderActivity a = Robolectric.buildActivity(FolderActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_nofav).getVisibility());
		assertEquals(0, ((GridView) a.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	@Test
	public void withoutCardListsTheAppFolderThatSavesGo() throws Exception {
		// With the card removed, pictures are listed from the private getDir folder named by the
		// two resources joined with "_".
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Context c = RuntimeEnvironment.getApplication();
		File saved = photo(new File(c.getDir(c.getString(R.string.account_name) + "_"
				+ c.getString(R.string.folder_name), Context.MODE_PRIVATE), "WoP_1.jpg"), 30, 20);
		FolderActivity a = Robolectric.buildActivity(FolderActivity.class).setup().get();
		GridView gv = (GridView) a.findViewById(R.id.gridview);
		assertEquals(1, gv.getChildCount());
		assertEquals(saved.getName(), gv.getChildAt(0).getContentDescription());
	}
}
