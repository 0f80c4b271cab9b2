package com.belvebex.zbmy.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvebex.zbmy.main.activity.fragment.ShipinFragment;
import com.belvebex.zbmy.main.activity.fragment.ZhuanlanFragment;
import com.belvebex.zbmy.main.model.LeftMenu;

import java.util.List;

/**
 * One page per video menu: the column grid for a column menu (type "menu12", as the menu
 * dispatcher opens it), a video feed for any other ("catId" and "galleryId" from the menu's first
 * two values). Each page gets "catId" and "title".
 */
public class MenuPagerAdapter extends FragmentPagerAdapter {
    private final List<LeftMenu> menus;

    public MenuPagerAdapter(FragmentManager fm, List<LeftMenu> menus) {
        super(fm);
        this.menus = menus;
    }

    @Override
    public Fragment getItem(int position) {
        LeftMenu menu = menus.get(position);
        Bundle args = new Bundle();
        args.putString("catId", value(menu, 0));
        args.putString("title", menu.getName());
        Fragment page;
        if ("menu12".equals(menu.getType())) {
            page = new ZhuanlanFragment();
        } else {
            args.putString("galleryId", value(menu, 1));
            page = new ShipinFragment();
        }
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menus.get(position).getName();
    }

    /** the menu's value at index i, "" when it has none */
    static String value(LeftMenu menu, int i) {
        String[] values = menu.getValues();
        return values != null && values.length > i && values[i] != null ? values[i] : "";
    }
}
