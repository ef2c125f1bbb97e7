/*
 * Takes the drawing view's current bitmap and stores it in CommonClass.FinalBit while a
 * non-cancelable progress dialog is showing. It then finishes the calling activity and opens
 * Background_ChangerClass. onPreExecute shows the dialog with the remove_image_text message,
 * doInBackground stores the bitmap, and onPostExecute dismisses the dialog before switching
 * screens.
 */
package com.evmetix.photoshape.eraser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

@SuppressLint({"NewApi"})
public class GetRemoverImage extends AsyncTask<Void, Void, Void> {
    Activity activity;
    DrawingView drawingView;
    ProgressDialog pDialog;

    public GetRemoverImage(Activity activity, DrawingView drawingView) {
        this.activity = activity;
        this.drawingView = drawingView;
        this.pDialog = new ProgressDialog(this.activity);
        // Neither back nor an outside tap can close the dialog, so it stays up until onPostExecute
        // dismisses it.
        this.pDialog.setCanceledOnTouchOutside(false);
        this.pDialog.setCancelable(false);
    }

    protected Void doInBackground(Void... params) {
        Bitmap bitmap = this.drawingView.getBitmap();
        try {

            // The result goes into a static field, so it outlives both this task and the calling
            // activity.
            CommonClass.FinalBit = bitmap;
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // onPostExecute already runs on the UI thread, so runOnUiThread runs this block
        // immediately.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                pDialog.dismiss();
                activity.finish();
                Intent intent = new Intent(activity, Background_ChangerClass.class);
                activity.startActivity(intent);

            }
        });
    }

    protected void onPreExecute() {
        super.onPreExecute();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                pDialog.setMessage(activity.getString(R.string.remove_image_text));
                pDialog.show();
            }
        });
    }
}
