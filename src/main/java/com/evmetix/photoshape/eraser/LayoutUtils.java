package com.evmetix.photoshape.eraser;

import android.content.Context;

/**
 * Screen size helper. setContext must be called before getWindowHeight.
 */
public class LayoutUtils {
	static Context context;

	public static void setContext(Context c) {
		// The application context is kept, so no activity is held by this static field.
		context = c.getApplicationContext();
	}

	/**
	 * Display height in pixels.
	 */
	public static int getWindowHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
