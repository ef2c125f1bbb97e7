/*
 * Every public filter follows the same path: readPixels copies the bitmap into a row-major ARGB
 * int array, private helpers rewrite that array, and toBitmap copies it into a fresh bitmap of the
 * input's size. Most helpers modify the array they are given and return that same array, so calls
 * nest inside one another and run innermost first; convolve alone returns a new array. convolve,
 * boxBlur and vignette take the source bitmap only for its width and height, so the array passed
 * with it must have width times height entries in that row-major layout.
 */
package com.evmetix.photoshape.eraser.effects;

import android.graphics.Bitmap;

/**
 * Photo filters for the editor's background. Each one reads the input's pixels and returns a new
 * ARGB_8888 bitmap of the same size; the input is not changed. The filters are built from a few
 * pixel helpers: a colour matrix, per-channel lookup tables, a 3x3 convolution, a box blur and a
 * vignette.
 */
public class Effects {
	/** Colour matrices: rows for red, green and blue, each three weights and an offset. */
	private static final float[] SEPIA = { 0.393f, 0.769f, 0.189f, 0, 0.349f, 0.686f, 0.168f, 0,
			0.272f, 0.534f, 0.131f, 0 };
	/**
	 * The three weights add up to exactly 1, so white stays white, and every output pixel has
	 * equal red, green and blue.
	 */
	private static final float[] GREY = { 0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0,
			0.299f, 0.587f, 0.114f, 0 };
	/**
	 * Unlike the other matrices this one has offsets, so black becomes (0, 10, 30).
	 */
	private static final float[] BLUE_GREEN = { 0.6f, 0, 0, 0, 0.1f, 0.9f, 0.1f, 10, 0.1f, 0.1f,
			0.9f, 30 };
	/**
	 * The rows sum to 1.3, 0.6 and 0.2, so white becomes (255, 153, 51) after clamping, with green
	 * and blue held well below red.
	 */
	private static final float[] RED_SCALE = { 0.39f, 0.76f, 0.15f, 0, 0.18f, 0.35f, 0.07f, 0,
			0.06f, 0.12f, 0.02f, 0 };
	/**
	 * The weights add up to 1, so flat areas keep their colour; the centre counts five times and
	 * the four edge neighbours are subtracted, which widens differences at edges.
	 */
	private static final float[] SHARPEN = { 0, -1, 0, -1, 5, -1, 0, -1, 0 };
	/**
	 * Identity table: makeTable(1, 0, 1, 1) computes i / 255 * 255, and the rounding in clamp
	 * absorbs any floating error, so entry i is i.
	 */
	private static final int[] ID = makeTable(1, 0, 1, 1);

	/**
	 * The SEPIA rows sum to 1.351, 1.203 and 0.937, so white becomes (255, 255, 239) after
	 * clamping.
	 */
	public static Bitmap sepia(Bitmap b) {
		return toBitmap(b, applyMatrix(readPixels(b), SEPIA));
	}

	/** value is a percentage change: -100 gives grey, 0 keeps the colours. */
	public static Bitmap saturate(Bitmap b, int value) {
		// Dividing by 100f keeps fractions: 25 gives s = 1.25 and 100 gives s = 2, pushing colours
		// twice as far from their grey.
		return toBitmap(b, applyMatrix(readPixels(b), saturation(1 + value / 100f)));
	}

	/** value is a percentage: the spread around mid grey is scaled by ((100 + value) / 100)^2. */
	public static Bitmap contrast(Bitmap b, int value) {
		// value 50 gives f = 1.5 and a table factor of 2.25, so input 200 maps to (200 / 255 -
		// 0.5) * 2.25 + 0.5 = 1.14, times 255 is 290, clamped to 255; value -100 makes the factor
		// 0 and every channel 128.
		float f = (100 + value) / 100f;
		return toBitmap(b, applyTables(readPixels(b), makeTable(1, 0, 1, f * f)));
	}

	public static Bitmap sharpenBitmap(Bitmap b) {
		return toBitmap(b, convolve(readPixels(b), b, SHARPEN));
	}

