/*
 * Binds CategoryStruct entries to news_item_column tiles. The name comes from getCatname, and the
 * picture comes from getImage, loaded by the application's shared image loader with the news image
 * options.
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
 * 专栏 tiles: the column's picture and name.
 */
public class CategoryAdapter2 extends BaseAdapter {
    private final List<CategoryStruct> list;
    private final Context context;

    public CategoryAdapter2(List<CategoryStruct> list, Context context) {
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
            // Recycled tiles are reused; both name and picture are rebound on every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.news_item_column, parent, false);
        }
        CategoryStruct item = list.get(position);
        ((TextView) convertView.findViewById(R.id.column_name)).setText(item.getCatname());
        CustomApplication.getInstance().getImageLoader().displayImage(item.getImage(),
                (ImageView) convertView.findViewById(R.id.column_image), CustomApplication.newsImageOptions);
        return convertView;
    }
}
