/*
 * Cuts a photo read from CommonClass.CropBit into one of sixty overlay shapes, stores the result
 * in CommonClass.FinalBit and starts Background_ChangerClass. A grid position from 0 to 59 is the
 * single key. selectBorder turns it into shapeIndex and an outline image, applyBorder puts that
 * outline on cp_face_template, and showTemplate later swaps in the matching mask for the same
 * index. Both toolbar actions first pass through BackPressedAd, which may show an interstitial,
 * before reaching BackScreen, where IsShape chooses between opening the shape grid and producing
 * the cut image. A gallery pick can replace the photo, and every layered view is then resized to
 * the new bitmap's pixel size.
 */
package com.evmetix.photoshape.eraser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Silences lint warnings about calls above the minimum API level for the whole class.
 */
@SuppressLint("NewApi")
public class CropActivity extends Activity {
	/**
	 * Photo being shaped, set in onCreate and replaced by a gallery pick in onActivityResult; its
	 * width and height size the four layered views.
	 */
	Bitmap originalBitmap;
	/**
	 * Request code for the gallery pick; onActivityResult acts only on results with this code
	 * together with RESULT_OK.
	 */
	public static final int MEDIA_GALLERY = 1;
	RelativeLayout bottomlayout,shapelyt;
	private Dialog shapeDialog;
	/**
	 * appliedIndex takes the value of savedIndex whenever applyBorder gets past its isReady check.
	 */
	private int savedIndex,appliedIndex;
	/**
	 * Static, so the field is shared by every instance of this activity and holds the view found
	 * by whichever instance ran onCreate last.
	 */
	static ImageView cp_img;
	
	
	// shape edit variables......
	
	Bitmap shapebitmap,templateBitmap;
	/**
	 * Overlay view: it shows the outline from selectBorder while editing and the mask from
	 * showTemplate just before capture; static like cp_img.
	 */
	static ImageView cp_face_template;
	static boolean isEnabled;
	EraserView overlay;
	RelativeLayout container;
	/**
	 * Shape index from 0 to 59: each group of three shares one outline, and the remainder picks
	 * the shape, feather or morefeather mask in showTemplate.
	 */
	int shapeIndex;
	/**
	 * Outline decoded by selectBorder; null until the first selectBorder call, which onCreate
	 * makes with position 0.
	 */
	Bitmap borderBitmap = null;
	private Matrix matrix = new Matrix();
	
	/**
	 * Grid icons in the same order as the indices of selectBorder and showTemplate, so a tapped
	 * grid position is used directly as shapeIndex; each shape number appears three times, as
	 * shape, feather and morefeather icons.
	 */
	public static final Integer[] shapeIconIds  = {
		R.drawable.shape_icon1,
		R.drawable.feather_icon1,
		R.drawable.morefeather_icon1,
		R.drawable.shape_icon2,
		R.drawable.feather_icon2,
		R.drawable.morefeather_icon2,
		R.drawable.shape_icon3,
		R.drawable.feather_icon3,
		R.drawable.morefeather_icon3,
		R.drawable.shape_icon4,
		R.drawable.feather_icon4,
		R.drawable.morefeather_icon4,
		R.drawable.shape_icon5,
		R.drawable.feather_icon5,
		R.drawable.morefeather_icon5,
		R.drawable.shape_icon6,
		R.drawable.feather_icon6,
		R.drawable.morefeather_icon6,
		R.drawable.shape_icon7,
		R.drawable.feather_icon7,
		R.drawable.morefeather_icon7,
		R.drawable.shape_icon8,
		R.drawable.feather_icon8,
		R.drawable.morefeather_icon8,
		R.drawable.shape_icon9,
		R.drawable.feather_icon9,
		R.drawable.morefeather_icon9,
		R.drawable.shape_icon10,
		R.drawable.feather_icon10,
		R.drawable.morefeather_icon10,
		R.drawable.shape_icon11,
		R.drawable.feather_icon11,
		R.drawable.morefeather_icon11,
		R.drawable.shape_icon12,
		R.drawable.feather_icon12,
		R.drawable.morefeather_icon12,
		R.drawable.shape_icon13,
		R.drawable.feather_icon13,
		R.drawable.morefeather_icon13,
		R.drawable.shape_icon14,
		R.drawable.feather_icon14,
		R.drawable.morefeather_icon14,
		R.drawable.shape_icon15,
		R.drawable.feather_icon15,
		R.drawable.morefeather_icon15,
		R.drawable.shape_icon16,
		R.drawable.feather_icon16,
		R.drawable.morefeather_icon16,
		R.drawable.shape_icon17,
		R.drawable.feather_icon17,
		R.drawable.morefeather_icon17,
		R.drawable.shape_icon18,
		R.drawable.feather_icon18,
		R.drawable.morefeather_icon18,
		R.drawable.shape_icon19,
		R.drawable.feather_icon19,
		R.drawable.morefeather_icon19,
		R.drawable.shape_icon20,
		R.drawable.feather_icon20,
		R.drawable.morefeather_icon20};
	
	
	GridView shapeGrid;
	/**
	 * isReady gates applyBorder; IsShape picks the branch in BackScreen and is set by the two
	 * button handlers just before BackPressedAd, which leave IsCrop as its opposite.
	 */
	boolean isReady,IsShape=false,IsCrop=false;
	
