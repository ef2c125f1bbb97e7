package com.evmetix.photoshape.eraser;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * A small colour picker built in code: a bar with the current colour over a grid of swatches.
 * A tap (down then up) on a swatch or on the bar hands that colour to the listener and closes.
 */
public class ColorPickerDialog extends Dialog {
	private static final int COLUMNS = 8;
	private static final int ROWS = 6;

	private int initialColor;
	private OnColorSelectedListener listener;

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	public ColorPickerDialog(Context context, int initialColor,
			OnColorSelectedListener listener) {
		super(context);
		this.initialColor = initialColor;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Pick a colour");
		setContentView(new ColorView(getContext()));
	}

	/**
	 * Row 0 runs from white to black; rows 1 to 5 hold eight hues (every 45 degrees) from pale to
	 * dark, so every swatch is a different colour.
	 */
	private static int[] makeSwatches() {
		float[][] shades = { { 0.3f, 1f }, { 0.6f, 1f }, { 1f, 1f },
				{ 1f, 0.7f }, { 1f, 0.4f } };
		int[] colors = new int[COLUMNS * ROWS];
		for (int col = 0; col < COLUMNS; col++) {
			int grey = 255 - col * 255 / (COLUMNS - 1);
			colors[col] = Color.rgb(grey, grey, grey);
		}
		for (int row = 1; row < ROWS; row++) {
			for (int col = 0; col < COLUMNS; col++) {
				float[] hsv = { col * 45f, shades[row - 1][0], shades[row - 1][1] };
				colors[row * COLUMNS + col] = Color.HSVToColor(hsv);
			}
		}
		return colors;
	}

	/**
	 * Draws the current-colour bar and the swatch grid, stretched over whatever size it is given.
	 */
	private class ColorView extends View {
		private int[] swatches = makeSwatches();
		private Paint paint = new Paint();
		private float cellSize;
		private float barHeight;

		ColorView(Context context) {
			super(context);
			float density = getResources().getDisplayMetrics().density;
			cellSize = 36 * density;
			barHeight = 40 * density;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(
					resolveSize((int) (COLUMNS * cellSize), widthMeasureSpec),
					resolveSize((int) (barHeight + ROWS * cellSize), heightMeasureSpec));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float cellW = getWidth() / (float) COLUMNS;
			float cellH = (getHeight() - barHeight) / ROWS;
			paint.setColor(initialColor);
			canvas.drawRect(0, 0, getWidth(), barHeight, paint);
			for (int i = 0; i < swatches.length; i++) {
				float left = (i % COLUMNS) * cellW;
				float top = barHeight + (i / COLUMNS) * cellH;
				paint.setColor(swatches[i]);
				canvas.drawRect(left, top, left + cellW, top + cellH, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				listener.onColorSelected(colorAt(event.getX(), event.getY()));
				dismiss();
			}
			return true;
		}

		/** The colour drawn at (x, y): the bar's colour above the grid, else that swatch's. */
		private int colorAt(float x, float y) {
			if (y < barHeight) {
				return initialColor;
			}
			float cellW = getWidth() / (float) COLUMNS;
			float cellH = (getHeight() - barHeight) / ROWS;
			int col = Math.min((int) (x / cellW), COLUMNS - 1);
			int row = Math.min((int) ((y - barHeight) / cellH), ROWS - 1);
			return swatches[row * COLUMNS + col];
		}
	}
}
