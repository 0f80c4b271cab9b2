/*
 * Shows a full-screen popup with a channel chooser inflated from popup_tvfm_jplm, and passes the
 * caller's pane click listener and category id straight to that chooser. A semi-transparent
 * backdrop covers the screen. Releasing a touch above the pop_layout child dismisses the popup,
 * while the touch interceptor only logs where each press lands.
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.belvebex.zbmy.main.view.XChannelChooseView_jplm;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;

public class PopupWindowJPLMTvFm extends PopupWindow {
	XChannelChooseView_jplm channelChooseView;
	private View mPaneView;
	private Activity context;
	private String catId = null;

	public PopupWindowJPLMTvFm(Activity c,
			XChannelChooseView_jplm.OnChannelPaneClickListener listener, String catId) {
		super(c);
		context = c;
		this.catId = catId;
		LayoutInflater inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPaneView = inflater.inflate(R.layout.popup_tvfm_jplm, null);
		this.channelChooseView = (XChannelChooseView_jplm) mPaneView
				.findViewById(R.id.tvFmChooseView);
		channelChooseView.setPaneClickListener(listener);
		channelChooseView.setCatId(catId);

		// 设置Popup的View
		this.setContentView(mPaneView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		this.setFocusable(true);

		// Alpha 0xB0 (176 of 255, about 69% opaque) on black dims everything behind the chooser
		// pane.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		mPaneView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getTop is measured inside pop_layout's parent and getY inside mPaneView. For
				// example, with a top of 600, a release at y=400 dismisses the popup and one at
				// y=700 does not.
				int hight = mPaneView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < hight) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the pane view, so backdrop touches go no
				// further whether or not they dismiss.
				return true;
			}
		});

		this.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LogUtils.e(event.getRawX() + ":" + event.getRawY()
							+ "PopupWindowTvFm");
					break;
				}
				// Returning false only logs the press and lets the popup's normal dispatch go on.
				return false;
			}
		});
	}

}
