/*
 * Binds ContentStruct items to video rows of a list view, recycling rows through a Holder cached
 * in the view tag. Each bind sets the title, picks the info line and the picture source with
 * fallbacks, and hands the picture to the application's shared image loader with the video display
 * options. ContentAdapter2 and ContentColumnAdapter reuse this binding unchanged.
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
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.util.List;

/**
 * Video list rows: thumbnail, title, and the description or, without one, the publishing time.
 */
public class ContentAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list itself; changes show once the caller calls notifyDataSetChanged.
     */
    private final List<ContentStruct> list;

    public ContentAdapter(Context context, List<ContentStruct> list) {
        this.context = context;
        this.list = list;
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
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_item_content, parent, false);
            holder = new Holder();
            holder.thumb = (ImageView) convertView.findViewById(R.id.iv_video_thumb);
            holder.title = (TextView) convertView.findViewById(R.id.tv_video_title);
            holder.info = (TextView) convertView.findViewById(R.id.tv_video_info);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ContentStruct item = list.get(position);
        holder.title.setText(item.getTitle());
        // The description is preferred; when ObjTool.isNotNull rejects it, the publish time
        // formatted by StringTool.getStandardDate is shown instead, so the line is set on every
        // bind and a recycled row never keeps old text.
        holder.info.setText(ObjTool.isNotNull(item.getDescription()) ? item.getDescription()
                : StringTool.getStandardDate(item.getInputtime()));
        // Falls back to the mobile thumbnail field when ObjTool.isNotNull rejects the main
        // thumbnail.
        String thumb = ObjTool.isNotNull(item.getThumb()) ? item.getThumb() : item.getThumb_mob();
        CustomApplication.getInstance().getImageLoader().displayImage(thumb, holder.thumb, CustomApplication.videoOptions);
        return convertView;
    }

    /**
     * Views of one row, found once when the row is inflated.
     */
    static class Holder {
        ImageView thumb;
        TextView title;
        TextView info;
    }
}
