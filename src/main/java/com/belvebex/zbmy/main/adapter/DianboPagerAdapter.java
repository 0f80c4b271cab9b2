/*
 * Serves prebuilt page views to a ViewPager and titles each page with the name at the same index,
 * so the two lists must have matching sizes. instantiateItem adds the stored view to the container
 * and returns that view as the page key, isViewFromObject compares by identity, and destroyItem
 * only detaches the view, so the same view objects are shown again later.
 */
package com.belvebex.zbmy.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the on-demand block, each a ready view, titled by the name at the same index.
 */
public class DianboPagerAdapter extends PagerAdapter {
    private final List<View> views;
    private final List<String> names;

    public DianboPagerAdapter(List<View> views, List<String> names) {
        this.views = views;
        this.names = names;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = views.get(position);
        // A view can have only one parent, and addView throws for a child that is still attached,
        // so the page is detached from any earlier parent first.
        if (page.getParent() != null) {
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
    public CharSequence getPageTitle(int position) {
        return names.get(position);
    }
}
