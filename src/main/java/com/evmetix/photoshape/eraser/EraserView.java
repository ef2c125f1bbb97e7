/*
 * A touch-driven eraser view that clears pixels from the bitmap it is given. Each touch, shifted
 * up by touchOffsetY, feeds startStroke, continueStroke and endStroke, which build smoothed paths.
 * endStroke draws those paths with CLEAR paint through sourceCanvas, which only writes into
 * sourceBitmap once onSizeChanged has bound it. onDraw composites sourceBitmap and backupBitmap
 * into bufferBitmap, replays every stored stroke onto that buffer, and shows it. The static
 * resultBitmap points at the same buffer, so the erased image can be read from outside the view.
 */
package com.evmetix.photoshape.eraser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import java.util.ArrayList;
import java.util.Iterator;

public class EraserView extends View implements OnTouchListener {
  /**
   * Strokes land this many pixels above the finger so it does not hide the erased area; a touch at
   * y=500 erases at y=380.
   */
  int touchOffsetY = 120;
  float touchDownX = 0;
  float touchDownY = 0;
  float touchX = 0;
  float touchY = 0;

  Bitmap sourceBitmap;
  Bitmap backupBitmap;
  public static Bitmap resultBitmap;
  private Path currentPath;
  private Path secondPath;
  private int color;
  private int strokeWidth = 20;
  private float lastX;
  private float lastY;
  private Paint bitmapPaint;
  private Paint strokePaint;
  /**
   * Holds StrokeInfo entries that keep the live Path object, so changes made to a path after it is
   * added still show when onDraw replays it.
   */
  private ArrayList strokes = new ArrayList();
  private Bitmap bufferBitmap;
  private Canvas sourceCanvas;
  private Canvas backupCanvas;
  private boolean touched = false;
  private String text = null;
  private boolean drawingMode = false;
  private ArrayList touchEvents = new ArrayList();
  private ArrayList history = new ArrayList();
  private Canvas bufferCanvas;

  @SuppressLint("ClickableViewAccessibility")
  public EraserView(final Context context,final Bitmap bitmap) {
    super(context);

    this.sourceBitmap = bitmap;
    this.backupBitmap = bitmap;


    setFocusable(true);
    setFocusableInTouchMode(true);
    setOnTouchListener(this);

    bitmapPaint = new Paint();
    strokePaint = new Paint();

    strokePaint.setAntiAlias(true);
    strokePaint.setDither(true);
    strokePaint.setColor(color);
    // Strokes erase: they clear the pixels they cover, whatever their colour.
    strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeJoin(Paint.Join.ROUND);
    strokePaint.setStrokeCap(Paint.Cap.ROUND);
    strokePaint.setStrokeWidth(strokeWidth);
    strokePaint.setTextSize(30);

    bufferCanvas = new Canvas();
    // Same size as the input bitmap; ARGB_8888 keeps an alpha channel, so erased pixels become
    // transparent rather than black.
    bufferBitmap = Bitmap.createBitmap( bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888 );
    bufferCanvas.setBitmap( bufferBitmap );

    currentPath = new Path();
    secondPath = new Path();
    strokes.add( new StrokeInfo(this,currentPath, color, false,strokeWidth) );

    sourceCanvas = new Canvas();
    backupCanvas = new Canvas();

    // The field is static, so it refers to the buffer of whichever EraserView was built most
    // recently.
    resultBitmap = bufferBitmap;

    invalidate();
  }

  /**
   * Finishes both paths at the last touch point and clears them from the source bitmap. It then
   * swaps in fresh Path objects, so the finished path stored in strokes is not reset by the next
   * startStroke.
   */
  private void endStroke () {
    currentPath.lineTo(lastX,lastY);
    sourceCanvas.drawPath(currentPath, strokePaint);
    currentPath = new Path();

    secondPath.lineTo(lastX,lastY);
    sourceCanvas.drawPath(secondPath, strokePaint);
    secondPath = new Path();

  }
  /**
   * Reuses the current Path objects after resetting them, and records the start point so
   * continueStroke has a previous point to curve from.
   */
  private void startStroke (float x , float y )
  {
    currentPath.reset();
    currentPath.moveTo(x, y);

    secondPath.reset();
    secondPath.moveTo(x, y);

    lastX = x;
    lastY = y;

    strokes.add( new StrokeInfo(this,currentPath, color, false,strokeWidth) );
  }

