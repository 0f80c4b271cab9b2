/*
 * Binds the user's programme reservations to video_item_yue rows: the programme name, the channel
 * name and the start time text, each shown as the YueStruct holds it.
 */
package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.YueStruct;
import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;

/**
 * Reservation rows: programme, channel and start time.
 */
public class YueAdapter extends BaseAdapter {
    /**
     * Held by reference; null shows no rows.
     */
    private final ArrayList<YueStruct> list;
    private final Context context;

    public YueAdapter(ArrayList<YueStruct> list, Context context) {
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
            // Recycled rows skip inflation and are rebound below.
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item_yue, parent, false);
        }
        YueStruct item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_yue_name)).setText(item.getPdName());
        ((TextView) convertView.findViewById(R.id.tv_yue_channel)).setText(item.getCatName());
        ((TextView) convertView.findViewById(R.id.tv_yue_time)).setText(item.getTime());
        return convertView;
    }
}
