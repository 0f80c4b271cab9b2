/*
 * Binds live-room ContentStruct items to rows showing the mobile thumbnail, the title and the
 * description line. Rows are recycled through convertView, and their views are looked up again on
 * every bind.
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
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;

/**
 * The live rooms of a group category: picture and title. Taps are handled by the list's host;
 * the label is the host's analytics label.
 */
public class ContentListAdapter extends BaseAdapter {
    /**
     * Kept as given; the host updates it and calls notifyDataSetChanged.
     */
    private final ArrayList<ContentStruct> list;
    private final Context context;

    public ContentListAdapter(ArrayList<ContentStruct> list, Context context, String label) {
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
        // Inflated only when the list view has no row to recycle; each bind below overwrites
        // title, description and picture.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item_live, parent, false);
        }
        ContentStruct item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_live_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_live_now)).setText(item.getDescription());
        // Uses the mobile picture field getThumb_mob with the application's video display options;
        // the image view is found again on every bind since no holder is kept.
        CustomApplication.getInstance().getImageLoader().displayImage(item.getThumb_mob(),
                (ImageView) convertView.findViewById(R.id.iv_live_thumb), CustomApplication.videoOptions);
        return convertView;
    }
}
