/*
 * Serves a list of prebuilt views as ViewPager pages. A page is added to the container when shown
 * and removed when released. getItemPosition reports pages no longer in the list as gone, so after
 * refresh the pager drops them and places the rest at their current index.
 */
package com.belvebex.zbmy.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages made of ready views, one per list entry. refresh() rebuilds the pages from the list.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> pages;

    public ViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A view can have only one parent, and addView throws if it already has one, so a page
        // still attached elsewhere is detached first.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = pages.indexOf(object);
        // POSITION_NONE makes the pager destroy that page on the next notifyDataSetChanged. A page
        // still in the list reports its current index, so a reordered list moves it.
        return index < 0 ? POSITION_NONE : index;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public int getPageCount() {
        return getCount();
    }

    /**
     * getPage, getItemView and getView all return this same page from the list.
     */
    public View getPageView(int position) {
        return pages.get(position);
    }

    public View getPage(int position) {
        return getPageView(position);
    }

    public View getItemView(int position) {
        return getPageView(position);
    }

    public View getView(int position) {
        return getPageView(position);
    }
}