	/** Box blur of the given radius in pixels, horizontally then vertically. */
	public static Bitmap blur(Bitmap b, int radius) {
		return toBitmap(b, boxBlur(readPixels(b), b, radius));
	}

	/** value is the gamma times ten: above 10 lightens the mid tones, below 10 darkens them. */
	public static Bitmap gamma(Bitmap b, int value) {
		// value 20 raises each normalised channel to the power 1/2: 64 becomes sqrt(64 / 255) *
		// 255 = 127.75, rounded to 128.
		return toBitmap(b, applyTables(readPixels(b), makeTable(1, 0, value / 10f, 1)));
	}

	/** Reduces each channel to the given number of levels. */
	public static Bitmap posterize(Bitmap b, int levels) {
		return toBitmap(b, posterizePixels(readPixels(b), levels));
	}

	public static Bitmap invert(Bitmap b) {
		// Entry i is 255 - i, so inverting twice gives the original colours back.
		return toBitmap(b, applyTables(readPixels(b), makeTable(-1, 255, 1, 1)));
	}

	/** Lowers every pixel's opacity by percent per cent. */
	public static Bitmap alpha(Bitmap b, int percent) {
		int[] p = readPixels(b);
		for (int i = 0; i < p.length; i++) {
			// The unsigned shift keeps alpha in 0..255; integer arithmetic truncates, so alpha 255
			// with percent 30 gives 255 * 70 / 100 = 178.
			int a = (p[i] >>> 24) * (100 - percent) / 100;
			// Only the alpha byte is replaced; the colour bits of the old pixel are kept as they
			// were.
			p[i] = (a << 24) | (p[i] & 0xffffff);
		}
		return toBitmap(b, p);
	}

	/** Adds value to every colour channel. */
	public static Bitmap brighten(Bitmap b, int value) {
		// A negative value darkens; the table's clamp holds each result in 0..255, so value 40
		// turns 230 into 255.
		return toBitmap(b, applyTables(readPixels(b), makeTable(1, value, 1, 1)));
	}

	public static Bitmap boostRed(Bitmap b) {
		// Only red goes through the factor 1.3 table (100 becomes 130, 200 becomes 255 after
		// clamping), while ID leaves green and blue as they were.
		return toBitmap(b, applyTables(readPixels(b), makeTable(1.3f, 0, 1, 1), ID, ID));
	}

	/**
	 * Auto levels: stretches each channel so its darkest value becomes 0 and its lightest 255. A
	 * channel with one value only is kept.
	 */
	public static Bitmap adjust(Bitmap b) {
		int[] p = readPixels(b);
		int[] lo = { 255, 255, 255 };
		int[] hi = { 0, 0, 0 };
		for (int q : p) {
			for (int ch = 0; ch < 3; ch++) {
				// The shift is 16, 8 and 0 for ch = 0, 1, 2, picking red, green and blue; alpha is
				// not measured.
				int v = (q >> (16 - 8 * ch)) & 255;
				lo[ch] = Math.min(lo[ch], v);
				hi[ch] = Math.max(hi[ch], v);
			}
		}
		int[][] t = new int[3][];
		for (int ch = 0; ch < 3; ch++) {
			float span = hi[ch] - lo[ch];
			// With mul = 255 / span and add = -lo * 255 / span the table computes (i - lo) * 255 /
			// span: for lo 50 and hi 200 an input of 125 becomes 75 * 1.7 = 127.5, rounded to 128,
			// while lo maps to 0 and hi to 255. A zero span would divide by zero, so that channel
			// gets ID instead.
			t[ch] = span > 0 ? makeTable(255 / span, -lo[ch] * 255 / span, 1, 1) : ID;
		}
		return toBitmap(b, applyTables(p, t[0], t[1], t[2]));
	}

	/** Adds the given amounts to the red, green and blue channels. */
	public static Bitmap adjustRGB(Bitmap b, int red, int green, int blue) {
		return toBitmap(b, addToChannels(readPixels(b), red, green, blue));
	}

	/** value is the exposure in tenths of a stop: 10 doubles the light. */
	public static Bitmap expose(Bitmap b, int value) {
		// value 10 gives a factor of 2 (100 becomes 200) and -10 gives 0.5; results are clamped,
		// so 200 at value 10 becomes 255.
		return toBitmap(b, applyTables(readPixels(b), makeTable((float) Math.pow(2, value / 10.0), 0, 1, 1)));
	}

