package com.evmetix.photoshape.eraser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Grid of saved pictures for FolderActivity: one square thumbnail per file path.
 */
public class GridViewAdapter extends BaseAdapter {

	// Thumbnails are decoded with the largest power-of-two sample that keeps both sides at least
	// this many pixels.
	private static final int THUMB_SIZE = 200;

	private Activity activity;
	private String[] filepath;
	private String[] filename;

	public GridViewAdapter(Activity activity, String[] filepath,
			String[] filename) {
		this.activity = activity;
		this.filepath = filepath;
		this.filename = filename;
	}

	@Override
	public int getCount() {
		return filepath.length;
	}

	@Override
	public Object getItem(int position) {
		return filepath[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		if (convertView == null) {
			image = new SquareImageView(activity);
			image.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			image = (ImageView) convertView;
		}
		image.setImageBitmap(decodeThumbnail(filepath[position]));
		image.setContentDescription(filename[position]);
		return image;
	}

	private static Bitmap decodeThumbnail(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		decodeFile(path, bounds);

		int sample = 1;
		while (bounds.outWidth / (sample * 2) >= THUMB_SIZE
				&& bounds.outHeight / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return decodeFile(path, options);
	}

	/*
	 * Decodes through a stream, so a missing file (just deleted) gives null and is not created.
	 */
	private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * An ImageView as tall as it is wide, so every grid cell is square whatever the column
	 * width.
	 */
	private static class SquareImageView extends ImageView {

		SquareImageView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
	}
}
