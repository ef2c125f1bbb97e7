/*
 * Checks the photo filters under Robolectric. A 12x10 picture of varied opaque colours becomes the
 * background editor's bitmap, and each entry of CommonClass.filtersList goes through
 * effectsBitmap. Every result must keep the input's size, and only Original may hand back the
 * input itself. No two results may match, and the input must be left untouched. Several effect
 * functions are then checked pixel by pixel against their formulas.
 */
package com.evmetix.photoshape.eraser;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evmetix.photoshape.eraser.CommonClass.FILTERS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evmetix.photoshape.eraser.effects.Effects.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	@Test
	public void everyMenuFilterMakesAPictureOfItsOwnFromTheInputsPixels() {
		int w = 12, h = 10;
		int[] in = new int[w * h];
		for (int i = 0; i < in.length; i++)
			in[i] = Color.rgb(40 + i * 37 % 160, 40 + i * 91 % 160, 40 + i * 13 % 160);
		Bitmap b = Bitmap.createBitmap(in, w, h, Bitmap.Config.ARGB_8888);
		Bitmap copy = b.copy(b.getConfig(), false);
		CommonClass.FinalBit = b;
		Background_ChangerClass a = Robolectric.buildActivity(Background_ChangerClass.class).setup().get();
		a.mBitmap = b;
		FILTERS[] f = CommonClass.filtersList;
		Bitmap[] out = new Bitmap[f.length];
		for (int i = 0; i < f.length; i++) {
			out[i] = a.effectsBitmap(f[i], null);
			assertEquals(w, out[i].getWidth());
			assertEquals(h, out[i].getHeight());
			// Original gives the picture itself; every other filter a new one of its own.
			assertEquals(f[i] == FILTERS.Original, out[i] == b);
			for (int j = 0; j < i; j++)
				assertFalse(f[j] + " and " + f[i] + " are the same", out[i].sameAs(out[j]));
		}
		// No filter may paint into its input: it must still match the copy taken before any filter
		// ran.
		assertTrue(b.sameAs(copy));
		for (int i = 0; i < in.length; i++) {
			int r = Color.red(in[i]), g = Color.green(in[i]), bl = Color.blue(in[i]), x = i % w, y = i / w;
			assertEquals(Color.rgb(255 - r, 255 - g, 255 - bl), invert(b).getPixel(x, y));
			assertEquals(Color.rgb(r + 30, g + 30, bl + 30), brighten(b, 30).getPixel(x, y));
			assertEquals(229, Color.alpha(alpha(b, 10).getPixel(x, y)));
			int grey = grey(b).getPixel(x, y), sepia = sepia(b).getPixel(x, y);
			// Grey must be within 1 of the luma weighting, to allow for rounding, and green and
			// blue must equal red.
			assertEquals(0.299 * r + 0.587 * g + 0.114 * bl, Color.red(grey), 1);
			assertEquals(Color.red(grey), Color.green(grey));
			assertEquals(Color.red(grey), Color.blue(grey));
			// Sepia red and blue are capped at 255 because their weights can sum past 1. Green is
			// not checked.
			assertEquals(Math.min(255, 0.393 * r + 0.769 * g + 0.189 * bl), Color.red(sepia), 1);
			assertEquals(Math.min(255, 0.272 * r + 0.534 * g + 0.131 * bl), Color.blue(sepia), 1);
		}
	}
}
