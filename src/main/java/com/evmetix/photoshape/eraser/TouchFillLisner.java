package com.evmetix.photoshape.eraser;

/**
 * Receives the x and y of a touch that should start a fill.
 */
public interface TouchFillLisner {
	public void getTouchPoint(int paramInt1, int paramInt2);
}