	public static Bitmap lomo(Bitmap b) {
		// Innermost first: saturation 1.3, then applyContrast with 1.4 used directly (contrast
		// squares its factor, this does not), then a vignette of strength 0.7.
		return toBitmap(b, vignette(applyContrast(applyMatrix(readPixels(b), saturation(1.3f)), 1.4f), b, 0.7f));
	}

	public static Bitmap earlyBird(Bitmap b) {
		int[] p = applyMatrix(readPixels(b), saturation(0.7f));
		// The return value is not needed because applyTables rewrites p in place before vignette
		// reads it.
		applyTables(p, makeTable(0.9f, 30, 1, 1), makeTable(0.85f, 20, 1, 1), makeTable(0.7f, 15, 1, 1));
		return toBitmap(b, vignette(p, b, 0.4f));
	}

	public static Bitmap earlyBirds(Bitmap b) {
		int[] p = applyMatrix(readPixels(b), saturation(0.8f));
		applyTables(p, makeTable(1, 20, 1, 1.2f), makeTable(0.9f, 15, 1, 1.2f), makeTable(0.75f, 10, 1, 1.2f));
		return toBitmap(b, vignette(p, b, 0.6f));
	}

	/**
	 * Red also gets an offset of 20 and gamma 1.1, blue an offset of 15; all three channels share
	 * contrast 1.1.
	 */
	public static Bitmap Anna(Bitmap b) {
		return toBitmap(b, applyTables(readPixels(b), makeTable(1, 20, 1.1f, 1.1f),
				makeTable(1, 0, 1, 1.1f), makeTable(1, 15, 1, 1.1f)));
	}

	public static Bitmap Anna2(Bitmap b) {
		return toBitmap(b, applyTables(readPixels(b), makeTable(0.9f, 10, 1, 1),
				makeTable(0.95f, 15, 1, 1), makeTable(1, 30, 1, 1)));
	}

	/** Grey tinted brown. */
	public static Bitmap sepia1(Bitmap b) {
		// GREY first makes the channels equal, then (40, 20, -20) is added: mid grey 128 becomes
		// (168, 148, 108).
		return toBitmap(b, addToChannels(applyMatrix(readPixels(b), GREY), 40, 20, -20));
	}

	public static Bitmap BlueGreen(Bitmap b) {
		return toBitmap(b, applyMatrix(readPixels(b), BLUE_GREEN));
	}

	public static Bitmap Pop1(Bitmap b) {
		return toBitmap(b, applyContrast(applyMatrix(readPixels(b), saturation(1.8f)), 1.3f));
	}

	public static Bitmap Pop2(Bitmap b) {
		int[] p = applyMatrix(readPixels(b), saturation(1.5f));
		return toBitmap(b, applyTables(p, makeTable(1.1f, 0, 1.2f, 1.2f),
				makeTable(1, 0, 1.2f, 1.2f), makeTable(1.15f, 0, 1.2f, 1.2f)));
	}

	/** Brightness carried by the red channel, as on red-scale film. */
	public static Bitmap RedScale(Bitmap b) {
		return toBitmap(b, applyMatrix(readPixels(b), RED_SCALE));
	}

	public static Bitmap grey(Bitmap b) {
		return toBitmap(b, applyMatrix(readPixels(b), GREY));
	}

	public static Bitmap toaster(Bitmap b) {
		int[] p = applyTables(readPixels(b), makeTable(1, 30, 1.1f, 1.2f),
				makeTable(0.95f, 10, 1, 1.2f), makeTable(0.8f, 0, 1, 1.2f));
		return toBitmap(b, vignette(p, b, 0.5f));
	}

	public static Bitmap combineEffect1(Bitmap b) {
		return toBitmap(b, applyContrast(applyMatrix(readPixels(b), SEPIA), 1.3f));
	}

	public static Bitmap combineEffect2(Bitmap b) {
		return toBitmap(b, applyContrast(applyMatrix(readPixels(b), GREY), 1.5f));
	}

