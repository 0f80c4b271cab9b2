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
 * Rows of content items (favourites, history, search results): thumbnail when there is one,
 * title, and when it was published.
 */
public class BookmarkAdapter extends BaseAdapter {
    private final List<ContentStruct> list;
    private final Context context;

    public BookmarkAdapter(List<ContentStruct> list, Context context) {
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
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bookmark, parent, false);
            holder = new Holder();
            holder.thumb = (ImageView) convertView.findViewById(R.id.bookmark_thumb);
            holder.title = (TextView) convertView.findViewById(R.id.bookmark_title);
            holder.time = (TextView) convertView.findViewById(R.id.bookmark_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ContentStruct item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.time.setText(StringTool.getStandardDate(item.getInputtime()));
        if (ObjTool.isNotNull(item.getThumb())) {
            holder.thumb.setVisibility(View.VISIBLE);
            CustomApplication.getInstance().getImageLoader().displayImage(item.getThumb(), holder.thumb,
                    CustomApplication.newsImageOptions);
        } else {
            holder.thumb.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class Holder {
        ImageView thumb;
        TextView title;
        TextView time;
    }
}
