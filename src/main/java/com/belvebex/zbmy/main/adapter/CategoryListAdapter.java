/*
 * Binds an ArrayList of CategoryStruct to video_item_category rows that show only the category
 * name. It sets no click handling of its own.
 */
package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;

/**
 * Live category rows (their names). Taps are handled by the list's host; the label is the host's
 * analytics label.
 */
public class CategoryListAdapter extends BaseAdapter {
    private final ArrayList<CategoryStruct> list;
    private final Context context;

    public CategoryListAdapter(ArrayList<CategoryStruct> list, Context context, String label) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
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
            // Recycled rows are reused; only the name is rebound.
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item_category, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_cat_name)).setText(list.get(position).getCatname());
        return convertView;
    }
}
