/*
 * Lists the device's video folders in item_video_folder rows, each with its name and its video
 * count followed by "个视频". The adapter starts with no folders; setFolders hands it a list and
 * redraws.
 */
package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.VideoFolder;
import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;

/**
 * The device's video folders: name and the number of videos in each.
 */
public class VideoFolderAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Null until setFolders is called, and it may be set back to null. getCount treats null as no
     * rows, so the list only calls getView and getItem once a list is present.
     */
    private ArrayList<VideoFolder> folders;

    public VideoFolderAdapter(Context context) {
        this.context = context;
    }

    /** the folders to show; null shows none */
    public void setFolders(ArrayList<VideoFolder> folders) {
        // Held by reference, so later edits to the caller's list show on the next redraw.
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_folder, parent, false);
        }
        VideoFolder folder = folders.get(position);
        ((TextView) convertView.findViewById(R.id.video_folder_name)).setText(folder.name);
        ((TextView) convertView.findViewById(R.id.video_folder_count)).setText(folder.count + "个视频");
        return convertView;
    }
}
