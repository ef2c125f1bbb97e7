/*
 * Fills a LinearLayout with 100 by 100 thumbnail ImageViews, one per array entry, and each
 * thumbnail reports its index to a SetEffectsListener when tapped. loadBackground takes drawable
 * ids directly and reports through onStickerSelect. loadEffects takes its thumbnails from
 * CommonClass.effects_image and reports through onEffectSelect. Both methods first clear the
 * layout's existing views.
 */
package com.evmetix.photoshape.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class UtilUIEffectMenu {
	public static ArrayList<ImageView> views = new ArrayList<ImageView>();

	public static void loadBackground(Context ctx,
			final LinearLayout linearLayout,
			final SetEffectsListener seteffectListener, int[] imageIds) {
		// These sizes are raw pixels rather than dp, so the thumbnails appear smaller on denser
		// screens.
		int height = 100;
		int width = height;

		if (linearLayout != null)
			linearLayout.removeAllViewsInLayout();
		// An empty array just clears the strip.
		for (int j = 0; j < imageIds.length; j++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					width, height);
			layoutParams.setMargins(5, 5, 5, 5);
			final ImageView imageView = new ImageView(ctx);
			imageView.setLayoutParams(layoutParams);
			imageView.setImageResource(imageIds[j]);
			// The view id is set to the array index and read back in the click handler, so the
			// third thumbnail reports 2.
			imageView.setId(j);
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					seteffectListener.onStickerSelect(imageView.getId());
				}
			});
			linearLayout.addView(imageView);
		}

	}

	public static void loadEffects(Context context,
			final LinearLayout linearLayout,
			final SetEffectsListener seteffectListener,
			String[] effectNameStrings, Bitmap bitmap) {
		int height = 100;
		int width = height;

		if (linearLayout != null)
			linearLayout.removeAllViewsInLayout();
		for (int j = 0; j < effectNameStrings.length; j++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					width, height);
			layoutParams.setMargins(5, 5, 5, 5);
			final ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(layoutParams);
			// effects_image is indexed with the same j, so it must have at least as many entries
			// as effectNameStrings; the names are used only for their count.
			imageView.setImageResource(CommonClass.effects_image[j]);

			imageView.setId(j);

			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					seteffectListener.onEffectSelect(v.getId());
				}
			});
			linearLayout.addView(imageView);

		}
	}
}
