/*
 * Binds CategoryStruct entries to item_category rows that show only the category name.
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

import java.util.List;

/**
 * A list of categories by name (the channel choice).
 */
public class CategoryAdapter extends BaseAdapter {
    private final List<CategoryStruct> list;
    private final Context context;

    public CategoryAdapter(List<CategoryStruct> list, Context context) {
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
            // Recycled rows are reused; only the name needs rebinding.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.catname)).setText(list.get(position).getCatname());
        return convertView;
    }
}
