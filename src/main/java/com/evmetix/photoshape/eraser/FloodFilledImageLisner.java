/*
 * Callback through which a finished flood fill delivers its bitmap.
 */
package com.evmetix.photoshape.eraser;

import android.graphics.Bitmap;

public interface FloodFilledImageLisner {
	public void getFilledImage(Bitmap b);
}
