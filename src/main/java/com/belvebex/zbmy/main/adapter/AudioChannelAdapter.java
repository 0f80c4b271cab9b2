/*
 * Fills item_radio_channel rows from AudioInfo entries. Each text field comes from the station's
 * getters through StringTool.getNoNullString, and the icon is loaded by the application's shared
 * image loader with the common display options.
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
import com.belvebex.zbmy.main.model.AudioInfo;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.StringTool;

import java.util.List;

/**
 * The radio stations: icon, name, the programme on air and the listeners.
 */
public class AudioChannelAdapter extends BaseAdapter {
    private final List<AudioInfo> list;
    private final Context context;

    public AudioChannelAdapter(List<AudioInfo> list, Context context) {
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
            // Recycled views are reused, and every field is set again for the current position, so
            // no earlier station's text remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_radio_channel, parent, false);
        }
        AudioInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.radio_name)).setText(StringTool.getNoNullString(info.getFc_name()));
        ((TextView) convertView.findViewById(R.id.radio_program)).setText("正在播放：" + StringTool.getNoNullString(info.getProgramnow()));
        ((TextView) convertView.findViewById(R.id.radio_online)).setText("在线人数:" + StringTool.getNoNullString(info.getOnlineuser()));
        // The icon is requested on every bind, because a recycled row may still show another
        // station's icon.
        CustomApplication.getInstance().getImageLoader().displayImage(info.getFc_icon(),
                (ImageView) convertView.findViewById(R.id.radio_icon), CustomApplication.displayOptions);
        return convertView;
    }
}
