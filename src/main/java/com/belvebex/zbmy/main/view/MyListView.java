/*
 * List view that watches touch drags and logs whether each move is mostly vertical or mostly
 * horizontal. It never intercepts touches and never calls ListView's own interception, so events
 * reach the touched child. setPullView stores a pull-to-refresh view.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.ocean.util.LogUtils;
import com.ocean.view.PullToRefreshView;

public class MyListView extends ListView {

    private PullToRefreshView pullView;
    /**
     * Last seen touch point. Each move resets it, so the distances are per-event steps.
     */
    int startXt = 0;
    int startYt = 0;

    public MyListView(Context context) {
        this(context, null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startXt = (int) ev.getX();
                startYt = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, DOWN at (100,200) then MOVE to (103,180) gives x 3 and y -20. Since
                // 20 > 3, the move is logged as vertical.
                int xDistance = (int) ev.getX() - startXt;// >0:往右划 <0:往左划
                int yDistance = (int) ev.getY() - startYt;// >0:往下划 <0:往上划

                startXt = (int) ev.getX();
                startYt = (int) ev.getY();
                if (Math.abs(yDistance) > Math.abs(xDistance)) {
                    LogUtils.e("===上下划，自己消费===");

                } else {
                    LogUtils.e("===左右划,不消费===");
                }

            default:
                break;
        }
        return false;
    }

    public void setPullView(PullToRefreshView pullView) {
        this.pullView = pullView;
    }

}
