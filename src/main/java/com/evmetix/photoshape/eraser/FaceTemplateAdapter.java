/*
 * Supplies a list or grid widget with one image row for each drawable resource id in the array. A
 * row's position serves as both its item and its id, and getView inflates the row layout and sets
 * the image for that position.
 */
package com.evmetix.photoshape.eraser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class FaceTemplateAdapter extends BaseAdapter {

  public class ViewHolder {
    ImageView image;
  }

  private LayoutInflater inflater = null;
  Context context;
  Integer[] imageIds;

  public FaceTemplateAdapter(final CropActivity cropActivity, final Context context,final Integer[] texture_list) {
    super();
    this.context = context;
    this.imageIds = texture_list;
    inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return this.imageIds.length;
  }

  @Override
  public Object getItem(final int position) {
    // Returns the position itself, not the resource id stored at that position.
    return position;
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @Override
  public View getView(final int position, final View convertView,final ViewGroup parent) {
    // Each call inflates a fresh row, and the holder only carries the image reference while its
    // resource is set.
    final ViewHolder holder = new ViewHolder();
    View rowView;
    rowView = inflater.inflate(R.layout.face_template_listivew_layout, null);
    holder.image = (ImageView) rowView.findViewById(R.id.ft_face_template_image);
    holder.image.setImageResource(imageIds[position]);
    return rowView;
  }
}
