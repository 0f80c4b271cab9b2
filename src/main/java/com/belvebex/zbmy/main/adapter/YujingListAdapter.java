/*
 * Collects earthquake-warning entries in a list the adapter owns and shows each in an
 * item_yujing_list row with title, date and description. Pages accumulate through setData until
 * clearData empties the list; both redraw.
 */
package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the earthquake warnings: title, time and description. setData appends a page,
 * clearData empties the list before a reload.
 */
public class YujingListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Owned by the adapter and never replaced, so getCount needs no null check.
     */
    private final ArrayList<ContentStruct> contents = new ArrayList<ContentStruct>();

    public YujingListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ContentStruct> page) {
        if (page != null) {
            // Entries are appended, not replaced: two pages of 20 give 40 rows. A null page adds
            // nothing but still triggers a redraw.
            contents.addAll(page);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        contents.clear();
        notifyDataSetChanged();
    }

    public ArrayList<ContentStruct> getData() {
        // Returns the adapter's own list, not a copy, so a caller that edits it must notify the
        // adapter itself.
        return contents;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the XML root's layout parameters are not applied.
            convertView = View.inflate(context, R.layout.item_yujing_list, null);
        }
        ContentStruct content = contents.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(content.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(content.getDate());
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(content.getDescription());
        return convertView;
    }
}
