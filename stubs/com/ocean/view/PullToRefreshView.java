/* Small working replacement of the maker's helper library (com.ocean), written from this app's callers:
 * a vertical LinearLayout (declared in layout XML around one scrollable child) with a pull-down
 * header that asks for a refresh and a pull-up footer that asks for more data. */
package com.ocean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private static final int NONE = 0;
    private static final int DOWN = 1;
    private static final int UP = -1;

    private final TextView headerView;
    private final TextView footerView;
    /** Height of a bar while refreshing, and the pull needed to trigger it. */
    private final int barHeight;
    private final int touchSlop;

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean footerEnabled = true;
    private boolean headerRefreshingNow;
    private boolean footerRefreshingNow;

    private float downY;
    private int pull = NONE;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        barHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = newBar(context);
        footerView = newBar(context);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    /** false turns the pull-up footer off. */
    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        footerEnabled = enable;
    }

    /** Shows the header as refreshing; the caller loads the data itself. */
    public void headerRefreshing() {
        headerRefreshingNow = true;
        setBar(headerView, barHeight, "正在刷新...");
    }

    /** Hides the header after a refresh. */
    public void onHeaderRefreshComplete() {
        headerRefreshingNow = false;
        setBar(headerView, 0, "");
    }

    /** Hides the footer after loading more. */
    public void onFooterRefreshComplete() {
        footerRefreshingNow = false;
        setBar(footerView, 0, "");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content fills the space left by the bars, so a shown header or footer stays on screen.
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            if (lp.height == LayoutParams.MATCH_PARENT) {
                lp.height = 0;
                lp.weight = 1;
            }
        }
        addView(headerView, 0);
        addView(footerView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                pull = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                pull = direction(ev.getRawY() - downY);
                return pull != NONE;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                pull = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                if (pull == NONE) {
                    pull = direction(dy);
                }
                if (pull == DOWN) {
                    int h = (int) Math.max(0, dy / 2);
                    setBar(headerView, h, h >= barHeight ? "松开刷新" : "下拉刷新");
                } else if (pull == UP) {
                    int h = (int) Math.max(0, -dy / 2);
                    setBar(footerView, h, h >= barHeight ? "松开加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (pull == DOWN) {
                    if (release && headerView.getLayoutParams().height >= barHeight) {
                        headerRefreshing();
                    } else {
                        setBar(headerView, 0, "");
                    }
                } else if (pull == UP) {
                    if (release && footerView.getLayoutParams().height >= barHeight) {
                        footerRefreshingNow = true;
                        setBar(footerView, barHeight, "正在加载...");
                        if (footerListener != null) {
                            footerListener.onFooterRefresh(this);
                        }
                    } else {
                        setBar(footerView, 0, "");
                    }
                }
                pull = NONE;
                return true;
            default:
                return true;
        }
    }

    /** DOWN for a pull down at the top, UP for a pull up at the bottom, NONE otherwise. */
    private int direction(float dy) {
        if (headerRefreshingNow || footerRefreshingNow) {
            return NONE;
        }
        View content = getChildCount() > 2 ? getChildAt(1) : null;
        if (dy > touchSlop && headerListener != null
                && (content == null || !content.canScrollVertically(-1))) {
            return DOWN;
        }
        if (dy < -touchSlop && footerEnabled && footerListener != null
                && (content == null || !content.canScrollVertically(1))) {
            return UP;
        }
        return NONE;
    }

    private static TextView newBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setVisibility(GONE);
        bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return bar;
    }

    private static void setBar(TextView bar, int height, String text) {
        bar.getLayoutParams().height = height;
        bar.setText(text);
        bar.setVisibility(height > 0 ? VISIBLE : GONE);
        bar.requestLayout();
    }
}