	public static Bitmap combineEffect3(Bitmap b) {
		return toBitmap(b, addToChannels(applyMatrix(readPixels(b), saturation(1.6f)), 15, 15, 15));
	}

	public static Bitmap combineEffect4(Bitmap b) {
		return toBitmap(b, vignette(applyMatrix(readPixels(b), SEPIA), b, 0.6f));
	}

	public static Bitmap combineEffect5(Bitmap b) {
		// Inverting before GREY gives the grey of the negative; because GREY's weights sum to 1
		// this is 255 minus the original's grey, up to rounding.
		return toBitmap(b, applyMatrix(applyTables(readPixels(b), makeTable(-1, 255, 1, 1)), GREY));
	}

	public static Bitmap combineEffect6(Bitmap b) {
		// Posterizing comes first, so the saturation matrix can move the five flat levels off
		// their exact values.
		return toBitmap(b, applyMatrix(posterizePixels(readPixels(b), 5), saturation(1.4f)));
	}

	public static Bitmap combineEffect7(Bitmap b) {
		// convolve leaves the read pixels untouched and returns a new array, which applyContrast
		// then rewrites with 1.2 as given.
		return toBitmap(b, applyContrast(convolve(readPixels(b), b, SHARPEN), 1.2f));
	}

	public static Bitmap combineEffect8(Bitmap b) {
		// boxBlur writes its result back into the array from readPixels, which addToChannels then
		// lifts by 20 in each channel.
		return toBitmap(b, addToChannels(boxBlur(readPixels(b), b, 3), 20, 20, 20));
	}

	public static Bitmap combineEffect9(Bitmap b) {
		return toBitmap(b, addToChannels(applyMatrix(readPixels(b), GREY), -10, 5, 40));
	}

	public static Bitmap combineEffect10(Bitmap b) {
		// The gamma 1.4 table lightens mid tones after the saturation has been halved.
		return toBitmap(b, applyTables(applyMatrix(readPixels(b), saturation(0.5f)), makeTable(1, 0, 1.4f, 1)));
	}

	public static Bitmap combineEffect11(Bitmap b) {
		return toBitmap(b, addToChannels(applyMatrix(readPixels(b), saturation(1.3f)), 20, 0, -20));
	}

	public static Bitmap combineEffect12(Bitmap b) {
		return toBitmap(b, addToChannels(applyMatrix(readPixels(b), saturation(1.2f)), -20, 0, 25));
	}

	public static Bitmap combineEffect13(Bitmap b) {
		return toBitmap(b, applyContrast(applyMatrix(readPixels(b), BLUE_GREEN), 1.2f));
	}

	public static Bitmap combineEffect14(Bitmap b) {
		return toBitmap(b, vignette(applyMatrix(readPixels(b), RED_SCALE), b, 0.5f));
	}

	public static Bitmap combineEffect15(Bitmap b) {
		return toBitmap(b, boxBlur(applyMatrix(readPixels(b), SEPIA), b, 2));
	}

	public static Bitmap combineEffect16(Bitmap b) {
		// Grey first, then sharpen, then contrast, so the sharpening works on equal channels and
		// the output stays grey.
		return toBitmap(b, applyContrast(convolve(applyMatrix(readPixels(b), GREY), b, SHARPEN), 1.2f));
	}

	public static Bitmap combineEffect17(Bitmap b) {
		// Three levels give a step of 127.5, so every channel ends at 0, 128 or 255.
		return toBitmap(b, posterizePixels(applyMatrix(readPixels(b), GREY), 3));
	}

	public static Bitmap combineEffect18(Bitmap b) {
		return toBitmap(b, applyMatrix(applyTables(readPixels(b), makeTable(-1, 255, 1, 1)), saturation(1.5f)));
	}

	public static Bitmap combineEffect19(Bitmap b) {
		return toBitmap(b, vignette(applyTables(readPixels(b), makeTable(1, 0, 0.7f, 1.3f)), b, 0.4f));
	}

	public static Bitmap combineEffect20(Bitmap b) {
		return toBitmap(b, applyTables(applyMatrix(readPixels(b), saturation(0.8f)), makeTable(1.41f, 0, 1, 1)));
	}

