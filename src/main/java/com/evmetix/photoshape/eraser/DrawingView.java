package com.evmetix.photoshape.eraser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The hand eraser canvas. It shows a working copy of the photo at 0,0, unscaled (the activity
 * sizes the view to the bitmap). Strokes either clear pixels (eraser) or paint the original back
 * (restore). In fill mode a tap is passed on as a fill point instead.
 */
public class DrawingView extends View {
	/*
	 * The photo as opened, and the working copy that strokes and fills change.
	 */
	Bitmap originalBitmap, drawBitmap;

	/*
	 * Canvas that draws into drawBitmap.
	 */
	Canvas drawCanvas;

	/*
	 * drawPaint is the brush; bitmapPaint shows the working bitmap.
	 */
	Paint drawPaint, bitmapPaint;

	/*
	 * The stroke in progress.
	 */
	Path drawPath;

	/*
	 * Bitmaps to go back to, the last one is restored first.
	 */
	ArrayList<Bitmap> undoList;

	/*
	 * strokeOffset moves the stroke up in bitmap pixels; brushOffset moves the reported brush
	 * centre up in screen pixels.
	 */
	float strokeOffset, brushOffset;

	boolean enableDrawing = false;
	boolean filled = false;

	BrushMoveLisner lisner;
	TouchFillLisner touchFillLisner;

	public DrawingView(Context context) {
		super(context);
		init();
	}

	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		drawPath = new Path();
		undoList = new ArrayList<Bitmap>();
		bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

		drawPaint = new Paint();
		drawPaint.setAntiAlias(true);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * Shows a fresh copy of original and forgets the undo history. Used on open and on reset.
	 */
	public void setCanvasImage(Activity act, Bitmap original) {
		originalBitmap = original;
		setWorkingBitmap(original.copy(Bitmap.Config.ARGB_8888, true));
		undoList.clear();
		notifyUndo();
	}

	/**
	 * Brush clears the pixels it touches.
	 */
	public void eraser() {
		drawPaint.setShader(null);
		drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	/**
	 * Brush paints the original photo back.
	 */
	public void normalPaint() {
		drawPaint.setXfermode(null);
		drawPaint.setShader(new BitmapShader(originalBitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP));
	}

	public void setStrokeValue(float width) {
		drawPaint.setStrokeWidth(width);
	}

	/**
	 * Strokes land strokeOffset bitmap pixels above the finger; the brush centre reported to the
	 * listener is brushOffset pixels above it.
	 */
	public void setOffSet(float strokeOffset, float brushOffset) {
		this.strokeOffset = strokeOffset;
		this.brushOffset = brushOffset;
	}

	public void setLisner(BrushMoveLisner lisner) {
		this.lisner = lisner;
	}

	public void setTouchFillLisner(TouchFillLisner touchFillLisner) {
		this.touchFillLisner = touchFillLisner;
	}

	public void setEnableDrawing(boolean enableDrawing) {
		this.enableDrawing = enableDrawing;
	}

	public void setFilled(boolean filled) {
		this.filled = filled;
	}

	/**
	 * Shows a copy of b as the working bitmap (the magic wand result).
	 */
	public void updateBitmap(Bitmap b) {
		setWorkingBitmap(b.copy(Bitmap.Config.ARGB_8888, true));
	}

	/**
	 * The working bitmap, with all strokes and fills so far.
	 */
	public Bitmap getBitmap() {
		return drawBitmap;
	}

	/**
	 * Saves a copy of b as the next state undo goes back to.
	 */
	public void addInUndoList(Bitmap b) {
		undoList.add(b.copy(Bitmap.Config.ARGB_8888, true));
		notifyUndo();
	}

	/**
	 * Goes back one stroke or fill; with no history left the original is shown.
	 */
	public void undoDrawing(Activity act, Bitmap original) {
		if (undoList.isEmpty()) {
			setWorkingBitmap(original.copy(Bitmap.Config.ARGB_8888, true));
		} else {
			// Undo list entries are already private mutable copies.
			setWorkingBitmap(undoList.remove(undoList.size() - 1));
		}
		notifyUndo();
	}

	private void setWorkingBitmap(Bitmap b) {
		drawBitmap = b;
		// A copy of a decoded JPEG has no alpha, and its cleared pixels would still draw opaque.
		drawBitmap.setHasAlpha(true);
		drawCanvas = new Canvas(drawBitmap);
		invalidate();
	}

	/*
	 * Tells the listener what one undo would show now.
	 */
	private void notifyUndo() {
		// setCanvasImage runs before the activity sets the listener.
		if (lisner == null) {
			return;
		}
		if (undoList.isEmpty()) {
			lisner.undoMethod(originalBitmap);
		} else {
			lisner.undoMethod(undoList.get(undoList.size() - 1));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is shown until setCanvasImage gets a bitmap.
		if (drawBitmap != null) {
			canvas.drawBitmap(drawBitmap, 0, 0, bitmapPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (filled) {
			return fillTouch(event);
		}
		if (!enableDrawing) {
			return false;
		}

		float x = event.getX();
		float y = event.getY() - strokeOffset;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The state before the stroke is what undo goes back to.
			addInUndoList(drawBitmap);
			drawPath.reset();
			drawPath.moveTo(x, y);
			moveBrush(event);
			break;
		case MotionEvent.ACTION_MOVE:
			drawPath.lineTo(x, y);
			drawCanvas.drawPath(drawPath, drawPaint);
			moveBrush(event);
			break;
		case MotionEvent.ACTION_UP:
			// The final segment also makes a plain tap leave a round dot.
			drawPath.lineTo(x, y);
			drawCanvas.drawPath(drawPath, drawPaint);
			drawPath.reset();
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	/*
	 * In fill mode the up of a tap inside the bitmap gives the fill point.
	 */
	private boolean fillTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (x >= 0 && y >= 0 && x < drawBitmap.getWidth() && y < drawBitmap.getHeight()) {
				touchFillLisner.getTouchPoint(x, y);
			}
		}
		return true;
	}

	/*
	 * Reports the finger and the brush centre in the parent's coordinates, where the activity's
	 * circle and dot views are placed.
	 */
	private void moveBrush(MotionEvent event) {
		float x = getX() + event.getX();
		float y = getY() + event.getY();
		lisner.moveBrush(x, y, x, y - brushOffset);
	}
}
