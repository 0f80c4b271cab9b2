package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.ChannelEntity;
import com.belvebex.zbmy.zizhou.R;

import java.util.List;

/**
 * The channels of one group that are not subscribed, in the channel editor. It works on the
 * group's own list.
 */
public class ChannelOtherAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChannelEntity> channelList;
    /** false while a channel flies in: the last cell stays hidden */
    private boolean editing = true;
    /** the cell that flies out; taken out of the list by remove() */
    private int removePosition = -1;

    public ChannelOtherAdapter(Context context, List<ChannelEntity> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelEntity getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false);
        ((TextView) view.findViewById(R.id.text_item)).setText(getItem(position).getName());
        boolean hidden = (!editing && position == getCount() - 1) || position == removePosition;
        view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    /** adds the channel at the end and gives its position */
    public int addItem(ChannelEntity channel) {
        channelList.add(channel);
        notifyDataSetChanged();
        return channelList.size() - 1;
    }

    /** hides the cell at position while it flies out; remove() then takes it out */
    public void removeItem(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    public void remove() {
        if (removePosition >= 0 && removePosition < channelList.size()) {
            channelList.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public ChannelEntity getChannelItem(int position) {
        return getItem(position);
    }
}
