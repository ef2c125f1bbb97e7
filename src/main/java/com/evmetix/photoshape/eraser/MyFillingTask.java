package com.evmetix.photoshape.eraser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;

/**
 * Runs a flood fill off the UI thread behind a non-cancellable progress dialog, then passes the
 * result to the listener.
 */
public class MyFillingTask extends AsyncTask<Void, Void, Bitmap> {

    Activity activity;
    ProgressDialog pdialog;
    Bitmap bmp;
    FloodFilledImageLisner lisner;
    Point p1;
    String TAG = "MyFillingTask";

    int source, target,tollerance;

    public MyFillingTask(Activity paramActivity, Bitmap paramBitmap, Point paramPoint,
                         int paramInt1, int paramInt2,int paramInt3) {
        this.source = paramInt1;
        this.target = paramInt2;
        this.activity = paramActivity;
        this.pdialog = new ProgressDialog(paramActivity);
        this.bmp = paramBitmap;
        this.p1 = paramPoint;
        tollerance = paramInt3;
    }

    protected Bitmap doInBackground(Void[] paramArrayOfVoid) {
        // getPixel throws IllegalArgumentException if p1 lies outside the bitmap. The fill starts
        // from the colour found at p1.
        this.bmp = new FloodFill().floodFill_array(
                bmp,
                p1,
                (this.bmp).getPixel(this.p1.x, this.p1.y),
                this.target, tollerance);

        return this.bmp;
    }

    protected void onPostExecute(Bitmap paramBitmap) {
        super.onPostExecute(paramBitmap);
        // The listener is optional. Call setLisner before execute, or the filled bitmap is
        // dropped.
        if (this.lisner != null) {
            lisner.getFilledImage(paramBitmap);
        }
        // The dialog closes only after the listener has handled the bitmap.
        this.pdialog.dismiss();
    }

    protected void onPreExecute() {
        pdialog.setCancelable(false);
        pdialog.setTitle(activity.getString(R.string.filling_dialog_title));
        pdialog.setMessage(activity.getString(R.string.filling_dialog_message));
        pdialog.show();

        super.onPreExecute();
    }


    public void setLisner(FloodFilledImageLisner listener) {
        this.lisner = listener;
    }
}
