/*
 * Binds notice ContentStruct items to simple rows showing only the title and the publish date
 * formatted by StringTool.getStandardDate, recycling row views when the list view offers one.
 */
package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.StringTool;

import java.util.List;

/**
 * 公告 rows: title and date.
 */
public class ContentListAdapter3 extends BaseAdapter {
    /**
     * The caller's list, read directly by getCount and getView.
     */
    private final List<ContentStruct> list;
    private final Context context;

    public ContentListAdapter3(List<ContentStruct> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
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
        // A new row is inflated only without a recycled one; both text views are reset on each
        // bind so no earlier notice shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_item_notice, parent, false);
        }
        ContentStruct item = list.get(position);
        ((TextView) convertView.findViewById(R.id.notice_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.notice_time)).setText(StringTool.getStandardDate(item.getInputtime()));
        return convertView;
    }
}
