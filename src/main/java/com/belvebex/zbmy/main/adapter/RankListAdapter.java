/*
 * Binds leaderboard entries to item_rank rows: rank, name, and this week's gold followed by "个".
 * The row whose isSelf is "1" gets the shop_rank_self background, and every other row is reset to
 * none.
 */
package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.RankItemStruct;
import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;

/**
 * Rows of the weekly leaderboard: rank, name and the gold won this week; the user's own row
 * (isSelf "1") is highlighted.
 */
public class RankListAdapter extends BaseAdapter {
    private final ArrayList<RankItemStruct> list;
    private final Context context;

    public RankListAdapter(ArrayList<RankItemStruct> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rank, parent, false);
        }
        RankItemStruct item = list.get(position);
        ((TextView) convertView.findViewById(R.id.rank_tv)).setText(item.rank);
        ((TextView) convertView.findViewById(R.id.rank_name_tv)).setText(item.fu_name);
        ((TextView) convertView.findViewById(R.id.rank_gold_tv)).setText(item.fum_gold_this_week + "个");
        // This is set on every bind because rows are recycled: 0 is a fully transparent colour and
        // clears a highlight left by the user's own row. Any isSelf other than "1", null included,
        // counts as not self, and equals on the literal cannot throw.
        convertView.setBackgroundColor("1".equals(item.isSelf)
                ? context.getResources().getColor(R.color.shop_rank_self) : 0);
        return convertView;
    }
}
