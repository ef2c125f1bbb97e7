/*
 * Shows the cropped image from CommonClass.CropBit and immediately opens a dialog with two
 * choices: shape opens CropActivity, and hand opens Eraser_Activity. Either choice dismisses the
 * dialog, starts the chosen screen and finishes this one, so going back from there does not return
 * here.
 */
package com.evmetix.photoshape.eraser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class MasterActivity extends Activity {
    Dialog dialog;
    public static String savedPath;
    public static Bitmap saveBit;
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);

        img = (ImageView) findViewById(R.id.imageView_Crop);

        img.setImageBitmap(CommonClass.CropBit);

        // The dialog opens straight after the layout is set, so the crop preview stays visible
        // behind it.
        Show_OptionDialog();
    }

    private void Show_OptionDialog() {
        dialog = new Dialog(MasterActivity.this,
                R.style.TemplateDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_selection);
        View shapeBtn = dialog
                .findViewById(R.id.shapeBtn);
        shapeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), CropActivity.class);
                startActivity(intent);
                MasterActivity.this.finish();
            }
        });
        View handBtn = dialog
                .findViewById(R.id.handBtn);
        handBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), Eraser_Activity.class);
                startActivity(intent);
                MasterActivity.this.finish();
            }
        });
        dialog.show();
        // The dialog is cancelable, so back closes only the dialog and leaves the preview. A
        // second back then finishes the activity through onBackPressed.
        dialog.setCancelable(true);
    }


    @Override
    public void onBackPressed() {
        // Back just finishes, with no ad and no explicit navigation, returning to whatever screen
        // is underneath.
        finish();
    }
}
