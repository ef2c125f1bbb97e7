package com.evmetix.photoshape.eraser;

import android.graphics.Bitmap;

/**
 * Bitmaps handed from screen to screen and the editor's lists of filters, backgrounds and stickers.
 */
public class CommonClass {
	/** The picked photo, set by StartActivity. */
	public static Bitmap CropBit;
	/** The cut-out photo, set by the crop and erase screens for the editor. */
	public static Bitmap FinalBit;
	/** The saved composition, set by the editor for FinalPage. */
	public static Bitmap SaveBit;

	/** Every filter the editor offers, in menu order. */
	public enum FILTERS {
		Original, Sepia, Saturate, Contrast, Sharpen, Blur, Gama, Posterize,
		Invert, Alpha, Brighten, BoostRed, Adjust, Slumber, Perpeta, Greenish,
		Expose, Lomo, EarlyBird, EarlyBird2, Anna1, Anna2, Sepia2, Bluegreen,
		Pop1, Pop2, RedScale, Gray, Toster, DXeffect1, DXeffect2, DXeffect3,
		DXeffect4, DXeffect5, DXeffect6, DXeffect7, DXeffect8, DXeffect9, DXeffect10, DXeffect11,
		DXeffect12, DXeffect13, DXeffect14, DXeffect15, DXeffect16, DXeffect17, DXeffect18, DXeffect19,
		DXeffect20, DXeffect21, DXeffect22, DXeffect23, DXeffect24, DXeffect25, DXeffect26, DXeffect27,
		DXeffect28, DXeffect29, DXeffect30, DXeffect31, DXeffect32, DXeffect33, DXeffect34, DXeffect35,
		DXeffect36, DXeffect37, DXeffect38, DXeffect39
	}

	/** Filters by menu position. */
	public static FILTERS[] filtersList = FILTERS.values();

	/** Display name of each filter, in filtersList order. */
	public static String[] effects_names = {
			"Original", "Sepia", "Saturate", "Contrast", "Sharpen", "Blur",
			"Gamma", "Posterize", "Invert", "Alpha", "Brighten", "Boost Red",
			"Adjust", "Slumber", "Perpeta", "Greenish", "Expose", "Lomo",
			"Early Bird", "Early Bird 2", "Anna 1", "Anna 2", "Sepia 2", "Blue Green",
			"Pop 1", "Pop 2", "Red Scale", "Gray", "Toaster", "Effect 1",
			"Effect 2", "Effect 3", "Effect 4", "Effect 5", "Effect 6", "Effect 7",
			"Effect 8", "Effect 9", "Effect 10", "Effect 11", "Effect 12", "Effect 13",
			"Effect 14", "Effect 15", "Effect 16", "Effect 17", "Effect 18", "Effect 19",
			"Effect 20", "Effect 21", "Effect 22", "Effect 23", "Effect 24", "Effect 25",
			"Effect 26", "Effect 27", "Effect 28", "Effect 29", "Effect 30", "Effect 31",
			"Effect 32", "Effect 33", "Effect 34", "Effect 35", "Effect 36", "Effect 37",
			"Effect 38", "Effect 39" };

	/** Thumbnail of each filter, in filtersList order. */
	public static int[] effects_image = {
			R.drawable.effect1, R.drawable.effect2, R.drawable.effect3, R.drawable.effect4,
			R.drawable.effect5, R.drawable.effect6, R.drawable.effect7, R.drawable.effect8,
			R.drawable.effect9, R.drawable.effect10, R.drawable.effect11, R.drawable.effect12,
			R.drawable.effect13, R.drawable.effect14, R.drawable.effect15, R.drawable.effect16,
			R.drawable.effect17, R.drawable.effect18, R.drawable.effect19, R.drawable.effect20,
			R.drawable.effect21, R.drawable.effect22, R.drawable.effect23, R.drawable.effect24,
			R.drawable.effect25, R.drawable.effect26, R.drawable.effect27, R.drawable.effect28,
			R.drawable.effect29, R.drawable.effect30, R.drawable.effect31, R.drawable.effect32,
			R.drawable.effect33, R.drawable.effect34, R.drawable.effect35, R.drawable.effect36,
			R.drawable.effect37, R.drawable.effect38, R.drawable.effect39, R.drawable.effect40,
			R.drawable.effect41, R.drawable.effect42, R.drawable.effect43, R.drawable.effect44,
			R.drawable.effect45, R.drawable.effect46, R.drawable.effect47, R.drawable.effect48,
			R.drawable.effect49, R.drawable.effect50, R.drawable.effect51, R.drawable.effect52,
			R.drawable.effect53, R.drawable.effect54, R.drawable.effect55, R.drawable.effect56,
			R.drawable.effect57, R.drawable.effect58, R.drawable.effect59, R.drawable.effect60,
			R.drawable.effect61, R.drawable.effect62, R.drawable.effect63, R.drawable.effect64,
			R.drawable.effect65, R.drawable.effect66, R.drawable.effect67, R.drawable.effect68 };

	/** Background tiles; tile 0 opens the gallery, the editor starts on tile 1. */
	public static int[] BG_ARRAY = { R.drawable.bg0, R.drawable.bg1, R.drawable.bg2, R.drawable.bg3,
			R.drawable.bg4, R.drawable.bg5, R.drawable.bg6 };

	/** Sticker pictures, by grid position. */
	public static int[] stickerSrc = { R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3,
			R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6, R.drawable.sticker7, R.drawable.sticker8 };
}
