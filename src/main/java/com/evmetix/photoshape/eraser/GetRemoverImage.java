package com.evmetix.photoshape.eraser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Stores the DrawingView bitmap in CommonClass.FinalBit behind a non-cancellable progress dialog,
 * then replaces the calling activity with Background_ChangerClass.
 */
@SuppressLint({"NewApi"})
public class GetRemoverImage extends AsyncTask<Void, Void, Void> {
    Activity activity;
    DrawingView drawingView;
    ProgressDialog pDialog;

    public GetRemoverImage(Activity paramActivity, DrawingView paramDrawingView) {
        this.activity = paramActivity;
        this.drawingView = paramDrawingView;
        this.pDialog = new ProgressDialog(this.activity);
        this.pDialog.setCanceledOnTouchOutside(false);
        this.pDialog.setCancelable(false);
    }

    protected Void doInBackground(Void[] paramArrayOfVoid) {
        // getBitmap runs on the background thread and outside the try, so its exceptions are not
        // caught here.
        Bitmap localBitmap = this.drawingView.getBitmap();
        try {

            CommonClass.FinalBit = localBitmap;
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onPostExecute(Void paramVoid) {
        super.onPostExecute(paramVoid);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                pDialog.dismiss();
                // The caller finishes before the next screen starts, so back does not return to
                // it.
                activity.finish();
                Intent localIntent = new Intent(activity, Background_ChangerClass.class);
                activity.startActivity(localIntent);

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
