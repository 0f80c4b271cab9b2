package com.belvebex.zbmy.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the menu grid of one system-info block: icon and name.
 */
public class MenuGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<Block.MenusEntity> menus;

    public MenuGridAdapter(Context context, List<Block.MenusEntity> menus) {
        this.context = context;
        this.menus = menus != null ? menus : new ArrayList<Block.MenusEntity>();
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
            convertView = View.inflate(context, R.layout.view_quxian_item, null);
        }
        Block.MenusEntity menu = menus.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv);
        TextView name = (TextView) convertView.findViewById(R.id.tv);
        name.setText(menu.getName());
        CustomApplication.instance.getImageLoader().displayImage(menu.getIcon(), icon, CustomApplication.newsImageOptions, null);
        return convertView;
    }
}
