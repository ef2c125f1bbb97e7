package com.evmetix.photoshape.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Bitmap helpers for the eraser screen.
 */
public class BitmapUtils {

	/**
	 * Decodes a drawable with the largest power of two sample size that keeps it at least
	 * reqWidth x reqHeight.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Context context, int resId,
			int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);

		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth
				&& options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	/**
	 * A filled circle of the given colour, as large as fits in w x h, on a transparent bitmap.
	 */
	public static Bitmap getCircleBitmap(int w, int h, int color) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
		return bitmap;
	}

	/**
	 * A copy of the bitmap scaled to w x h (rounded, at least 1 x 1).
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float w, float h) {
		int width = Math.max(1, Math.round(w));
		int height = Math.max(1, Math.round(h));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
