/*
 * Callback that receives the x and y coordinates of a touch to fill from.
 */
package com.evmetix.photoshape.eraser;

public interface TouchFillLisner {
	public void getTouchPoint(int x, int y);
}
