/*
 * Every constructor builds a plain centered TextView and installs it as the header. The frame
 * reports header states through onHeaderState, which switches the text between refreshing, release
 * and the default pull prompt.
 */
package com.belvebex.zbmy.main.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;

/**
 * The pull-to-refresh frame of the lists, with a text header that says what a pull will do.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    private TextView headerText;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initHeader(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
    }

    private void initHeader(Context context) {
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(0xff888888);
        // The vertical padding is 14 dp converted to pixels: at a density of 2.0 it is 28 px on
        // the top and on the bottom.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        headerText.setPadding(0, pad, 0, pad);
        headerText.setText("下拉刷新");
        setHeaderView(headerText);
    }

    @Override
    protected void onHeaderState(int state) {
        if (state == STATE_REFRESHING) {
            headerText.setText("正在刷新...");
        } else if (state == STATE_RELEASE) {
            headerText.setText("松开刷新");
        } else {
            // Any other state, including the return to rest after a refresh, shows the pull prompt
            // again.
            headerText.setText("下拉刷新");
        }
    }
}
