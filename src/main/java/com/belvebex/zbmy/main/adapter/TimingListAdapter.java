/*
 * Binds sleep-timer choices to item_radio_timing rows: the minutes followed by "分钟", and a check
 * mark shown only on entries whose isSelect() is true. The selection is kept in the TimingInfo
 * items themselves, so moving the check means updating them and redrawing.
 */
package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.TimingInfo;
import com.belvebex.zbmy.zizhou.R;

import java.util.List;

/**
 * The sleep-timer choices in minutes, the chosen one checked.
 */
public class TimingListAdapter extends BaseAdapter {
    private final List<TimingInfo> list;
    private final Context context;

    public TimingListAdapter(List<TimingInfo> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_radio_timing, parent, false);
        }
        TimingInfo timing = list.get(position);
        ((TextView) convertView.findViewById(R.id.timing_minutes)).setText(timing.getTime() + "分钟");
        // INVISIBLE rather than GONE, so unchecked rows keep the mark's space and the text stays
        // aligned. This is set on every bind because rows are recycled.
        convertView.findViewById(R.id.timing_check).setVisibility(timing.isSelect() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