  /**
   * Smooths movement with a quadratic curve that uses the previous point as control and the
   * midpoint as end. For example, last (100,200) and new (110,220) add a curve ending at
   * (105,210), and (110,220) becomes the last point.
   */
  private void continueStroke (float x , float y )
  {
    float dx =  Math.abs(x - lastX);
    float dy = Math.abs(y - lastY);
    if ( dx >= 0 || dy >=0   )
    {
      currentPath.quadTo(lastX, lastY, (x + lastX)/2, (y + lastY)/2);
      secondPath.quadTo(lastX, lastY, (x + lastX)/2, (y + lastY)/2);
      lastX = x;
      lastY = y;
    }
  }

  /**
   * Because strokePaint uses CLEAR, the colour set per stroke does not change the result. Paths
   * clear pixels from the buffer, and text clears pixels directly on the screen canvas.
   */
  protected void onDraw( Canvas canvas ) {
    invalidate();
    bufferCanvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
    bufferCanvas.drawBitmap(backupBitmap, 0, 0, bitmapPaint);

    canvas.drawBitmap( bufferBitmap, 0, 0, null );
    for( Iterator it = strokes.iterator(); it.hasNext(); )
    {
      StrokeInfo stroke = (StrokeInfo) it.next();

      strokePaint.setColor(stroke.getColor() );
      strokePaint.setStrokeWidth(stroke.getStrokeWidth());

      Log.v("","Color code : "+stroke.getColor());

      if (stroke.isText() )
      {

        canvas.drawText(stroke.text, stroke.x, stroke.y, strokePaint);

      }else {
        bufferCanvas.drawPath(stroke.getPath(), strokePaint);
      }
    }

  }


  protected void onSizeChanged(int w, int h, int oldw, int oldh){
    super.onSizeChanged(w, h, oldw, oldh);

    if ((w / sourceBitmap.getWidth()) - 10 > (h / sourceBitmap.getHeight()) - 10 ) {
      sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap,sourceBitmap.getWidth(), sourceBitmap.getHeight(), true);
    }
    if ((w / backupBitmap.getWidth()) - 10 > (h / backupBitmap.getHeight()) - 10 ) {
      backupBitmap = Bitmap.createScaledBitmap(backupBitmap,backupBitmap.getWidth(), backupBitmap.getHeight(), true);
    }

    // Binding the canvases here is what lets endStroke's drawPath calls write into sourceBitmap;
    // strokes ended before the first size change have no bitmap to draw into.
    backupCanvas.setBitmap(backupBitmap);
    sourceCanvas.setBitmap(sourceBitmap);

  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    touched  = true;
    float x = event.getX();
    // Only y is offset; the raw coordinates are kept separately in the touchDown and touch fields.
    float y = event.getY() - touchOffsetY;

    touchEvents.add(1);

    switch (event.getAction()) {
      default:
        // ACTION_DOWN, ACTION_MOVE and any other non-UP action land here; ACTION_DOWN starts a stroke.
        if (drawingMode){startStroke(x, y); touchDownX = event.getX(); touchDownY = event.getY(); touchX = event.getX(); touchY = event.getY(); invalidate(); break;}
        // Both touchDown and touch fields take the raw coordinates on every event, so they always
        // hold the latest position.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {startStroke(x, y);} else {continueStroke(x, y);} touchDownX = event.getX(); touchDownY = event.getY(); touchX = event.getX(); touchY = event.getY(); invalidate(); break;
      case MotionEvent.ACTION_UP:
        // In drawing mode the stroke is never passed to endStroke, so the source bitmap is left
        // unchanged.
        if (drawingMode) { invalidate(); break;}
        endStroke(); invalidate();
        break;
    }
    // Returning true consumes the event, which keeps the MOVE and UP events of the gesture coming
    // to this listener.
    return true;
  }
}
