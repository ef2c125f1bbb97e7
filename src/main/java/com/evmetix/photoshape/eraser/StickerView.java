package com.evmetix.photoshape.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker (or text) bitmap drawn through a matrix over the whole composition. In edit mode it
 * shows a frame, a delete handle on the top-left corner and a scale/rotate handle on the
 * bottom-right corner. Touches that miss the bitmap and its handles are left to the views below.
 */
public class StickerView extends View {
	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_SCALE_ROTATE = 2;

	private Bitmap mBitmap;
	private Matrix matrix = new Matrix();
	private boolean isInEdit;
	private OperationListener operationListener;
	private Paint bitmapPaint;
	private Paint framePaint;
	private Paint deletePaint;
	private Paint handlePaint;
	private float handleRadius;
	private int mode = MODE_NONE;
	private float lastX, lastY;
	private float lastDistance, lastAngle;
	/** Corners of the drawn bitmap: top-left, top-right, bottom-right, bottom-left (x, y pairs). */
	private float[] corners = new float[8];
	private float[] centre = new float[2];

	/**
	 * Told about the sticker's own actions; the editor removes, selects and reorders it.
	 */
	public interface OperationListener {
		void onDeleteClick();

		void onEdit(StickerView stickerView);

		void onTop(StickerView stickerView);
	}

	public StickerView(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		handleRadius = 12 * density;
		bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * density);
		deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		deletePaint.setColor(Color.RED);
		handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		handlePaint.setColor(Color.BLUE);
	}

	/**
	 * Sets the bitmap at its own size, centred in the view (once the view has a size).
	 */
	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		matrix.reset();
		if (getWidth() > 0) {
			centreBitmap(getWidth(), getHeight());
		}
		invalidate();
	}

	/** Shows or hides the frame and the handles. */
	public void setInEdit(boolean isInEdit) {
		this.isInEdit = isInEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The editor sets the bitmap before the view is laid out, so it is centred on the first size.
		if (oldw == 0 && oldh == 0) {
			centreBitmap(w, h);
		}
	}

	private void centreBitmap(int w, int h) {
		matrix.setTranslate((w - mBitmap.getWidth()) / 2f,
				(h - mBitmap.getHeight()) / 2f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, matrix, bitmapPaint);
		if (isInEdit) {
			updateCorners();
			Path frame = new Path();
			frame.moveTo(corners[0], corners[1]);
			frame.lineTo(corners[2], corners[3]);
			frame.lineTo(corners[4], corners[5]);
			frame.lineTo(corners[6], corners[7]);
			frame.close();
			canvas.drawPath(frame, framePaint);
			canvas.drawCircle(corners[0], corners[1], handleRadius, deletePaint);
			canvas.drawCircle(corners[4], corners[5], handleRadius, handlePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			updateCorners();
			if (isInEdit && near(x, y, corners[0], corners[1])) {
				mode = MODE_NONE;
				operationListener.onDeleteClick();
			} else if (isInEdit && near(x, y, corners[4], corners[5])) {
				mode = MODE_SCALE_ROTATE;
				lastDistance = (float) Math.hypot(x - centre[0], y - centre[1]);
				lastAngle = angleFromCentre(x, y);
			} else if (insideBitmap(x, y)) {
				if (!isInEdit) {
					operationListener.onEdit(this);
				}
				operationListener.onTop(this);
				mode = MODE_DRAG;
				lastX = x;
				lastY = y;
			} else {
				return false;
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_DRAG) {
				matrix.postTranslate(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
				invalidate();
			} else if (mode == MODE_SCALE_ROTATE) {
				updateCorners();
				float distance = (float) Math.hypot(x - centre[0], y - centre[1]);
				float angle = angleFromCentre(x, y);
				if (lastDistance > 0 && distance > 0) {
					float factor = distance / lastDistance;
					matrix.postScale(factor, factor, centre[0], centre[1]);
				}
				matrix.postRotate(angle - lastAngle, centre[0], centre[1]);
				lastDistance = distance;
				lastAngle = angle;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = MODE_NONE;
			return true;
		}
		return true;
	}

	/** Maps the bitmap's corners and centre through the matrix into view coordinates. */
	private void updateCorners() {
		float w = mBitmap.getWidth();
		float h = mBitmap.getHeight();
		corners[0] = 0;
		corners[1] = 0;
		corners[2] = w;
		corners[3] = 0;
		corners[4] = w;
		corners[5] = h;
		corners[6] = 0;
		corners[7] = h;
		matrix.mapPoints(corners);
		centre[0] = w / 2;
		centre[1] = h / 2;
		matrix.mapPoints(centre);
	}

	private boolean near(float x, float y, float handleX, float handleY) {
		return Math.hypot(x - handleX, y - handleY) <= handleRadius;
	}

	/** True when the point falls on the bitmap, whatever its scale and rotation. */
	private boolean insideBitmap(float x, float y) {
		Matrix inverse = new Matrix();
		if (!matrix.invert(inverse)) {
			return false;
		}
		float[] point = { x, y };
		inverse.mapPoints(point);
		return point[0] >= 0 && point[0] <= mBitmap.getWidth() && point[1] >= 0
				&& point[1] <= mBitmap.getHeight();
	}

	private float angleFromCentre(float x, float y) {
		return (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
	}
}
