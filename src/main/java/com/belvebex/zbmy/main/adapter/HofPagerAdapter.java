package com.belvebex.zbmy.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvebex.zbmy.main.activity.fragment.FunFragment;
import com.belvebex.zbmy.main.activity.fragment.OfficialFragment;
import com.belvebex.zbmy.main.activity.fragment.PersonalFragment;
import com.belvebex.zbmy.main.model.LeftMenu;

import java.util.List;

/**
 * The hall-of-fame tabs in menu order: the official list first, the personal list second, the
 * pull-to-refresh list for any further tab. Each page gets "catid" (the menu's first value).
 */
public class HofPagerAdapter extends FragmentPagerAdapter {
    private final List<LeftMenu> menus;

    public HofPagerAdapter(FragmentManager fm, List<LeftMenu> menus) {
        super(fm);
        this.menus = menus;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = position == 0 ? new OfficialFragment() : position == 1 ? new PersonalFragment() : new FunFragment();
        Bundle args = new Bundle();
        args.putString("catid", MenuPagerAdapter.value(menus.get(position), 0));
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
