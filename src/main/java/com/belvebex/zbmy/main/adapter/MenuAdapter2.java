/*
 * Binds LeftMenu entries to cells of view_quxian_item, each with its name as text and its icon
 * loaded by the shared image loader. The list is swapped in through setData, which also redraws
 * the grid.
 */
package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of a menu grid of LeftMenu entries: icon and name.
 */
public class MenuAdapter2 extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty and is never null, so getCount can call size() without a check.
     */
    private List<LeftMenu> menus = new ArrayList<LeftMenu>();

    public MenuAdapter2(Context context) {
        this.context = context;
    }

    public void setData(List<LeftMenu> menus) {
        // A null list becomes an empty one to keep that rule. A non-null list is held by reference
        // and shares later edits made by the caller.
        this.menus = menus != null ? menus : new ArrayList<LeftMenu>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, unlike the other grid adapters, so the XML root's layout
            // parameters are not applied.
            convertView = View.inflate(context, R.layout.view_quxian_item, null);
        }
        LeftMenu menu = menus.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv);
        TextView name = (TextView) convertView.findViewById(R.id.tv);
        name.setText(menu.getName());
        // The trailing null passes no loading listener.
        CustomApplication.instance.getImageLoader().displayImage(menu.getIcon(), icon, CustomApplication.newsImageOptions, null);
        return convertView;
    }
}