	public static Bitmap combineEffect21(Bitmap b) {
		return toBitmap(b, posterizePixels(applyMatrix(readPixels(b), SEPIA), 6));
	}

	public static Bitmap combineEffect22(Bitmap b) {
		return toBitmap(b, vignette(addToChannels(applyMatrix(readPixels(b), saturation(1.2f)), 0, 10, 35), b, 0.5f));
	}

	public static Bitmap combineEffect23(Bitmap b) {
		return toBitmap(b, vignette(applyMatrix(readPixels(b), GREY), b, 0.8f));
	}

	public static Bitmap combineEffect24(Bitmap b) {
		// saturation(2) doubles each channel's distance from the pixel's weighted grey before the
		// four levels 0, 85, 170 and 255 are applied.
		return toBitmap(b, posterizePixels(applyMatrix(readPixels(b), saturation(2)), 4));
	}

	public static Bitmap combineEffect25(Bitmap b) {
		return toBitmap(b, applyContrast(addToChannels(readPixels(b), 0, 30, 0), 1.2f));
	}

	public static Bitmap combineEffect26(Bitmap b) {
		return toBitmap(b, applyTables(addToChannels(readPixels(b), 30, 0, 30), makeTable(1, 0, 1.2f, 1)));
	}

	public static Bitmap combineEffect27(Bitmap b) {
		return toBitmap(b, convolve(applyMatrix(readPixels(b), saturation(0.3f)), b, SHARPEN));
	}

	public static Bitmap combineEffectPS1(Bitmap b) {
		return toBitmap(b, vignette(applyContrast(applyMatrix(readPixels(b), saturation(1.5f)), 1.2f), b, 0.3f));
	}

	public static Bitmap combineEffectPS2(Bitmap b) {
		return toBitmap(b, vignette(applyContrast(applyMatrix(readPixels(b), SEPIA), 1.2f), b, 0.5f));
	}

	public static Bitmap combineEffectPS3(Bitmap b) {
		// Radius 1 averages three pixels per pass before the contrast of 1.6 is applied.
		return toBitmap(b, applyContrast(boxBlur(applyMatrix(readPixels(b), GREY), b, 1), 1.6f));
	}

	public static Bitmap combineEffectPS4(Bitmap b) {
		// Radius 4 averages nine pixels per pass; the saturation matrix runs on the blurred
		// result.
		return toBitmap(b, applyMatrix(boxBlur(readPixels(b), b, 4), saturation(1.5f)));
	}

	public static Bitmap combineEffectPS5(Bitmap b) {
		return toBitmap(b, applyTables(addToChannels(readPixels(b), -30, -10, 20), makeTable(1, 0, 1.3f, 1)));
	}

	public static Bitmap combineEffectPS6(Bitmap b) {
		return toBitmap(b, addToChannels(applyMatrix(applyTables(readPixels(b), makeTable(1, 0, 1.5f, 1)),
				saturation(1.3f)), 15, 10, 0));
	}

	public static Bitmap combineEffectPS7(Bitmap b) {
		return toBitmap(b, applyMatrix(applyTables(readPixels(b), makeTable(-1, 255, 1, 1)), SEPIA));
	}

	public static Bitmap combineEffectPS8(Bitmap b) {
		return toBitmap(b, vignette(applyMatrix(convolve(readPixels(b), b, SHARPEN), saturation(1.5f)), b, 0.3f));
	}

	public static Bitmap combineEffectPS9(Bitmap b) {
		// Six levels give a step of 51: 0, 51, 102, 153, 204, 255.
		return toBitmap(b, vignette(applyContrast(posterizePixels(readPixels(b), 6), 1.3f), b, 0.5f));
	}

	public static Bitmap combineEffectPS10(Bitmap b) {
		return toBitmap(b, vignette(addToChannels(applyMatrix(readPixels(b), saturation(0.6f)), 25, 15, -10), b, 0.4f));
	}

	public static Bitmap combineEffectPS11(Bitmap b) {
		return toBitmap(b, addToChannels(applyMatrix(readPixels(b), GREY), 30, 30, 0));
	}

