/*
 * Binds news ContentStruct items to rows with a title, an optional thumbnail and one info line.
 * getView recycles rows through a Holder in the view tag, builds the info line from kind, the
 * formatted publish time and the read count, and shows or collapses the thumbnail. setList swaps
 * the backing list without notifying, so the caller must call notifyDataSetChanged afterwards.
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
 * News list rows: thumbnail (when the item has one), title, and a line with the kind of item,
 * how long ago it was published and how often it was read.
 */
public class ContentListAdapter4 extends BaseAdapter {
    /**
     * Not final because setList replaces it; getCount reports 0 while it is null.
     */
    private List<ContentStruct> list;
    private final Context context;

    public ContentListAdapter4(List<ContentStruct> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Swaps the list only; call notifyDataSetChanged next so the list view reloads.
     */
    public void setList(List<ContentStruct> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_con_list4, parent, false);
            holder = new Holder();
            holder.thumb = (ImageView) convertView.findViewById(R.id.iv_con_thumb);
            holder.title = (TextView) convertView.findViewById(R.id.tv_con_title);
            holder.info = (TextView) convertView.findViewById(R.id.tv_con_info);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ContentStruct item = list.get(position);
        holder.title.setText(item.getTitle());
        // Pieces are joined with two spaces: a video with 35 hits gives "视频  <date>  35阅读", while
        // a plain article with null or 0 hits gives just the date.
        StringBuilder info = new StringBuilder();
        String kind = kind(item);
        if (kind.length() > 0) {
            info.append(kind).append("  ");
        }
        info.append(StringTool.getStandardDate(item.getInputtime()));
        // Hits appear only when positive, so 0 or null leaves out the "阅读" part.
        if (item.getHits() != null && item.getHits() > 0) {
            info.append("  ").append(item.getHits()).append("阅读");
        }
        // trim drops trailing blanks, e.g. a video whose formatted date is empty and that has no
        // hits shows "视频" rather than "视频  ".
        holder.info.setText(info.toString().trim());
        // Visibility is set in both branches because the row may be recycled from an item with the
        // other state.
        if (ObjTool.isNotNull(item.getThumb())) {
            holder.thumb.setVisibility(View.VISIBLE);
            CustomApplication.getInstance().getImageLoader().displayImage(item.getThumb(), holder.thumb,
                    CustomApplication.newsImageOptions);
        } else {
            holder.thumb.setVisibility(View.GONE);
        }
        return convertView;
    }

    /** what kind of item a row is: text-image (2), photo set (3), video or audio; plain articles none */
    private static String kind(ContentStruct item) {
        // The content type is checked before the media fields, so an item of type "2" that also
        // has a video address still shows "图文"; a null content type simply falls through because
        // equals is called on the literal.
        if ("2".equals(item.getContenttype())) {
            return "图文";
        } else if ("3".equals(item.getContenttype())) {
            return "图集";
        } else if (ObjTool.isNotNull(item.getVideourl())) {
            return "视频";
        } else if (ObjTool.isNotNull(item.getAudiourl())) {
            return "音频";
        }
        return "";
    }

    static class Holder {
        ImageView thumb;
        TextView title;
        TextView info;
    }
}
