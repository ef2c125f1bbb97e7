package com.evmetix.photoshape.eraser;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.LinkedList;

/**
 * Scanline flood fill over a copy of the pixels. The result is a new bitmap, and the input is only
 * read.
 */
public class FloodFill {

	/**
	 * Bounds are kept in channel position (red at bits 16 to 23, green at 8 to 15), so they
	 * compare directly with masked colors that are not shifted.
	 */
	int maxG, maxR, maxB, minR, minG, minB;

	/**
	 * Each RGB channel is checked against its own range. Alpha is ignored.
	 */
	private boolean isTolerable(int image_color) {
		int MinMaxRedFilter = 0xFF0000;
		int MinMaxGreenFilter = 0xFF00;
		int MinMaxBlueFilter = 0xFF;

		int BlueIntensityOfImageColor = image_color & MinMaxBlueFilter;
		int GreenIntensityOfImageColor = image_color & MinMaxGreenFilter;
		int RedIntensityOfImageColor = image_color & MinMaxRedFilter;

		if ((RedIntensityOfImageColor >= minR)
				&& (RedIntensityOfImageColor <= maxR)
				&& (GreenIntensityOfImageColor >= minG)
				&& (GreenIntensityOfImageColor <= maxG)
				&& (BlueIntensityOfImageColor >= minB)
				&& (BlueIntensityOfImageColor <= maxB)) {
			return true;
		}
		return false;
	}

	public Bitmap floodFill_array(Bitmap image, Point node, int targetColor,
			int replacementColor, int tolerance) {

		// If target and replacement are equal, the input bitmap itself is returned unchanged.
		if (targetColor != replacementColor) {
			Bitmap temp = Bitmap.createBitmap(image.getWidth(),
					image.getHeight(), Bitmap.Config.ARGB_8888);

			int MinMaxRedFilter = 0xFF0000;
			int MinMaxGreenFilter = 0xFF00;
			int MinMaxBlueFilter = 0xFF;

			// Example: red 200 with tolerance 30 gives 170 << 16 to 230 << 16. Red 240 gives a max
			// of 270, which clamps to 0xFF0000.
			minR = ((targetColor & MinMaxRedFilter) >> 16) - tolerance;
			minR		
					
					
					
					=

							minR < 0 ? 0 : minR << 16;
			maxR = ((targetColor & MinMaxRedFilter) >> 16) + tolerance;
			maxR
					=

							maxR > 255 ? MinMaxRedFilter : maxR << 16;
			minG = ((targetColor & MinMaxGreenFilter) >> 8) - tolerance;
			minG
					=

							minG < 0 ? 0 : minG << 8;
			maxG = ((targetColor & MinMaxGreenFilter) >> 8) + tolerance;
			maxG
					=

							maxG > 255 ? MinMaxGreenFilter : maxG << 8;
			minB = (targetColor & MinMaxBlueFilter) - tolerance;
			minB
					= 

					minB < 0 ? 0 : minB;
			maxB = (targetColor & MinMaxBlueFilter) + tolerance;
			maxB
					= 

					maxB > 255 ? MinMaxBlueFilter : maxB;

			int width = image.getWidth();
			int height = image.getHeight();

			int[] pixels = new int[width * height];

			// Pixel (x, y) is at index x + y * width. The start node must lie inside the bitmap.
			image.getPixels(pixels, 0, width, 0, 0, width, height);
			LinkedList<Point> nodes = new LinkedList<Point>();
			nodes.add(node);
			while (nodes.size() > 0) {
				Point current = nodes.poll();

				// Points are queued without removing duplicates. A queued point that no longer
				// matches is dropped here.
				if (isTolerable(pixels[(current.x) + (current.y) * width])) {

					// The left scan starts at the node itself and the right scan one pixel to its
					// right, so the node is colored only once.
					Point left = new Point(current.x, current.y), right = new Point(
							current.x + 1, current.y);
					/* move left until detect a wall */
					while ((left.x >= 0)
							&& isTolerable(pixels[(left.x) + (left.y) * width])
							&& (replacementColor != pixels[(left.x)
									+ (left.y) * width])) {
						/* color all nodes over the left detection */
						pixels[(left.x) + (left.y) * width] = replacementColor;

						/*
						 * check the area above node and add it to the queue if
						 * it has the target color
						 */
						if ((left.y > 0)
								&& isTolerable(pixels[(left.x) + (left.y - 1)
										* width])) {
							// The loop stops at pixels already equal to the replacement. This
							// keeps the fill finite even when the replacement color is within
							// tolerance.
							nodes.add(new Point(left.x, left.y - 1));
						}
						/*
						 * check the area below node and add it to the queue if
						 * it has the target color
						 */
						if ((left.y < (height - 1))
								&& isTolerable(pixels[(left.x) + (left.y + 1)
										* width])) {
							nodes.add(new Point(left.x, left.y + 1));
						}
						left.x--;
					}

					/*
					 * move right until detect a wall
					 */
					while ((right.x <= (width - 1))
							&& isTolerable(pixels[(right.x) + (right.y) * width])
							&& (replacementColor != pixels[(right.x)
									+ (right.y) * width])) {
						/* color all nodes over the right detection */
						pixels[(right.x) + (right.y) * width] = replacementColor;

						/*
						 * check the area above node and add it to the queue if
						 * it has the target color
						 */
						if ((right.y > 0)
								&& isTolerable(pixels[(right.x)
										+ (right.y - 1) * width])) {
							nodes.add(new Point(right.x, right.y - 1));
						}
						/*
						 * check the area below node and add it to the queue if
						 * it has the target color
						 */
						if ((right.y < (height - 1))
								&& isTolerable(pixels[(right.x)
										+ (right.y + 1) * width])) {
							nodes.add(new Point(right.x, right.y + 1));
						}
						right.x++;
					}
				}
			}
			// Results are written only to temp.
			temp.setPixels(pixels, 0, width, 0, 0, width, height);
			return temp;
		}
		// Same instance as the input.
		return image;
	}
}
