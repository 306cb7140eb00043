/*
 * Drives a photo grid whose cell count comes from the image list. Every cell is bound to the same
 * bundled drawable, not to a list entry.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.util.ImageLoader;

import java.util.List;

/**
 * gridview 适配器
 */

public class GridPhotoAdapter extends BaseAdapter {
    private List<String> images;
    private Context context;

    public GridPhotoAdapter(Context context,List<String> images){
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The list is read without a null check, and its size becomes the cell count.
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; getItem returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        if (convertView == null) {
            holder = new PhotoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);

            holder.photoView = (ImageView) convertView.findViewById(R.id.ivPhoto_grid);

            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        // A new ImageLoader is created on each bind and loads R.drawable.smallimage; neither the
        // position nor the list's strings are used.
        new ImageLoader(context).loadResourceImage(holder.photoView,R.drawable.smallimage);

        return convertView;
    }

    class PhotoViewHolder{
        ImageView photoView;
    }
}
