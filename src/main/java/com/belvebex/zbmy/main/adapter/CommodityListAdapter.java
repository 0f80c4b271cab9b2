/*
 * Turns a list of Commodity records into shop rows for a list view. getView reuses a recycled row
 * through the Holder kept in its tag, loads the small picture through the application's shared
 * image loader, and fills the price and info lines through goldText and infoText. Subclasses such
 * as ExchangeGoodsAdapter override those two methods to change the wording while keeping the same
 * row layout and binding.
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
import com.belvebex.zbmy.main.model.Commodity;
import com.belvebex.zbmy.zizhou.R;

import java.util.List;

/**
 * Rows of the points shop: picture, title, price in gold, reference price and stock.
 */
public class CommodityListAdapter extends BaseAdapter {
    /**
     * Held by reference as passed in; the owner changes this list and then calls
     * notifyDataSetChanged for the rows to follow.
     */
    protected final List<Commodity> list;
    protected final Context context;

    public CommodityListAdapter(List<Commodity> list, Context context) {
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
        // A new row is inflated only when the list view has none to recycle; the Holder is stored
        // as the tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_commodity, parent, false);
            holder = new Holder();
            holder.pic = (ImageView) convertView.findViewById(R.id.commodity_pic);
            holder.title = (TextView) convertView.findViewById(R.id.commodity_title);
            holder.gold = (TextView) convertView.findViewById(R.id.commodity_gold);
            holder.info = (TextView) convertView.findViewById(R.id.commodity_info);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Commodity c = list.get(position);
        CustomApplication.getInstance().getImageLoader().displayImage(c.fa_pic_small, holder.pic, CustomApplication.displayOptions);
        holder.title.setText(c.fa_title);
        holder.gold.setText(goldText(c));
        holder.info.setText(infoText(c));
        return convertView;
    }

    /**
     * Gold amount, then the reference price only when fa_money is set: gold 500 and money 30 give
     * "500小绵羊  参考价￥30", while money null gives "500小绵羊".
     */
    protected String goldText(Commodity c) {
        return c.fa_gold + "小绵羊" + (c.fa_money == null ? "" : "  参考价￥" + c.fa_money);
    }

    protected String infoText(Commodity c) {
        // A null stock text becomes an empty string, so a recycled row never keeps the previous
        // commodity's text.
        return c.fa_store_text == null ? "" : c.fa_store_text;
    }

    /**
     * Views of one row, looked up once at inflation and cached in the row's tag.
     */
    static class Holder {
        ImageView pic;
        TextView title;
        TextView gold;
        TextView info;
    }
}
