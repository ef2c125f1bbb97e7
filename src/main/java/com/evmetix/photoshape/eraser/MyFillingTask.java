/*
 * Runs a flood fill on a bitmap off the UI thread behind a non-cancelable progress dialog, then
 * passes the filled bitmap to an optional listener. doInBackground reads the seed colour from the
 * bitmap at point and passes it to FloodFill.floodFill_array together with target and tollerance.
 * onPostExecute delivers the result on the UI thread and then dismisses the dialog.
 */
package com.evmetix.photoshape.eraser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;

public class MyFillingTask extends AsyncTask<Void, Void, Bitmap> {

    Activity activity;
    ProgressDialog pdialog;
    Bitmap bmp;
    FloodFilledImageLisner lisner;
    Point point;
    String TAG = "MyFillingTask";

    int source, target,tollerance;

    public MyFillingTask(Activity activity, Bitmap bitmap, Point point,
                         int source, int target,int tollerance) {
        this.source = source;
        this.target = target;
        this.activity = activity;
        this.pdialog = new ProgressDialog(activity);
        this.bmp = bitmap;
        this.point = point;
        this.tollerance = tollerance;
    }

    protected Bitmap doInBackground(Void... params) {
        // getPixel throws IllegalArgumentException if point lies outside the bitmap. The fill starts
        // from the colour found at point.
        this.bmp = new FloodFill().floodFill_array(
                bmp,
                point,
                this.bmp.getPixel(this.point.x, this.point.y),
                this.target, tollerance);

        // The filled bitmap replaces bmp, and onPostExecute receives it as result.
        return this.bmp;
    }

    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // Without a listener the result is dropped, so setLisner must be called before the task
        // finishes for the filled image to be delivered.
        if (this.lisner != null) {
            lisner.getFilledImage(result);
        }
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
