/*
 * Full-screen focusable overlay hosting an XChannelChooseView whose pane clicks go directly to the
 * listener passed in. A release above the pop_layout area dismisses it. A touch interceptor logs
 * the raw position of each press without consuming it.
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belvebex.zbmy.main.view.XChannelChooseView;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;

public class PopupWindowTvFm extends PopupWindow {
	private View mPaneView;
    private Activity context;
    XChannelChooseView cView;
    public PopupWindowTvFm(Activity context,
                           XChannelChooseView.OnChannelPaneClickListener listener) {
		super(context);
        this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPaneView = inflater.inflate(R.layout.popup_tvfm, null);
		cView = (XChannelChooseView) mPaneView.findViewById(R.id.tvFmChooseView);
		cView.setPaneClickListener(listener);
		setContentView(mPaneView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		mPaneView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mPaneView.findViewById(R.id.pop_layout).getTop();//弹出内容区域的顶部位置
				int top = (int) event.getY();
				// With pop_layout's top at 400 px, a lift at y=120 closes the overlay, while one
				// at y=500 lands inside the chooser and does not. Returning true consumes every
				// touch on this view.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (top < height) {
						dismiss();
					}
				}
				return true;
			}
		});

        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only logs; unlike the button popups, it keeps no coordinates, and returning
                // false lets the touch continue.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.e(event.getRawX() + ":" + event.getRawY());
                        break;
                }

                return false;
            }
        });
	}
}
