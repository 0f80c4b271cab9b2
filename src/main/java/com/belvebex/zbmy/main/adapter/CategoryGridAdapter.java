/*
 * Binds CategoryStruct entries to video_item_category_grid tiles. The name comes from getCatname
 * and the picture from the image field, loaded by the application's shared image loader with the
 * video display options.
 */
package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.zizhou.R;

import java.util.List;

/**
 * Column tiles: the column's picture and name.
 */
public class CategoryGridAdapter extends BaseAdapter {
    private final List<CategoryStruct> list;
    private final Context context;

    public CategoryGridAdapter(List<CategoryStruct> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives no tiles.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item_category_grid, parent, false);
        }
        CategoryStruct item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_cat_name)).setText(item.getCatname());
        // The picture comes from the image field directly, while the name comes through its
        // getter.
        CustomApplication.getInstance().getImageLoader().displayImage(item.image,
                (ImageView) convertView.findViewById(R.id.iv_cat_image), CustomApplication.videoOptions);
        return convertView;
    }
}
