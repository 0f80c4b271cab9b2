/* Small working replacement of the Android-PullToRefresh library (com.handmark.pulltorefresh.library),
 * written from this app's callers: a vertical layout around one list, grid or scroll view; pulling
 * it down at its top asks for a refresh, pulling it up at its end (or tapping the "load more" row)
 * asks for more, as far as the mode allows, until onRefreshComplete. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * This stub has three modes; the library's Mode also has PULL_FROM_END and
     * MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int NONE = 0;
    private static final int FROM_START = 1;
    private static final int FROM_END = 2;

    private final T refreshableView;
    /** the pull indicators above and below the content */
    protected final TextView headerLayout;
    protected final TextView footerLayout;
    private final int touchSlop;
    private boolean ownChildrenAdded;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;
    private boolean refreshing;
    private int pulling = NONE;
    private float downY;
    private CharSequence lastUpdatedLabel;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = indicator(context);
        footerLayout = indicator(context);
        // Tapping the footer starts loading more in this stub; the library's footer only reacts to
        // a pull.
        footerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!refreshing && mode.permitsPullFromEnd()) {
                    startRefreshing(FROM_END);
                }
            }
        });
        refreshableView = createRefreshableView(context, attrs);
        addRefreshableView(refreshableView, headerLayout, footerLayout);
        ownChildrenAdded = true;
        showIdle();
    }

    private static TextView indicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff888888);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** the content is at its top, so a pull down means a refresh */
    protected abstract boolean isReadyForPullStart();

    /** the content is at its end, so a pull up means more */
    protected abstract boolean isReadyForPullEnd();

    /** places the indicators and the content; by default one above the other in this layout */
    protected void addRefreshableView(T view, View header, View footer) {
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** whether the "load more" row stays shown while idle (lists and grids) or only while pulling */
    protected boolean showsFooterWhenIdle() {
        return false;
    }

    /** views declared inside this one in a layout go into the refreshable view */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (ownChildrenAdded && refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
        if (!refreshing) {
            showIdle();
        }
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    /** the asked-for refresh or load finished */
    public final void onRefreshComplete() {
        refreshing = false;
        pulling = NONE;
        showIdle();
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        // The label is only stored here and shows up the next time an indicator text is set; the
        // library's proxy puts it on its loading layouts at once.
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                lastUpdatedLabel = label;
            }
        };
    }

    private void showIdle() {
        headerLayout.setVisibility(GONE);
        footerLayout.setText("上拉加载更多");
        footerLayout.setVisibility(showsFooterWhenIdle() && mode.permitsPullFromEnd() ? VISIBLE : GONE);
    }

    /**
     * Only the indicator's text and visibility change here; the library also moves the layout
     * along with the finger while pulling.
     */
    private void showPulling(int from, boolean release) {
        TextView indicator = from == FROM_START ? headerLayout : footerLayout;
        String text = from == FROM_START ? (release ? "松开刷新" : "下拉刷新") : (release ? "松开加载更多" : "上拉加载更多");
        indicator.setText(withLabel(text));
        indicator.setVisibility(VISIBLE);
    }

    private CharSequence withLabel(String text) {
        return lastUpdatedLabel == null || lastUpdatedLabel.length() == 0 ? text : text + "\n最后更新: " + lastUpdatedLabel;
    }

    private void startRefreshing(int from) {
        refreshing = true;
        pulling = from;
        if (from == FROM_START) {
            headerLayout.setText(withLabel("正在刷新..."));
            headerLayout.setVisibility(VISIBLE);
        } else {
            footerLayout.setText("正在加载...");
            footerLayout.setVisibility(VISIBLE);
        }
        if (refreshListener != null) {
            if (from == FROM_START) {
                refreshListener.onPullDownToRefresh(this);
            } else {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private int releaseDistance() {
        return (int) (48 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pulling = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    pulling = FROM_START;
                } else if (-dy > touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    pulling = FROM_END;
                }
                return pulling != NONE;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshing || pulling == NONE) {
            return super.onTouchEvent(e);
        }
        float distance = Math.abs(e.getY() - downY);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                showPulling(pulling, distance >= releaseDistance());
                return true;
            case MotionEvent.ACTION_UP:
                if (distance >= releaseDistance()) {
                    startRefreshing(pulling);
                } else {
                    pulling = NONE;
                    showIdle();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = NONE;
                showIdle();
                return true;
            default:
                return true;
        }
    }
}
