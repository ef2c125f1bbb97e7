package com.evmetix.photoshape.eraser.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evmetix.photoshape.eraser.effects.Effects.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	@Test
	public void everyFilterMakesANewPictureFromTheInputsPixelsAsItsNameSays() {
		int w = 12, h = 10;
		int[] in = new int[w * h];
		for (int i = 0; i < in.length; i++)
			in[i] = Color.rgb(40 + i * 37 % 160, 40 + i * 91 % 160, 40 + i * 13 % 160);
		Bitmap b = Bitmap.createBitmap(in, w, h, Bitmap.Config.ARGB_8888);
		Bitmap copy = b.copy(b.getConfig(), false);
		// the calls of Background_ChangerClass.effectsBitmap, in menu order, but Original
		Bitmap[] out = { sepia(b), saturate(b, -70), contrast(b, 70), sharpenBitmap(b), blur(b, 5),
				gamma(b, 15), posterize(b, 8), invert(b), alpha(b, 10), brighten(b, 30), boostRed(b),
				adjust(b), adjustRGB(b, 0, 0, -30), adjustRGB(b, 28, 22, -16), adjustRGB(b, -14, 24, -15),
				expose(b, 10), lomo(b), earlyBird(b), earlyBirds(b), Anna(b), Anna2(b), sepia1(b),
				BlueGreen(b), Pop1(b), Pop2(b), RedScale(b), grey(b), toaster(b), combineEffect1(b),
				combineEffect2(b), combineEffect3(b), combineEffect4(b), combineEffect5(b),
				combineEffect6(b), combineEffect7(b), combineEffect8(b), combineEffect9(b),
				combineEffect10(b), combineEffect11(b), combineEffect12(b), combineEffect13(b),
				combineEffect14(b), combineEffect15(b), combineEffect16(b), combineEffect17(b),
				combineEffect18(b), combineEffect19(b), combineEffect20(b), combineEffect21(b),
				combineEffect23(b), combineEffect24(b), combineEffect25(b), combineEffect26(b),
				combineEffect27(b), combineEffectPS1(b), combineEffectPS2(b), combineEffectPS3(b),
				combineEffectPS4(b), combineEffectPS5(b), combineEffectPS6(b), combineEffectPS7(b),
				combineEffectPS8(b), combineEffectPS9(b), combineEffectPS10(b), combineEffectPS11(b),
				combineEffectPS12(b) };
		assertEquals(66, out.length);
		for (int i = 0; i < out.length; i++) {
			assertNotSame(b, out[i]);
			assertEquals(w, out[i].getWidth());
			assertEquals(h, out[i].getHeight());
			assertFalse("filter " + i + " changes nothing", out[i].sameAs(b));
			for (int j = 0; j < i; j++)
				assertFalse("filters " + j + " and " + i + " are the same", out[i].sameAs(out[j]));
		}
		assertTrue(b.sameAs(copy));
		for (int i = 0; i < in.length; i++) {
			int r = Color.red(in[i]), g = Color.green(in[i]), bl = Color.blue(in[i]), x = i % w, y = i / w;
			assertEquals(Color.rgb(255 - r, 255 - g, 255 - bl), invert(b).getPixel(x, y));
			assertEquals(Color.rgb(r + 30, g + 30, bl + 30), brighten(b, 30).getPixel(x, y));
			assertEquals(229, Color.alpha(alpha(b, 10).getPixel(x, y)));
			int grey = grey(b).getPixel(x, y), sepia = sepia(b).getPixel(x, y);
			assertEquals(0.299 * r + 0.587 * g + 0.114 * bl, Color.red(grey), 1);
			assertEquals(Color.red(grey), Color.green(grey));
			assertEquals(Color.red(grey), Color.blue(grey));
			assertEquals(Math.min(255, 0.393 * r + 0.769 * g + 0.189 * bl), Color.red(sepia), 1);
			assertEquals(Math.min(255, 0.272 * r + 0.534 * g + 0.131 * bl), Color.blue(sepia), 1);
		}
	}
}