	/**
	 * Shows the outline from the last selectBorder call on cp_face_template, but only while
	 * isReady is true, so call it after selectBorder; otherwise the previous outline stays, or
	 * null before any selection.
	 */
	public void applyBorder(){
		if(isReady){
			appliedIndex = savedIndex;
			// A new MultiTouchListener is attached on each call, replacing whatever touch listener
			// the overlay had before.
			MultiTouchListener listener = new MultiTouchListener(); 
			cp_face_template.setOnTouchListener(listener);
			
			cp_face_template.setImageBitmap(borderBitmap);
			matrix.reset();
		}
	}
	private float zoom=0;
	
 /**
  * Maps a grid position to shapeIndex and an outline whose number is position / 3 + 1, so
  * positions 24, 25 and 26 all load border_shape9 (24 / 3 = 8, plus 1). A position outside 0 to 59
  * matches no branch and leaves both shapeIndex and borderBitmap as they were. Each call decodes a
  * fresh bitmap from resources.
  */
 public void selectBorder(int position)
    {
    	// Position 0 has its own if; the else-if chain below starts at 1, so 0 matches nothing
    	// further down.
    	if(position==0){
			shapeIndex=0;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape1);
		}
    	if (position == 1) {
			shapeIndex = 1;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape1);
		}
		else if (position == 2) {
			shapeIndex = 2;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape1);
		}
		else if (position == 3) {
			shapeIndex = 3;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape2);
		}
		else if (position == 4) {
			shapeIndex = 4;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape2);
		}
		else if (position == 5) {
			shapeIndex = 5;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape2);
		}
		else if (position == 6) {
			shapeIndex = 6;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape3);
		}
		else if (position == 7) {
			shapeIndex = 7;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape3);		
		}
		else if (position == 8) {
			shapeIndex = 8;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape3);
		}
		else if (position == 9) {
			shapeIndex = 9;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape4);
		}
		else if (position == 10) {
			shapeIndex = 10;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape4);
		}
		else if (position == 11) {
			shapeIndex = 11;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape4);		
		}
		else if (position == 12) {
			shapeIndex = 12;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape5);
		}
		else if (position == 13) {
			shapeIndex = 13;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape5);
		}
		else if (position == 14) {
			shapeIndex = 14;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape5);
		}
		else if (position == 15) {
			shapeIndex = 15;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape6);
		}
		else if (position == 16) {
			shapeIndex = 16;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape6);
		}
		else if (position == 17) {
			shapeIndex = 17;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape6);
		}
		else if (position == 18) {
			shapeIndex = 18;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape7);
		}
		else if (position == 19) {
			shapeIndex = 19;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape7);		
		}
		else if (position == 20) {
			shapeIndex = 20;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape7);
		}
		else if (position == 21) {
			shapeIndex = 21;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape8);
		}
		else if (position == 22) {
			shapeIndex = 22;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape8);
		}
		else if (position == 23) {
			shapeIndex = 23;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape8);
		}
		else if (position == 24) {
			shapeIndex = 24;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape9);
		}
		else if (position == 25) {
			shapeIndex = 25;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape9);
		}
		else if (position == 26) {
			shapeIndex = 26;
    borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape9);
		}
		else if (position == 27) {
			shapeIndex = 27;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape10);
		}
		else if (position == 28) {
			shapeIndex = 28;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape10);
		}
		else if (position == 29) {
			shapeIndex = 29;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape10);
		}
		else if (position == 30) {
			shapeIndex = 30;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape11);
		}
		else if (position == 31) {
			shapeIndex = 31;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape11);
		}
		else if (position == 32) {
			shapeIndex = 32;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape11);
		}
		else if (position == 33) {
			shapeIndex = 33;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape12);
		}
		else if (position == 34) {
			shapeIndex = 34;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape12);
		}
		else if (position == 35) {
			shapeIndex = 35;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape12);
		}
		else if (position == 36) {
			shapeIndex = 36;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape13);
		}
		else if (position == 37) {
			shapeIndex = 37;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape13);
		}
		else if (position == 38) {
			shapeIndex = 38;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape13);
		}
		else if (position == 39) {
			shapeIndex = 39;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape14);
		}
		else if (position == 40) {
			shapeIndex = 40;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape14);
		}
		else if (position == 41) {
			shapeIndex = 41;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape14);
		}
		else if (position == 42) {
			shapeIndex = 42;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape15);
		}
		else if (position == 43) {
			shapeIndex = 43;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape15);
		}
		else if (position == 44) {
			shapeIndex = 44;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape15);
		}
		else if (position == 45) {
			shapeIndex = 45;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape16);
		}
		else if (position == 46) {
			shapeIndex = 46;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape16);
		}
		else if (position == 47) {
			shapeIndex = 47;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape16);
		}
		else if (position == 48) {
			shapeIndex = 48;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape17);
		}
		else if (position == 49) {
			shapeIndex = 49;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape17);
		}
		else if (position == 50) {
			shapeIndex = 50;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape17);
		}
		else if (position == 51) {
			shapeIndex = 51;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape18);
		}
		else if (position == 52) {
			shapeIndex = 52;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape18);
		}
		else if (position == 53) {
			shapeIndex = 53;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape18);
		}
		else if (position == 54) {
			shapeIndex = 54;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape19);
		}
		else if (position == 55) {
			shapeIndex = 55;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape19);
		}
		else if (position == 56) {
			shapeIndex = 56;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape19);
		}
		else if (position == 57) {
			shapeIndex = 57;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape20);
		}
		else if (position == 58) {
			shapeIndex = 58;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape20);
		}
		else if (position == 59) {
			shapeIndex = 59;
			borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape20);
		}
        
    }

 /**
  * Loads the mask for the current shapeIndex into cp_face_template, replacing the outline. The
  * shape number is shapeIndex / 3 + 1 and the remainder picks the variant, so index 25 gives 9
  * with remainder 1 and loads feather_shape9. An index outside 0 to 59 leaves templateBitmap and
  * the overlay unchanged. CaptureFace1 calls this right before reading the drawing cache, so the
  * capture holds the mask rather than the outline.
  */
 public void showTemplate(){
	 // Index 0 has its own if, separate from the else-if chain that starts at 1.
	 if(shapeIndex==0){
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape1);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	 if (shapeIndex == 1) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape1);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 2) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape1);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 3) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape2);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 4) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape2);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 5) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape2);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 6) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape3);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 7) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape3);
			cp_face_template.setImageBitmap(templateBitmap);		
		}
	else if (shapeIndex == 8) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape3);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 9) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape4);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 10) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape4);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 11) {
			templateBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.morefeather_shape4);
			cp_face_template.setImageBitmap(templateBitmap);		
		}
	else if (shapeIndex == 12) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape5);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 13) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape5);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 14) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape5);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 15) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape6);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 16) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape6);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 17) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape6);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 18) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape7);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 19) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape7);
			cp_face_template.setImageBitmap(templateBitmap);		
		}
	else if (shapeIndex == 20) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape7);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 21) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape8);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 22) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape8);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 23) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape8);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 24) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape9);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 25) {
			templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape9);
			cp_face_template.setImageBitmap(templateBitmap);
		}
	else if (shapeIndex == 26) {
    templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape9);
    cp_face_template.setImageBitmap(templateBitmap);
}
	else if (shapeIndex == 27) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape10);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 28) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape10);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 29) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape10);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 30) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape11);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 31) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape11);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 32) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape11);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 33) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape12);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 34) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape12);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 35) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape12);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 36) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape13);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 37) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape13);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 38) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape13);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 39) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape14);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 40) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape14);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 41) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape14);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 42) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape15);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 43) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape15);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 44) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape15);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 45) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape16);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 46) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape16);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 47) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape16);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 48) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape17);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 49) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape17);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 50) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape17);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 51) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape18);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 52) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape18);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 53) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape18);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 54) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape19);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 55) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape19);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 56) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape19);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 57) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shape20);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 58) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.feather_shape20);
		cp_face_template.setImageBitmap(templateBitmap);
	}
	else if (shapeIndex == 59) {
		templateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.morefeather_shape20);
		cp_face_template.setImageBitmap(templateBitmap);
	}
    
 }
	boolean isBusy;
	AdView admob_banner_view;
	AdRequest banner_adRequest,interstial_adRequest;
	InterstitialAd admob_interstitial;
	RelativeLayout main;
	
	/**
	 * Builds the screen and shows the starting outline for index 0. Everything runs inside one
	 * try, so any exception, such as a null CommonClass.CropBit reaching getWidth, is printed and
	 * the remaining steps are skipped.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		try{
			// requestWindowFeature has to run before setContentView; Android rejects feature
			// requests once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_crop);
			
			// LoadAd looks up the banner view, so setContentView must have run first.
			LoadAd();
			
			main=(RelativeLayout)findViewById(R.id.mainr);
			container = (RelativeLayout) findViewById(R.id.rel);
			cp_img = (ImageView) findViewById(R.id.cp_img);
			cp_face_template = (ImageView) findViewById(R.id.cp_face_template);
			
			bottomlayout=(RelativeLayout)findViewById(R.id.bottomlayout);
			
			// The photo is read from the static CommonClass.CropBit, not from the launching
			// Intent.
			originalBitmap = CommonClass.CropBit;
			
			// Must be true before applyBorder below, or the starting outline would not be shown.
			isReady=true;
			
			bottomlayout.bringToFront();
			
				shapebitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape1);
				// Index 0 selects outline 1 and, at capture time, mask shape1, so cutting without
				// opening the grid uses the first shape.
				selectBorder(0);
				applyBorder();
			 cp_img.setImageBitmap(originalBitmap);
			 shapelyt=(RelativeLayout)findViewById(R.id.shapelyt);
			 // All four layers get the bitmap's own pixel size; for example, a 340 x 255 photo
			 // makes main, cp_img, shapelyt and cp_face_template each 340 x 255 px, so shapelyt,
			 // whose drawing cache becomes the mask, is laid out at the photo's size.
			 RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(originalBitmap.getWidth(),originalBitmap.getHeight());
			 
			 main.setLayoutParams(rl);
			 cp_img.setLayoutParams(rl);
			 shapelyt.setLayoutParams(rl);
			 cp_face_template.setLayoutParams(rl);
		
			 
		}catch(Exception e){e.printStackTrace();}
	}	
	
	/**
	 * Loads a banner into the layout's banner view and an interstitial for BackPressedAd. The
	 * interstitial's listener calls BackScreen when the ad is closed, so an action that shows the
	 * ad resumes only after the user dismisses it; load success or failure triggers nothing.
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
		admob_interstitial.loadAd(new AdRequest.Builder().build());
	}
	
	/**
	 * Route taken by both toolbar buttons: a loaded interstitial is shown and BackScreen waits for
	 * onAdClosed; otherwise BackScreen runs at once. IsShape must already be set, because
	 * BackScreen reads it whenever it finally runs.
	 */
	private void  BackPressedAd(){
		   if(admob_interstitial != null){
				if(admob_interstitial.isLoaded()){
					admob_interstitial.show();
				}else{
					BackScreen();
				}
			}else{
				BackScreen();
			}
	}
	
	/**
	 * If IsShape is true, opens the shape picker; otherwise cuts the photo and leaves this screen.
	 * It runs either directly from BackPressedAd or later from the interstitial's onAdClosed.
	 */
	protected void  BackScreen(){
		if (IsShape) {
			// A new dialog is built each time this branch runs; the grid's click listener
			// dismisses it through the shapeDialog field, which therefore points at the newest
			// dialog.
			shapeDialog = new Dialog(CropActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar);
			shapeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(
					R.layout.creation_display, null);
			shapeDialog.setContentView(view);

			shapeDialog.setCancelable(true);

			// A transparent window background, so only the inflated grid layout is visible over
			// the activity.
			shapeDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			// The window attributes are edited in place so the dialog fills the screen with its
			// content centred.
			shapeDialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
			shapeDialog.getWindow().getAttributes().height = LayoutParams.MATCH_PARENT;
			shapeDialog.getWindow().setGravity(Gravity.CENTER);

			shapeGrid = (GridView) view.findViewById(R.id.gridview);
			// The adapter gets shapeIconIds, so grid positions equal the indices of that array and
			// of selectBorder.
			shapeGrid.setAdapter(new FaceTemplateAdapter(this, getApplicationContext(), shapeIconIds));
			shapeGrid.setOnItemClickListener(new ShapeItemClickListener(this));

			shapeDialog.show();
		}
		else {
			// CaptureFace1 swaps in the mask for shapeIndex and captures shapelyt; Shape then
			// scales the photo to that capture's size and keeps it only where the capture is
			// opaque.
			Bitmap bitmap = Shape(originalBitmap, CaptureFace1());			
			// The result is handed on through the static CommonClass.FinalBit, not the Intent;
			// finish removes this screen from the back stack.
			CommonClass.FinalBit=bitmap;
			startActivity(new Intent(getApplicationContext(),Background_ChangerClass.class));
			this.finish();
		}
	}
	
	// shape tool
		class ShapeItemClickListener implements OnItemClickListener{
			/**
			 * The activity argument is not stored; as an inner class, the listener reaches the
			 * activity's fields directly.
			 */
			ShapeItemClickListener(CropActivity shapeActivity){
			}
			/**
			 * Applies the tapped shape; the position is used directly as the shape index, so the
			 * grid must follow shapeIconIds order.
			 */
			@Override
			public void onItemClick(AdapterView adapter, View arg1, int position,
					long arg3) {
				
				// The overlay is shown again, and the EraserView overlay is removed from container
				// if it is a child there.
				cp_face_template.setVisibility(View.VISIBLE);
				container.removeView(overlay);
				// Dismisses the most recent dialog built by BackScreen.
				shapeDialog.dismiss();
				// isReady is set before applyBorder so the new outline is shown.
				isReady = true;
				selectBorder(position);
				applyBorder();
			}
		}
		/**
		 * Returns the drawing cache of shapelyt after showTemplate has put the mask on the
		 * overlay; Shape uses it as the mask. getDrawingCache returns the view's own cached
		 * bitmap, which the view may rebuild on later calls.
		 */
		protected Bitmap CaptureFace1(){
			
			showTemplate();
			// The drawing cache is switched on here and stays on after this call.
			shapelyt.setDrawingCacheEnabled(true);
			Bitmap bitmap = shapelyt.getDrawingCache(true);
			return bitmap;
		}
		
		/**
		 * Shape a bitmap with another bitmap.
		 * @param src - The source bitmap
		 * @param mask - The mask to use for shape
		 * @return - The shaped bitmap
		 */
		public static Bitmap Shape(Bitmap src, Bitmap mask) {
			// The photo is first scaled, without filtering, to the mask's width and height, so the
			// mask sets the output size; for example, a 680 x 510 photo with a 340 x 255 mask is
			// halved in each direction.
			Bitmap shaped_original_bitmap = null;
			
			try {
					// scaling bitmap to mask size
					src = Bitmap.createScaledBitmap(src, mask.getWidth(), mask.getHeight(), false);

					// creating bitmap to store result
					shaped_original_bitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);

					// preparing canvas for drawing
					Canvas canvas = new Canvas(shaped_original_bitmap);

					// creating paint with PorterDuffXfermode
					Paint paint = new Paint();
					// DST_IN keeps the photo already drawn and multiplies it by the alpha of what
					// is drawn next. A fully transparent mask pixel clears the result, an opaque
					// one keeps the photo, and a mask alpha of 128 leaves that photo pixel at
					// about half opacity.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

					// Draw original bitmap onto canvas
					canvas.drawBitmap(src, 0, 0, null);

					// draw mask onto canvas using paint
					canvas.drawBitmap(mask, 0, 0, paint);

					// Clearing the mode affects only this local paint, after drawing is done.
					paint.setXfermode(null);
			}
			catch (Exception e) {
				e.printStackTrace();
				shaped_original_bitmap = null;
			}
			
			return shaped_original_bitmap;
		}
		
		/**
		 * Crop button: clears IsShape so that BackScreen, after any interstitial, cuts the photo
		 * and moves on.
		 */
		public void onCropImageButton(View v){
			IsShape = false;
			IsCrop = true;
			BackPressedAd();
		}
		/**
		 * Template button: sets IsShape so that BackScreen, after any interstitial, opens the
		 * shape grid.
		 */
		public void onChangeTemplateButton(View v){
			IsShape = true;
			IsCrop = false;
			BackPressedAd();
		}
		static Bitmap cachedBitmap;
		/**
		 * Opens the system picker on external images; the chosen item comes back in
		 * onActivityResult under MEDIA_GALLERY.
		 */
		public void onChangeImageButton(View v){
			Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, MEDIA_GALLERY);
		}
		/**
		 * Resolves the picked content URI to a file path by reading the MediaStore DATA column of
		 * the query's first row. The lookup happens only when the result Intent carries no MIME
		 * type; otherwise imgPath is returned unchanged.
		 */
		private String getGalleryImagePath(Intent data) {
			String imgPath="";
			Uri imgUri = data.getData();
			if(data.getType()==null){
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				Cursor cursor = getContentResolver().query(imgUri, filePathColumn, null, null, null);
				try {
					// Only the first row is read; finally closes the cursor whether or not reading
					// succeeds.
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					imgPath = cursor.getString(columnIndex);
				} finally {
					cursor.close();
				}
			}
			return imgPath;
		} 
		/**
		 * Picks a decode sample size from bounds already read into the options: the longer side
		 * divided by size, rounded to the nearest whole number. A 4000 x 3000 image with size 340
		 * gives round(11.76) = 12, and a 3000 x 4000 portrait uses its height for the same result.
		 * An image whose longer side is under half of size gives 0, which BitmapFactory treats as
		 * 1, meaning no subsampling.
		 */
		private int calculateImageSize(BitmapFactory.Options option, int size) {
	        int h = option.outHeight;
	        int w = option.outWidth;
	        int sampleSize;

			if (w >= h)
	            sampleSize = Math.round((float) w / (float) size);
	        else
	        	sampleSize = Math.round((float) h / (float) size);
	        return sampleSize;
		}
		/**
		 * Handles only a successful gallery pick; any other request code or result is ignored.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == MEDIA_GALLERY && resultCode == RESULT_OK) {
				String path = getGalleryImagePath(data);
				BitmapFactory.Options o = new BitmapFactory.Options();
				// With inJustDecodeBounds set, decodeFile fills in only the image size in o and
				// returns no pixels, so calculateImageSize can work on a large file without
				// loading it.
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, o);
				// Must be turned off again, or the second decodeFile would also return no bitmap.
				o.inJustDecodeBounds = false;
				// 340 is the target length for the longer side, passed to calculateImageSize.
				o.inSampleSize = calculateImageSize(o, 340);
				Bitmap picked = BitmapFactory.decodeFile(path, o);
				// A pick that gives no readable file keeps the photo being shaped.
				if (picked == null)
					return;
				// The new photo is shown at once, while the overlay and shapeIndex keep their
				// current values.
				originalBitmap = picked;
				cp_img.setImageBitmap(originalBitmap);
				// Sized as onCreate sizes the first photo, so it is shown and cut at its own size.
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(originalBitmap.getWidth(), originalBitmap.getHeight());
				main.setLayoutParams(rl);
				cp_img.setLayoutParams(rl);
				shapelyt.setLayoutParams(rl);
				cp_face_template.setLayoutParams(rl);
			}
		}
			
		
		/**
		 * Back finishes directly, skipping the interstitial and BackScreen, so nothing is stored
		 * in CommonClass.FinalBit.
		 */
		@Override
		public void onBackPressed() {
			finish();
		}
}
