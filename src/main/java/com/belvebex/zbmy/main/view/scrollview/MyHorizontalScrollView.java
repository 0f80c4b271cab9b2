/*
 * Reduces each scroll to a position code, computed from the first child's width against the view's
 * width, and passes that code as the listener's only argument.
 */
package com.belvebex.zbmy.main.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that tells where it stands after each scroll: 0 at the left end, 1 at
 * the right end, 2 in between.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    private onHorizonztailScrollChangedListener listener;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChangedListener(onHorizonztailScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        // max is how far the content can scroll: a 1200 px child in a 720 px view gives 480; no
        // child, or content narrower than the view, gives 0.
        int max = getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
        // The left end is tested first, so content that cannot scroll at all (max 0) reports 0,
        // not 1.
        if (l <= 0) {
            listener.onScrollChanged(0);
        } else if (l >= max) {
            listener.onScrollChanged(1);
        } else {
            listener.onScrollChanged(2);
        }
    }

    public interface onHorizonztailScrollChangedListener {
        /**
         * The argument is the position code 0, 1 or 2, not a scroll offset.
         */
        void onScrollChanged(int l);
    }
}
