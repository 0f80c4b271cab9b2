package com.belvebex.zbmy.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvebex.zbmy.main.activity.fragment.LiveRadioFragment;
import com.belvebex.zbmy.main.activity.fragment.LiveTvFragment;
import com.belvebex.zbmy.main.model.LeftMenu;

import java.util.List;

/**
 * One page per live menu: a radio channel list for a radio menu (type "menu28", the radio list's
 * menu type), a TV channel list for any other. Each page gets "catId" (the menu's first value),
 * "title" and "TYPE_VALUE".
 */
public class LiveTvPagerAdapter extends FragmentPagerAdapter {
    private final List<LeftMenu> menus;
    private final String typeValue;

    public LiveTvPagerAdapter(FragmentManager fm, List<LeftMenu> menus, String typeValue) {
        super(fm);
        this.menus = menus;
        this.typeValue = typeValue;
    }

    @Override
    public Fragment getItem(int position) {
        LeftMenu menu = menus.get(position);
        Fragment page = "menu28".equals(menu.getType()) ? new LiveRadioFragment() : new LiveTvFragment();
        Bundle args = new Bundle();
        args.putString("catId", MenuPagerAdapter.value(menu, 0));
        args.putString("title", menu.getName());
        args.putString("TYPE_VALUE", typeValue);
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
}
