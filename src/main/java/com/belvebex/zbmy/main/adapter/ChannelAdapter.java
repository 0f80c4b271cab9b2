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
 * The subscribed channels of the channel editor (the drag grid). It works on the list it is
 * given, so the group that holds the list sees every change. Fixed channels ("1") show disabled.
 */
public class ChannelAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChannelEntity> channelList;
    /** the order or the members changed since the editor opened */
    private boolean listChanged = false;
    /** false while a channel flies in: the last cell stays hidden */
    private boolean editing = true;
    /** false while a cell is dragged: the cell under it stays hidden */
    private boolean dropItemVisible = true;
    private int holdPosition = -1;
    /** the cell that flies out; taken out of the list by remove() */
    private int removePosition = -1;

    public ChannelAdapter(Context context, List<ChannelEntity> channelList) {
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
        TextView text = (TextView) view.findViewById(R.id.text_item);
        ChannelEntity channel = getItem(position);
        text.setText(channel.getName());
        text.setEnabled(!"1".equals(channel.getFixed()));
        boolean hidden = (!editing && position == getCount() - 1)
                || (!dropItemVisible && position == holdPosition)
                || position == removePosition;
        view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    public void addChannel(ChannelEntity channel) {
        channelList.add(channel);
        listChanged = true;
        notifyDataSetChanged();
    }

    /** moves the channel at from to to (a drag dropped there) */
    public void moveItem(int from, int to) {
        holdPosition = to;
        if (from != to) {
            ChannelEntity channel = channelList.remove(from);
            channelList.add(to, channel);
            listChanged = true;
        }
        notifyDataSetChanged();
    }

    /** hides the cell at position while it flies out; remove() then takes it out */
    public void removeItem(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    public void remove() {
        if (removePosition >= 0 && removePosition < channelList.size()) {
            channelList.remove(removePosition);
            listChanged = true;
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setDropItemVisible(boolean visible) {
        this.dropItemVisible = visible;
    }

    public boolean isListChanged() {
        return listChanged;
    }

    public List<ChannelEntity> getChannelList() {
        return channelList;
    }

    public ChannelEntity getChannelItem(int position) {
        return getItem(position);
    }

    public ChannelEntity getItemAt(int position) {
        return getItem(position);
    }
}
