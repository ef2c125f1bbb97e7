package com.evmetix.photoshape.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class UtilUIEffectMenu {
	public static ArrayList<ImageView> views = new ArrayList();

	/**
	 * Replaces the strip's children with one thumbnail per resource id. Each view id equals its
	 * array index, and that index is passed to onStickerSelect.
	 */
	public static void loadBackground(Context ctx,
			final LinearLayout paramLinearLayout,
			final SetEffectsListener seteffectListener, int[] paramArrayOfInt) {
		int height = 100;
		int width = height;

		if (paramLinearLayout != null)
			paramLinearLayout.removeAllViewsInLayout();
		// The loop ends by returning once j reaches the array length. An empty array just clears
		// the strip.
		for (int j = 0;; j++) {
			if (j >= paramArrayOfInt.length)
				return;

			// Sizes are raw pixels: a 100x100 thumbnail with a 5 px margin on every side.
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
					width, height);
			localLayoutParams.setMargins(5, 5, 5, 5);
			final ImageView localImageView = new ImageView(ctx);
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setImageResource(paramArrayOfInt[j]);
			localImageView.setId(j);
			localImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					int i = localImageView.getId();
					seteffectListener.onStickerSelect(i);
				}
			});
			paramLinearLayout.addView(localImageView);
		}

	}

	/**
	 * One thumbnail per effect name, but the image comes from CommonClass.effects_image at the
	 * same index. That array needs at least effectNameStrings.length entries.
	 */
	public static void loadEffects(Context paramContext,
			final LinearLayout paramLinearLayout,
			final SetEffectsListener seteffectListener,
			String[] effectNameStrings, Bitmap paramBitmap) {
		int height = 100;
		int width = height;

		if (paramLinearLayout != null)
			paramLinearLayout.removeAllViewsInLayout();
		for (int j = 0;; j++) {
			if (j >= effectNameStrings.length)
				return;

			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
					width, height);
			localLayoutParams.setMargins(5, 5, 5, 5);
			final ImageView localImageView = new ImageView(paramContext);
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setImageResource(CommonClass.effects_image[j]);

			localImageView.setId(j);

			localImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					// The clicked view's id is its loop index, so onEffectSelect gets the effect's
					// position.
					int i = paramView.getId();
					seteffectListener.onEffectSelect(i);
				}
			});
			paramLinearLayout.addView(localImageView);

		}
	}
}
