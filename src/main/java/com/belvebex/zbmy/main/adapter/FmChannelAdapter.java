/*
 * Binds TvInfo channels to grid cells showing the icon from fc_icon and a name built from fc_short
 * and fc_name. Cells are recycled through convertView, their two views are looked up again on each
 * bind, and icons load through the application's shared image loader.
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
import com.belvebex.zbmy.main.model.TvInfo;
import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;

/**
 * Cells of the radio (FM) channel grid of the shake game: logo and name.
 */
public class FmChannelAdapter extends BaseAdapter {
    private final ArrayList<TvInfo> list;
    private final Context context;

    public FmChannelAdapter(ArrayList<TvInfo> list, Context context) {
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
        // Inflated only when there is no recycled cell; both icon and name are rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shake_channel, parent, false);
        }
        TvInfo info = list.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.channel_icon);
        TextView name = (TextView) convertView.findViewById(R.id.channel_name);
        CustomApplication.getInstance().getImageLoader().displayImage(info.getFc_icon(), icon, CustomApplication.displayOptions);
        // A null short name becomes empty: short "A" with name "B" shows "AB", and a null short
        // with name "B" shows "B".
        name.setText((info.getFc_short() == null ? "" : info.getFc_short()) + info.getFc_name());
        return convertView;
    }
}
