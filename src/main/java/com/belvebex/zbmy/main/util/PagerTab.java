/*
 * A horizontal scroll view holding a horizontal LinearLayout of TextView tabs, built by
 * setViewPager from the pager's adapter titles. Tapping a tab sets the pager's current item, and
 * the pager's page-selected callback then marks that tab. Marking toggles every tab's selected
 * state, which drives the colour state list, and scrolls the chosen tab toward the centre. Tabs
 * are built only in setViewPager, so new pages or titles need another call.
 */
package com.belvebex.zbmy.main.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.zbmy.zizhou.R;

/**
 * A scrolling strip of tabs over a ViewPager: one tab per page, titled by the adapter's page
 * title. Tapping a tab shows its page; the page shown marks its tab selected.
 */
public class PagerTab extends HorizontalScrollView {
    private final LinearLayout strip;
    private ViewPager pager;
    /**
     * Kept as one instance so setViewPager can remove it before adding it, leaving a single
     * registration after repeated calls.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            markSelected(position);
        }
    };

    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        // The strip wraps its content, so it can grow wider than this view and scroll.
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        strip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter the count is 0, so the loop never touches the null adapter.
        int count = adapter == null ? 0 : adapter.getCount();
        // 14 dp side padding in pixels; at density 2.0 that is 28 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setTextColor(getResources().getColorStateList(R.color.pager_tab_text));
            // A final copy of i for the click listener to capture.
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        viewPager.removeOnPageChangeListener(pageListener);
        viewPager.addOnPageChangeListener(pageListener);
        // The listener fires only on later changes, so the current page is marked here.
        markSelected(viewPager.getCurrentItem());
    }

    /** shows page i and marks its tab */
    public void selectTab(int i) {
        // Indexes outside the tabs, or a call before setViewPager, are ignored. The tab is also
        // marked directly, in case the page does not change and no callback follows.
        if (pager != null && i >= 0 && i < strip.getChildCount()) {
            pager.setCurrentItem(i);
            markSelected(i);
        }
    }

    private void markSelected(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == position);
        }
        if (position >= 0 && position < strip.getChildCount()) {
            View tab = strip.getChildAt(position);
            // Centres the tab: for example, left 600, tab width 100 and view width 400 give 600 -
            // 150 = 450, and a negative result is clamped to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }
}
