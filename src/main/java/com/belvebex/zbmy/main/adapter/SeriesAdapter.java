/*
 * Binds episodes to video_item_series cells. Each cell shows the episode's title, or its number by
 * position when the title is empty, and is selected while that episode plays. The playing mark
 * comes from each item's isPlaying flag, so changing the flags and redrawing moves the highlight.
 */
package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.SerialStruct;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.ObjTool;

import java.util.List;

/**
 * Episode cells: the episode's title (or its number), marked selected while it plays.
 */
public class SeriesAdapter extends BaseAdapter {
    private final List<SerialStruct> list;
    private final Context context;

    public SeriesAdapter(List<SerialStruct> list, Context context) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item_series, parent, false);
        }
        SerialStruct item = list.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_series_title);
        // Numbering is 1-based by list position: position 0 shows "第1集" and position 4 "第5集",
        // whatever the episode's own data says.
        title.setText(ObjTool.isNotNull(item.title) ? item.title : "第" + (position + 1) + "集");
        // Set on every bind, so a recycled cell loses an old highlight.
        title.setSelected(item.isPlaying);
        return convertView;
    }
}