	public static Bitmap combineEffectPS12(Bitmap b) {
		return toBitmap(b, addToChannels(convolve(applyMatrix(readPixels(b), SEPIA), b, SHARPEN), 10, 10, 10));
	}

	private static int[] readPixels(Bitmap b) {
		int w = b.getWidth();
		int h = b.getHeight();
		int[] p = new int[w * h];
		b.getPixels(p, 0, w, 0, 0, w, h);
		return p;
	}

	/**
	 * The output always has the ARGB_8888 config and b's width and height, whatever b's own
	 * config; b is only measured, never written.
	 */
	private static Bitmap toBitmap(Bitmap b, int[] p) {
		int w = b.getWidth();
		int h = b.getHeight();
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(p, 0, w, 0, 0, w, h);
		return result;
	}

	private static int clamp(float v) {
		// Rounds half up inside 0..255 (127.5 becomes 128); anything below 0 or above 255 is
		// pinned to that limit.
		return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
	}

	/** Saturation matrix: 0 is grey, 1 keeps the colours, above 1 strengthens them. */
	private static float[] saturation(float s) {
		// r, g and b are luminance weights scaled by 1 - s and add up to 1 - s, so every row sums
		// to 1 and a grey pixel keeps its value for any s. For s = 1.5 the red row is (1.3935,
		// -0.3575, -0.036).
		float r = 0.213f * (1 - s), g = 0.715f * (1 - s), b = 0.072f * (1 - s);
		return new float[] { r + s, g, b, 0, r, g + s, b, 0, r, g, b + s, 0 };
	}

	/**
	 * Lookup table of 256 entries: the value is raised to 1/gam, its distance from mid grey scaled
	 * by con, then multiplied by mul and add added (in 0..255 units).
	 */
	private static int[] makeTable(float mul, float add, float gam, float con) {
		int[] t = new int[256];
		for (int i = 0; i < 256; i++) {
			// Gamma comes first: with gam 2 the normalised value 0.25 becomes 0.5, while gam 1
			// leaves it unchanged.
			double v = Math.pow(i / 255.0, 1 / gam);
			// Contrast pivots on 0.5, so con 1 changes nothing and con 0 maps every input to mid
			// grey.
			v = (v - 0.5) * con + 0.5;
			// Scaling and offset come after gamma and contrast; mul -1 with add 255 is the
			// inversion table.
			t[i] = clamp((float) (v * 255 * mul + add));
		}
		return t;
	}

	/** Applies a colour matrix in place; alpha is kept. */
	private static int[] applyMatrix(int[] p, float[] m) {
		for (int i = 0; i < p.length; i++) {
			// All three channels are read before p[i] is written, so every matrix row sees the
			// original colour.
			int r = (p[i] >> 16) & 255, g = (p[i] >> 8) & 255, b = p[i] & 255;
			p[i] = (p[i] & 0xff000000) | (clamp(m[0] * r + m[1] * g + m[2] * b + m[3]) << 16)
					| (clamp(m[4] * r + m[5] * g + m[6] * b + m[7]) << 8)
					| clamp(m[8] * r + m[9] * g + m[10] * b + m[11]);
		}
		return p;
	}

	/** Applies one lookup table per colour channel in place; alpha is kept. */
	private static int[] applyTables(int[] p, int[] tr, int[] tg, int[] tb) {
		for (int i = 0; i < p.length; i++) {
			// Each channel indexes its own table, so each table needs 256 entries, as makeTable
			// and posterizePixels both provide.
			p[i] = (p[i] & 0xff000000) | (tr[(p[i] >> 16) & 255] << 16) | (tg[(p[i] >> 8) & 255] << 8)
					| tb[p[i] & 255];
		}
		return p;
	}

	private static int[] applyTables(int[] p, int[] t) {
		return applyTables(p, t, t, t);
	}

	private static int[] applyContrast(int[] p, float f) {
		return applyTables(p, makeTable(1, 0, 1, f));
	}

	private static int[] addToChannels(int[] p, int r, int g, int b) {
		return applyTables(p, makeTable(1, r, 1, 1), makeTable(1, g, 1, 1), makeTable(1, b, 1, 1));
	}

