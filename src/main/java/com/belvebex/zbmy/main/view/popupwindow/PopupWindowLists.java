/*
 * Shows a wrap-content popup with two text entries. Tapping either entry first dismisses the
 * popup, then passes an index to the caller's PopupListLintener: 0 for sjjr, 1 for yxgz. The popup
 * has a fully transparent background and focus, and its touch interceptor only logs press
 * coordinates.
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;

public class PopupWindowLists extends PopupWindow {

	private Activity context;
	private View mPaneView;
	private TextView  sjjr = null ;
	private TextView  yxgz = null ;
	private PopupListLintener  popListListener = null ;

	/**
	 * Callback for the picked entry; this class only ever passes 0 or 1.
	 */
	public  interface PopupListLintener {
		public void selectItem(int item);
	}

	public PopupWindowLists(Activity context, PopupListLintener popListListener) {
		super(context);
		this.context = context;
		this.popListListener = popListListener;
		// init reads context and installs handlers that use popListListener when clicked, so both
		// fields must be set before this call.
		init();
	}

	private void init() {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPaneView = inflater.inflate(R.layout.popup_list, null);
		 sjjr = (TextView) mPaneView.findViewById(R.id.sjjr);
		 yxgz = (TextView) mPaneView.findViewById(R.id.yxgz);
		
		 yxgz.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismiss comes before the callback, so the listener runs with the popup already
				// closing and may open another window.
				dismiss();
				popListListener.selectItem(1);
			}
		});
		 sjjr.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				popListListener.selectItem(0);
			}
		});

		this.setContentView(mPaneView);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// ColorDrawable(0) is fully transparent, so this small popup shows no backdrop.
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LogUtils.e(event.getRawX() + ":" + event.getRawY());
					break;
				}
				// Touches are never consumed here, so the two entries still get their clicks.
				return false;
			}
		});
	}
}
