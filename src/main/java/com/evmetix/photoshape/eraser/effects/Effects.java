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
	private static final float[] GREY = { 0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0,
			0.299f, 0.587f, 0.114f, 0 };
	private static final float[] BLUE_GREEN = { 0.6f, 0, 0, 0, 0.1f, 0.9f, 0.1f, 10, 0.1f, 0.1f,
			0.9f, 30 };
	private static final float[] RED_SCALE = { 0.39f, 0.76f, 0.15f, 0, 0.18f, 0.35f, 0.07f, 0,
			0.06f, 0.12f, 0.02f, 0 };
	private static final float[] SHARPEN = { 0, -1, 0, -1, 5, -1, 0, -1, 0 };
	private static final int[] ID = tab(1, 0, 1, 1);

	public static Bitmap sepia(Bitmap b) {
		return out(b, mat(px(b), SEPIA));
	}

	/** value is a percentage change: -100 gives grey, 0 keeps the colours. */
	public static Bitmap saturate(Bitmap b, int value) {
		return out(b, mat(px(b), sat(1 + value / 100f)));
	}

	/** value is a percentage: the spread around mid grey is scaled by ((100 + value) / 100)^2. */
	public static Bitmap contrast(Bitmap b, int value) {
		float f = (100 + value) / 100f;
		return out(b, lut(px(b), tab(1, 0, 1, f * f)));
	}

	public static Bitmap sharpenBitmap(Bitmap b) {
		return out(b, conv(px(b), b, SHARPEN));
	}

	/** Box blur of the given radius in pixels, horizontally then vertically. */
	public static Bitmap blur(Bitmap b, int radius) {
		return out(b, box(px(b), b, radius));
	}

	/** value is the gamma times ten: above 10 lightens the mid tones, below 10 darkens them. */
	public static Bitmap gamma(Bitmap b, int value) {
		return out(b, lut(px(b), tab(1, 0, value / 10f, 1)));
	}

	/** Reduces each channel to the given number of levels. */
	public static Bitmap posterize(Bitmap b, int levels) {
		return out(b, poster(px(b), levels));
	}

	public static Bitmap invert(Bitmap b) {
		return out(b, lut(px(b), tab(-1, 255, 1, 1)));
	}

	/** Lowers every pixel's opacity by percent per cent. */
	public static Bitmap alpha(Bitmap b, int percent) {
		int[] p = px(b);
		for (int i = 0; i < p.length; i++) {
			int a = (p[i] >>> 24) * (100 - percent) / 100;
			p[i] = (a << 24) | (p[i] & 0xffffff);
		}
		return out(b, p);
	}

	/** Adds value to every colour channel. */
	public static Bitmap brighten(Bitmap b, int value) {
		return out(b, lut(px(b), tab(1, value, 1, 1)));
	}

	public static Bitmap boostRed(Bitmap b) {
		return out(b, lut(px(b), tab(1.3f, 0, 1, 1), ID, ID));
	}

	/**
	 * Auto levels: stretches each channel so its darkest value becomes 0 and its lightest 255. A
	 * channel with one value only is kept.
	 */
	public static Bitmap adjust(Bitmap b) {
		int[] p = px(b);
		int[] lo = { 255, 255, 255 };
		int[] hi = { 0, 0, 0 };
		for (int q : p) {
			for (int ch = 0; ch < 3; ch++) {
				int v = (q >> (16 - 8 * ch)) & 255;
				lo[ch] = Math.min(lo[ch], v);
				hi[ch] = Math.max(hi[ch], v);
			}
		}
		int[][] t = new int[3][];
		for (int ch = 0; ch < 3; ch++) {
			float span = hi[ch] - lo[ch];
			t[ch] = span > 0 ? tab(255 / span, -lo[ch] * 255 / span, 1, 1) : ID;
		}
		return out(b, lut(p, t[0], t[1], t[2]));
	}

	/** Adds the given amounts to the red, green and blue channels. */
	public static Bitmap adjustRGB(Bitmap b, int red, int green, int blue) {
		return out(b, rgb(px(b), red, green, blue));
	}

	/** value is the exposure in tenths of a stop: 10 doubles the light. */
	public static Bitmap expose(Bitmap b, int value) {
		return out(b, lut(px(b), tab((float) Math.pow(2, value / 10.0), 0, 1, 1)));
	}

	public static Bitmap lomo(Bitmap b) {
		return out(b, vig(con(mat(px(b), sat(1.3f)), 1.4f), b, 0.7f));
	}

	public static Bitmap earlyBird(Bitmap b) {
		int[] p = mat(px(b), sat(0.7f));
		lut(p, tab(0.9f, 30, 1, 1), tab(0.85f, 20, 1, 1), tab(0.7f, 15, 1, 1));
		return out(b, vig(p, b, 0.4f));
	}

	public static Bitmap earlyBirds(Bitmap b) {
		int[] p = mat(px(b), sat(0.8f));
		lut(p, tab(1, 20, 1, 1.2f), tab(0.9f, 15, 1, 1.2f), tab(0.75f, 10, 1, 1.2f));
		return out(b, vig(p, b, 0.6f));
	}

	public static Bitmap Anna(Bitmap b) {
		return out(b, lut(px(b), tab(1, 20, 1.1f, 1.1f), tab(1, 0, 1, 1.1f), tab(1, 15, 1, 1.1f)));
	}

	public static Bitmap Anna2(Bitmap b) {
		return out(b, lut(px(b), tab(0.9f, 10, 1, 1), tab(0.95f, 15, 1, 1), tab(1, 30, 1, 1)));
	}

	/** Grey tinted brown. */
	public static Bitmap sepia1(Bitmap b) {
		return out(b, rgb(mat(px(b), GREY), 40, 20, -20));
	}

	public static Bitmap BlueGreen(Bitmap b) {
		return out(b, mat(px(b), BLUE_GREEN));
	}

	public static Bitmap Pop1(Bitmap b) {
		return out(b, con(mat(px(b), sat(1.8f)), 1.3f));
	}

	public static Bitmap Pop2(Bitmap b) {
		int[] p = mat(px(b), sat(1.5f));
		return out(b, lut(p, tab(1.1f, 0, 1.2f, 1.2f), tab(1, 0, 1.2f, 1.2f), tab(1.15f, 0, 1.2f, 1.2f)));
	}

	/** Brightness carried by the red channel, as on red-scale film. */
	public static Bitmap RedScale(Bitmap b) {
		return out(b, mat(px(b), RED_SCALE));
	}

	public static Bitmap grey(Bitmap b) {
		return out(b, mat(px(b), GREY));
	}

	public static Bitmap toaster(Bitmap b) {
		int[] p = lut(px(b), tab(1, 30, 1.1f, 1.2f), tab(0.95f, 10, 1, 1.2f), tab(0.8f, 0, 1, 1.2f));
		return out(b, vig(p, b, 0.5f));
	}

	public static Bitmap combineEffect1(Bitmap b) {
		return out(b, con(mat(px(b), SEPIA), 1.3f));
	}

	public static Bitmap combineEffect2(Bitmap b) {
		return out(b, con(mat(px(b), GREY), 1.5f));
	}

	public static Bitmap combineEffect3(Bitmap b) {
		return out(b, rgb(mat(px(b), sat(1.6f)), 15, 15, 15));
	}

	public static Bitmap combineEffect4(Bitmap b) {
		return out(b, vig(mat(px(b), SEPIA), b, 0.6f));
	}

	public static Bitmap combineEffect5(Bitmap b) {
		return out(b, mat(lut(px(b), tab(-1, 255, 1, 1)), GREY));
	}

	public static Bitmap combineEffect6(Bitmap b) {
		return out(b, mat(poster(px(b), 5), sat(1.4f)));
	}

	public static Bitmap combineEffect7(Bitmap b) {
		return out(b, con(conv(px(b), b, SHARPEN), 1.2f));
	}

	public static Bitmap combineEffect8(Bitmap b) {
		return out(b, rgb(box(px(b), b, 3), 20, 20, 20));
	}

	public static Bitmap combineEffect9(Bitmap b) {
		return out(b, rgb(mat(px(b), GREY), -10, 5, 40));
	}

	public static Bitmap combineEffect10(Bitmap b) {
		return out(b, lut(mat(px(b), sat(0.5f)), tab(1, 0, 1.4f, 1)));
	}

	public static Bitmap combineEffect11(Bitmap b) {
		return out(b, rgb(mat(px(b), sat(1.3f)), 20, 0, -20));
	}

	public static Bitmap combineEffect12(Bitmap b) {
		return out(b, rgb(mat(px(b), sat(1.2f)), -20, 0, 25));
	}

	public static Bitmap combineEffect13(Bitmap b) {
		return out(b, con(mat(px(b), BLUE_GREEN), 1.2f));
	}

	public static Bitmap combineEffect14(Bitmap b) {
		return out(b, vig(mat(px(b), RED_SCALE), b, 0.5f));
	}

	public static Bitmap combineEffect15(Bitmap b) {
		return out(b, box(mat(px(b), SEPIA), b, 2));
	}

	public static Bitmap combineEffect16(Bitmap b) {
		return out(b, con(conv(mat(px(b), GREY), b, SHARPEN), 1.2f));
	}

	public static Bitmap combineEffect17(Bitmap b) {
		return out(b, poster(mat(px(b), GREY), 3));
	}

	public static Bitmap combineEffect18(Bitmap b) {
		return out(b, mat(lut(px(b), tab(-1, 255, 1, 1)), sat(1.5f)));
	}

	public static Bitmap combineEffect19(Bitmap b) {
		return out(b, vig(lut(px(b), tab(1, 0, 0.7f, 1.3f)), b, 0.4f));
	}

	public static Bitmap combineEffect20(Bitmap b) {
		return out(b, lut(mat(px(b), sat(0.8f)), tab(1.41f, 0, 1, 1)));
	}

	public static Bitmap combineEffect21(Bitmap b) {
		return out(b, poster(mat(px(b), SEPIA), 6));
	}

	public static Bitmap combineEffect23(Bitmap b) {
		return out(b, vig(mat(px(b), GREY), b, 0.8f));
	}

	public static Bitmap combineEffect24(Bitmap b) {
		return out(b, poster(mat(px(b), sat(2)), 4));
	}

	public static Bitmap combineEffect25(Bitmap b) {
		return out(b, con(rgb(px(b), 0, 30, 0), 1.2f));
	}

	public static Bitmap combineEffect26(Bitmap b) {
		return out(b, lut(rgb(px(b), 30, 0, 30), tab(1, 0, 1.2f, 1)));
	}

	public static Bitmap combineEffect27(Bitmap b) {
		return out(b, conv(mat(px(b), sat(0.3f)), b, SHARPEN));
	}

	public static Bitmap combineEffectPS1(Bitmap b) {
		return out(b, vig(con(mat(px(b), sat(1.5f)), 1.2f), b, 0.3f));
	}

	public static Bitmap combineEffectPS2(Bitmap b) {
		return out(b, vig(con(mat(px(b), SEPIA), 1.2f), b, 0.5f));
	}

	public static Bitmap combineEffectPS3(Bitmap b) {
		return out(b, con(box(mat(px(b), GREY), b, 1), 1.6f));
	}

	public static Bitmap combineEffectPS4(Bitmap b) {
		return out(b, mat(box(px(b), b, 4), sat(1.5f)));
	}

	public static Bitmap combineEffectPS5(Bitmap b) {
		return out(b, lut(rgb(px(b), -30, -10, 20), tab(1, 0, 1.3f, 1)));
	}

	public static Bitmap combineEffectPS6(Bitmap b) {
		return out(b, rgb(mat(lut(px(b), tab(1, 0, 1.5f, 1)), sat(1.3f)), 15, 10, 0));
	}

	public static Bitmap combineEffectPS7(Bitmap b) {
		return out(b, mat(lut(px(b), tab(-1, 255, 1, 1)), SEPIA));
	}

	public static Bitmap combineEffectPS8(Bitmap b) {
		return out(b, vig(mat(conv(px(b), b, SHARPEN), sat(1.5f)), b, 0.3f));
	}

	public static Bitmap combineEffectPS9(Bitmap b) {
		return out(b, vig(con(poster(px(b), 6), 1.3f), b, 0.5f));
	}

	public static Bitmap combineEffectPS10(Bitmap b) {
		return out(b, vig(rgb(mat(px(b), sat(0.6f)), 25, 15, -10), b, 0.4f));
	}

	public static Bitmap combineEffectPS11(Bitmap b) {
		return out(b, rgb(mat(px(b), GREY), 30, 30, 0));
	}

	public static Bitmap combineEffectPS12(Bitmap b) {
		return out(b, rgb(conv(mat(px(b), SEPIA), b, SHARPEN), 10, 10, 10));
	}

	private static int[] px(Bitmap b) {
		int w = b.getWidth();
		int h = b.getHeight();
		int[] p = new int[w * h];
		b.getPixels(p, 0, w, 0, 0, w, h);
		return p;
	}

	private static Bitmap out(Bitmap b, int[] p) {
		int w = b.getWidth();
		int h = b.getHeight();
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(p, 0, w, 0, 0, w, h);
		return result;
	}

	private static int clamp(float v) {
		return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
	}

	/** Saturation matrix: 0 is grey, 1 keeps the colours, above 1 strengthens them. */
	private static float[] sat(float s) {
		float r = 0.213f * (1 - s), g = 0.715f * (1 - s), b = 0.072f * (1 - s);
		return new float[] { r + s, g, b, 0, r, g + s, b, 0, r, g, b + s, 0 };
	}

	/**
	 * Lookup table of 256 entries: the value is raised to 1/gam, its distance from mid grey scaled
	 * by con, then multiplied by mul and add added (in 0..255 units).
	 */
	private static int[] tab(float mul, float add, float gam, float con) {
		int[] t = new int[256];
		for (int i = 0; i < 256; i++) {
			double v = Math.pow(i / 255.0, 1 / gam);
			v = (v - 0.5) * con + 0.5;
			t[i] = clamp((float) (v * 255 * mul + add));
		}
		return t;
	}

	/** Applies a colour matrix in place; alpha is kept. */
	private static int[] mat(int[] p, float[] m) {
		for (int i = 0; i < p.length; i++) {
			int r = (p[i] >> 16) & 255, g = (p[i] >> 8) & 255, b = p[i] & 255;
			p[i] = (p[i] & 0xff000000) | (clamp(m[0] * r + m[1] * g + m[2] * b + m[3]) << 16)
					| (clamp(m[4] * r + m[5] * g + m[6] * b + m[7]) << 8)
					| clamp(m[8] * r + m[9] * g + m[10] * b + m[11]);
		}
		return p;
	}

	/** Applies one lookup table per colour channel in place; alpha is kept. */
	private static int[] lut(int[] p, int[] tr, int[] tg, int[] tb) {
		for (int i = 0; i < p.length; i++) {
			p[i] = (p[i] & 0xff000000) | (tr[(p[i] >> 16) & 255] << 16) | (tg[(p[i] >> 8) & 255] << 8)
					| tb[p[i] & 255];
		}
		return p;
	}

	private static int[] lut(int[] p, int[] t) {
		return lut(p, t, t, t);
	}

	private static int[] con(int[] p, float f) {
		return lut(p, tab(1, 0, 1, f));
	}

	private static int[] rgb(int[] p, int r, int g, int b) {
		return lut(p, tab(1, r, 1, 1), tab(1, g, 1, 1), tab(1, b, 1, 1));
	}

	private static int[] poster(int[] p, int levels) {
		int[] t = new int[256];
		float step = 255f / (levels - 1);
		for (int i = 0; i < 256; i++)
			t[i] = clamp(Math.round(i / step) * step);
		return lut(p, t);
	}

	/** 3x3 convolution of the colour channels with the edge pixels repeated; alpha is kept. */
	private static int[] conv(int[] p, Bitmap src, float[] k) {
		int w = src.getWidth(), h = src.getHeight();
		int[] o = new int[p.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float r = 0, g = 0, b = 0;
				for (int j = 0; j < 9; j++) {
					int xx = Math.min(w - 1, Math.max(0, x + j % 3 - 1));
					int yy = Math.min(h - 1, Math.max(0, y + j / 3 - 1));
					int q = p[yy * w + xx];
					r += k[j] * ((q >> 16) & 255);
					g += k[j] * ((q >> 8) & 255);
					b += k[j] * (q & 255);
				}
				o[y * w + x] = (p[y * w + x] & 0xff000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
			}
		}
		return o;
	}

	/** Box blur of all four channels: a horizontal pass, then a vertical one. */
	private static int[] box(int[] p, Bitmap src, int radius) {
		int w = src.getWidth(), h = src.getHeight();
		int[] t = new int[p.length];
		pass(p, t, h, w, w, 1, radius);
		pass(t, p, w, h, 1, w, radius);
		return p;
	}

	/** Averages each pixel with radius neighbours on either side along lines of len pixels. */
	private static void pass(int[] s, int[] d, int lines, int len, int lineStep, int step, int radius) {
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
				d[base + i * step] = (a / n << 24) | (r / n << 16) | (g / n << 8) | b / n;
			}
		}
	}

	/** Darkens towards the corners: strength 1 makes the corners black. */
	private static int[] vig(int[] p, Bitmap src, float strength) {
		int w = src.getWidth(), h = src.getHeight();
		float cx = w / 2f, cy = h / 2f, max = cx * cx + cy * cy;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * w + x;
				float dx = x + 0.5f - cx, dy = y + 0.5f - cy;
				float f = 1 - strength * (dx * dx + dy * dy) / max;
				p[i] = (p[i] & 0xff000000) | (clamp(f * ((p[i] >> 16) & 255)) << 16)
						| (clamp(f * ((p[i] >> 8) & 255)) << 8) | clamp(f * (p[i] & 255));
			}
		}
		return p;
	}
}
