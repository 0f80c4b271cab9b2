/*
 * ViewPager whose swipe paging stays off until setCanScroll(true) is called, while pages can still
 * be changed in code.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/***
 * 不能滑动的ViewPager
 * 
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Defaults to false, so swiping is blocked from construction.
     */
    private boolean isEnable = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, returning false here and in onTouchEvent leaves touch events to the
        // children and parents, so the pager never starts a drag.
        return isEnable ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isEnable ? super.onTouchEvent(event) : false;
    }

    public void setCanScroll(boolean canScroll) {
        this.isEnable = canScroll;
    }
}