	private static int[] posterizePixels(int[] p, int levels) {
		int[] t = new int[256];
		// levels 5 gives a step of 63.75: input 100 is 1.57 steps, rounded to 2, and becomes
		// 127.5, which clamp rounds to 128.
		float step = 255f / (levels - 1);
		for (int i = 0; i < 256; i++)
			t[i] = clamp(Math.round(i / step) * step);
		return applyTables(p, t);
	}

	/** 3x3 convolution of the colour channels with the edge pixels repeated; alpha is kept. */
	private static int[] convolve(int[] p, Bitmap src, float[] k) {
		int w = src.getWidth(), h = src.getHeight();
		// A separate output array is needed because each pixel reads its unfiltered neighbours;
		// writing into p would feed already sharpened values into later pixels.
		int[] o = new int[p.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float r = 0, g = 0, b = 0;
				for (int j = 0; j < 9; j++) {
					// j % 3 - 1 and j / 3 - 1 walk the offsets -1..1 in x and y, row by row, with
					// j = 4 at the centre; coordinates outside the image are pinned to the nearest
					// edge, so border pixels reuse themselves as neighbours.
					int xx = Math.min(w - 1, Math.max(0, x + j % 3 - 1));
					int yy = Math.min(h - 1, Math.max(0, y + j / 3 - 1));
					int q = p[yy * w + xx];
					r += k[j] * ((q >> 16) & 255);
					g += k[j] * ((q >> 8) & 255);
					b += k[j] * (q & 255);
				}
				// Alpha is taken unfiltered from the centre pixel; only the colour sums are
				// clamped and rounded.
				o[y * w + x] = (p[y * w + x] & 0xff000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
			}
		}
		return o;
	}

	/** Box blur of all four channels: a horizontal pass, then a vertical one. */
	private static int[] boxBlur(int[] p, Bitmap src, int radius) {
		int w = src.getWidth(), h = src.getHeight();
		int[] t = new int[p.length];
		// The first pass runs along rows (h lines of w pixels, step 1) into t, the second along
		// columns (w lines of h pixels, step w) from t back into p, so the input array is
		// overwritten and returned.
		blurPass(p, t, h, w, w, 1, radius);
		blurPass(t, p, w, h, 1, w, radius);
		return p;
	}

	/** Averages each pixel with radius neighbours on either side along lines of len pixels. */
	private static void blurPass(int[] s, int[] d, int lines, int len, int lineStep, int step, int radius) {
		// Every window counts n pixels even at the ends, because positions past a line's ends are
		// pinned to its first or last pixel; radius 3 gives n = 7.
		int n = 2 * radius + 1;
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0;
				for (int k = -radius; k <= radius; k++) {
					int q = s[base + Math.min(len - 1, Math.max(0, i + k)) * step];
					a += q >>> 24;
					r += (q >> 16) & 255;
					g += (q >> 8) & 255;
					b += q & 255;
				}
				// Integer division truncates each average, and alpha is averaged along with the
				// colours.
				d[base + i * step] = (a / n << 24) | (r / n << 16) | (g / n << 8) | b / n;
			}
		}
	}

	/** Darkens towards the corners: strength 1 makes the corners black. */
	private static int[] vignette(int[] p, Bitmap src, float strength) {
		int w = src.getWidth(), h = src.getHeight();
		// max is the squared distance from the centre to a corner, so the factor falls from about
		// 1 at the centre to about 1 - strength at the corners.
		float cx = w / 2f, cy = h / 2f, max = cx * cx + cy * cy;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * w + x;
				float dx = x + 0.5f - cx, dy = y + 0.5f - cy;
				// Example: a 40 by 30 image with strength 0.5 has max 625, and corner pixel (0, 0)
				// sits at (-19.5, -14.5), squared distance 590.5, so f is about 0.53. A strength
				// above 1 makes f negative near the corners, and clamp turns those channels to 0.
				float f = 1 - strength * (dx * dx + dy * dy) / max;
				p[i] = (p[i] & 0xff000000) | (clamp(f * ((p[i] >> 16) & 255)) << 16)
						| (clamp(f * ((p[i] >> 8) & 255)) << 8) | clamp(f * (p[i] & 255));
			}
		}
		return p;
	}
}
