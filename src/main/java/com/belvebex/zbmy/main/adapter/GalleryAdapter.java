/*
 * Feeds banner pictures to a Gallery, one full-size, center-cropped ImageView per position.
 * getCount returns Integer.MAX_VALUE for two or more items, and getItem and getView map any
 * position back into the list with position % size.
 */
package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.ContentStruct;

import java.util.ArrayList;

/**
 * The banner pictures of a gallery. With more than one picture the gallery goes round without end:
 * positions grow past the list and the galleries take them modulo its size.
 */
public class GalleryAdapter extends BaseAdapter {
    private final ArrayList<ContentStruct> list;
    private final Context context;

    public GalleryAdapter(ArrayList<ContentStruct> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        // One item gives a count of 1, so a single banner does not repeat; with 3 items, position
        // 7 maps to item 7 % 3 = 1. An empty list gives 0, so getView is not called for it and the
        // modulo never divides by zero.
        return list.size() > 1 ? Integer.MAX_VALUE : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position % list.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only if it is an ImageView; layout params and scale type are
        // set on every bind regardless.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ContentStruct item = list.get(position % list.size());
        CustomApplication.getInstance().getImageLoader().displayImage(item.getThumb(), image, CustomApplication.bannerOptions);
        return image;
    }
}
