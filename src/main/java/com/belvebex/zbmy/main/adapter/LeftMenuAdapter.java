/*
 * Binds the slide menu's LeftMenu list to rows of item_left_menu. Each row gets the menu's name as
 * text and its icon, loaded through the application's shared image loader. The list is held by
 * reference, so edits to it show only after the adapter is told to redraw.
 */
package com.belvebex.zbmy.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.zbmy.main.activity.home.MainActivity;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.zizhou.R;

import java.util.List;

/**
 * The entries of the slide menu: icon and name.
 */
public class LeftMenuAdapter extends BaseAdapter {
    /**
     * Held as given; getCount treats null as an empty menu.
     */
    private final List<LeftMenu> menus;
    private final MainActivity activity;

    public LeftMenuAdapter(List<LeftMenu> menus, MainActivity activity) {
        this.menus = menus;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return menus == null ? 0 : menus.size();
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
        // A row is inflated only when the list has no recycled view to hand back; a recycled row
        // skips this and is rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_left_menu, parent, false);
        }
        LeftMenu menu = menus.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(menu.getName());
        CustomApplication.getInstance().getImageLoader().displayImage(menu.getIcon(),
                (ImageView) convertView.findViewById(R.id.icon), CustomApplication.newsImageOptions);
        return convertView;
    }
}
