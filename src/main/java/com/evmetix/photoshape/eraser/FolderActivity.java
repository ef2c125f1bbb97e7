/*
 * Shows the images saved in the app's output folder as a grid, opens any of them in a zoom dialog
 * with share and delete buttons, and may show an ad when the user leaves. onCreate finds the
 * folder, fills the path and name arrays from its listing, and hands both arrays to
 * GridViewAdapter. A grid position indexes both arrays. Deleting a file restarts the activity with
 * its own intent, so the folder is listed again. Back goes through BackPressedAd, which shows the
 * interstitial if it has loaded, and every path ends in BackScreen returning to StartActivity.
 */
package com.evmetix.photoshape.eraser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FolderActivity extends Activity {
    File destination;
    /**
     * Both arrays start empty, so the adapter and the length check below still work when the
     * folder cannot be listed. FilePathStrings[i] and FileNameStrings[i] both describe
     * listFile[i].
     */
    private String[] FilePathStrings = new String[0];
    private String[] FileNameStrings = new String[0];
    private File[] listFile = new File[0];
    boolean isPresent;
    /**
     * Static so that SetTEXTNOFAV can reach it. It holds the "no images" layout, which is made
     * visible only when the listing has no entries.
     */
    static LinearLayout txt_nofav;
    GridView gv;
    GridViewAdapter adapter;

    Dialog dialog;
    Typeface typeface;
    AdView admob_banner_view;
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest, interstial_adRequest;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any exception during setup is caught and printed, and the activity keeps whatever views
        // were set up before the failure.
        try {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView, so the title bar is removed
            // and fullscreen is set first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.activity_folder);
            // LoadAd looks up the banner view in the inflated layout, so it must run after
            // setContentView.
            LoadAd();
            typeface = Typeface.createFromAsset(this.getAssets(), "font21.ttf");

            try {
                // When external storage is mounted, the folder is external
                // root/account_name/folder_name, created with its parents if absent. Otherwise
                // getDir gives a private internal directory named account_name_folder_name,
                // creating it if needed.
                isPresent = android.os.Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED);
                if (isPresent) {
                    destination = new File(
                            Environment.getExternalStorageDirectory() + "/"
                                    + getString(R.string.account_name) + "/" + getString(R.string.folder_name));
                    if (!destination.exists()) {
                        destination.mkdirs();
                    }
                } else {
                    destination = this.getDir(getString(R.string.account_name) + "_" + getString(R.string.folder_name),
                            MODE_PRIVATE);
                }
            } catch (Exception ex) {
                ex.toString();

            }

            txt_nofav = (LinearLayout) findViewById(R.id.ll_nofav);
            if (destination.isDirectory()) {
                Log.i("in if of isdirectory", "if");
                listFile = destination.listFiles();
                // listFiles returns null on an I/O error, so null is replaced with an empty array
                // to keep the loop and the length check valid.
                if (listFile == null)
                    listFile = new File[0];
                FilePathStrings = new String[listFile.length];
                FileNameStrings = new String[listFile.length];

                for (int i = 0; i < listFile.length; i++) {
                    FilePathStrings[i] = listFile[i].getAbsolutePath();
                    FileNameStrings[i] = listFile[i].getName();
                }
            }
            // An empty folder, or a destination that is not a directory, leaves the length at 0
            // and reveals the message. The grid is still built, with empty arrays.
            if (listFile.length == 0) {
                Log.i("empty", "asdfasdf");
                SetTEXTNOFAV();
            }

            gv = (GridView) findViewById(R.id.gridview);

            adapter = new GridViewAdapter(this, FilePathStrings, FileNameStrings);
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    // The grid position indexes FilePathStrings directly, because the adapter was
                    // built from that array.
                    zoomImage(position);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Loads the banner into the layout's banner view and starts loading an interstitial. The
     * interstitial's close callback calls BackScreen, so closing the ad completes the back
     * navigation that showed it.
     */
    private void LoadAd() {
        admob_banner_view = (AdView) findViewById(R.id.banner_ad);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view.loadAd(banner_adRequest);

        admob_interstitial = new InterstitialAd(this);
        admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);
        admob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                BackScreen();
            }
        });

        // Load ads into Interstitial Ads
        admob_interstitial.loadAd(new AdRequest.Builder()
                .build());

    }


    /**
     * The interstitial is shown only once it has finished loading, and navigation then waits for
     * onAdClosed. If it is missing or still loading, the screen goes back at once.
     */
    private void BackPressedAd() {
        if (admob_interstitial != null) {
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * Finishes this screen and opens StartActivity. It is reached either directly from the back
     * path or after an ad closes.
     */
    protected void BackScreen() {
        finish();
        Intent i = new Intent(getApplicationContext(), StartActivity.class);
        startActivity(i);

    }

    /**
     * Builds a borderless dialog showing the image at position, decoded from its stored path, with
     * share and delete buttons.
     */
    private void zoomImage(final int position) {
        dialog = new Dialog(FolderActivity.this);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.image_zoomdialog);
        ImageView imageview = (ImageView) dialog.findViewById(R.id.SavedImage);

        // The share button reuses this decoded bitmap rather than reading the file again.
        Bitmap bmp = BitmapFactory.decodeFile(FilePathStrings[position]);
        imageview.setImageBitmap(bmp);

        dialog.show();

        ImageView share = (ImageView) dialog.findViewById(R.id.btnshare);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                sharingIntent.setType("image/jpeg");
                // The stream extra is a media store content Uri, which the target can open.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, getImageUri(FolderActivity.this, bmp));
                startActivity(Intent.createChooser(
                        sharingIntent, "Share image using"));

            }
        });

        ImageView delete = (ImageView) dialog.findViewById(R.id.btndelete);
        final Dialog zoomDialog = dialog;
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dialog is reassigned to the confirmation dialog, so later dismiss() calls
                // close the confirmation; Yes closes the zoom dialog through zoomDialog.
                dialog = new Dialog(FolderActivity.this);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog);

                TextView txtmsg = (TextView) dialog.findViewById(R.id.txtmsg);
                txtmsg.setText("Do you want to delete\nthis image");
                txtmsg.setTypeface(typeface);
                Button btyes = (Button) dialog.findViewById(R.id.btyes);
                btyes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        zoomDialog.dismiss();
                        // After the file at the stored path is deleted, the activity finishes and
                        // restarts with its own intent, so onCreate lists the folder again.
                        File f = new File(FilePathStrings[position]);
                        f.delete();
                        adapter.notifyDataSetChanged();
                        gv.setAdapter(adapter);
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);

                    }
                });
                Button btno = (Button) dialog.findViewById(R.id.btno);
                btno.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                dialog.show();


            }
        });

    }

    /**
     * Inserts the bitmap into the shared image media store under the title "Title" and parses the
     * returned string into a content Uri.
     */
    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Static so it can be called without an instance, but it relies on onCreate having already set
     * txt_nofav.
     */
    public static void SetTEXTNOFAV() {
        txt_nofav.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the ad check instead of the default finish.
        BackPressedAd();
    }
}
