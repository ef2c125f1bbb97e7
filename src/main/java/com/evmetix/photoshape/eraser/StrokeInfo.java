/*
 * Plain record for one entry in EraserView's stroke list. It holds a path, colour, width and text
 * flag, while text, x and y are package fields set outside the constructor.
 */
package com.evmetix.photoshape.eraser;

import android.graphics.Path;

class StrokeInfo
{
  String text;
  int x;
  int y;
  /**
   * Held by reference, so edits the view makes to this Path later appear when it is replayed.
   */
  private Path path;
  private int color;
  private boolean isText;
  private int strokeWidth = 20;

  public StrokeInfo(EraserView view,Path path, int color, boolean text, int strokeWidth )
  {
    this.path = path;
    this.color = color;
    this.isText = text;
    this.strokeWidth = strokeWidth;
  }


  public int getStrokeWidth() {
    return strokeWidth;
  }

  public Path getPath() {
    return path;
  }

  public int getColor() {
    return color;
  }

  public boolean isText() {
    return isText;
  }
}
