/*
 * Binds UserAddress entries to item_address rows, filling name, phone and address. The default
 * mark is left to bindDefault, so AddressEditAdapter can change only that part.
 */
package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.UserAddress;
import com.belvebex.zbmy.zizhou.R;

import java.util.List;

/**
 * Rows of the user's shipping addresses: name, phone, address, and a mark on the default one.
 */
public class AddressAdapter extends BaseAdapter {
    protected final List<UserAddress> list;
    protected final Context context;

    public AddressAdapter(List<UserAddress> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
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
            // Inflated only when no recycled view is passed in; every field is rebound below, so a
            // reused row shows the current address.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        }
        UserAddress address = list.get(position);
        ((TextView) convertView.findViewById(R.id.address_name)).setText(address.name);
        ((TextView) convertView.findViewById(R.id.address_mobile)).setText(address.mobile);
        ((TextView) convertView.findViewById(R.id.address_text)).setText(address.address);
        bindDefault((TextView) convertView.findViewById(R.id.address_default), position);
        return convertView;
    }

    /**
     * Hook for the default mark: here it appears only on the default address and is always drawn
     * selected. AddressEditAdapter overrides it to show the mark on every row as a choice.
     */
    protected void bindDefault(TextView mark, int position) {
        mark.setVisibility(list.get(position).is_default ? View.VISIBLE : View.GONE);
        mark.setSelected(true);
    }
}
