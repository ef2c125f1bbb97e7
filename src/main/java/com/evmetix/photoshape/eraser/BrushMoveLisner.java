package com.evmetix.photoshape.eraser;

import android.graphics.Bitmap;

/**
 * DrawingView reports brush moves and undo list changes through this.
 */
public interface BrushMoveLisner {
	/**
	 * (x, y) is the touch point and (c_x, c_y) the brush centre, both in the parent's coordinates.
	 */
	public void moveBrush(float x, float y, float c_x, float c_y);

	/**
	 * Gets the bitmap one undo would bring back.
	 */
	public void undoMethod(Bitmap b);
}
