/*
 * Binds live channels to rows of video_item_live: the channel title, the programme now on air and
 * the channel logo. The on-air line comes from the channel's current play index into its bill of
 * today. It is left empty when the channel reports no bill.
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
import com.belvebex.zbmy.main.model.LiveItemStruct;
import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;

/**
 * Live channel rows: logo, name and the programme on air now (from the channel's bill of today).
 */
public class LiveListAdapter extends BaseAdapter {
    private final ArrayList<LiveItemStruct> list;
    private final Context context;

    public LiveListAdapter(ArrayList<LiveItemStruct> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item_live, parent, false);
        }
        LiveItemStruct item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_live_title)).setText(item.getTitle());
        // This is an index into getTodayBillList(). LiveItemStruct.NO_PLAY_BILL marks a channel
        // with nothing to show and leaves the line blank instead of reading the list. For example,
        // index 2 shows "正在播放：" followed by the third programme's title.
        int now = item.getCurPlayIndex();
        ((TextView) convertView.findViewById(R.id.tv_live_now)).setText(now == LiveItemStruct.NO_PLAY_BILL
                ? "" : "正在播放：" + item.getTodayBillList().get(now).getTitle());
        // The logo is the channel's mobile thumbnail, loaded with the video display options.
        CustomApplication.getInstance().getImageLoader().displayImage(item.getThumb_mob(),
                (ImageView) convertView.findViewById(R.id.iv_live_thumb), CustomApplication.videoOptions);
        return convertView;
    }
}
