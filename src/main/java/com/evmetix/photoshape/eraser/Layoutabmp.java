/*
 * Renders a view into a new bitmap by way of the view's drawing cache.
 */
package com.evmetix.photoshape.eraser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

@SuppressLint("NewApi")
public class Layoutabmp {
	Bitmap bmpimg;
	View vista;
	Context ctx;

	public Layoutabmp(Context ctx, View vista) {
		this.ctx = ctx;
		this.vista = vista;
	}

	/**
	 * Measures the view with unspecified size specs, builds its drawing cache, and returns a
	 * bitmap created from that cache, which is also kept in bmpimg.
	 */
	public Bitmap convertir() {
		vista.setDrawingCacheEnabled(true);
		vista.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		vista.buildDrawingCache(true);
		bmpimg = Bitmap.createBitmap(vista.getDrawingCache());
		return bmpimg;

	}
}
