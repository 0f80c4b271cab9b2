package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.zizhou.R;

import java.util.List;

/**
 * The column grid of the public-account menus: one cell per menu, its icon over its name.
 */
public class MenuGridAdapter2 extends BaseAdapter {
    private final Context context;
    private final List<Block.MenusEntity> menus;

    public MenuGridAdapter2(List<Block.MenusEntity> menus, Context context) {
        this.context = context;
        this.menus = menus;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_grid, parent, false);
        }
        Block.MenusEntity menu = menus.get(position);
        ((TextView) convertView.findViewById(R.id.tv_menu_name)).setText(menu.getName());
        CustomApplication.getInstance().getImageLoader().displayImage(menu.getIcon(),
                (ImageView) convertView.findViewById(R.id.iv_menu_icon), CustomApplication.newsImageOptions);
        return convertView;
    }
}
