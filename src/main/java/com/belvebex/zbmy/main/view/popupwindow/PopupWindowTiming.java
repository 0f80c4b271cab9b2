/*
 * Full-screen one-button notice with a close icon. Both controls dismiss the window and then pass
 * PopupWindowListener the screen point of the last press. A touch interceptor stores the raw
 * coordinates of each ACTION_DOWN into x and y, so clicks report where the finger went down. Text
 * comes either from the four-argument constructor or from an initData overload called after
 * construction.
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

public class PopupWindowTiming extends PopupWindow {
	private Activity context;
	private View mPaneView;
	private ImageView fork = null;
	private TextView title = null;
	private TextView content = null;
	private Button botton_ok = null;
	private PopupWindowListener listener = null;

	public PopupWindowTiming(Activity context, String title, String content,
			String ok, PopupWindowListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		// init must run first because it looks up the views that the setText calls below write to.
		init();
		this.title.setText(title);
		this.content.setText(content);
		this.botton_ok.setText(ok);
	}

	public PopupWindowTiming(Activity context, PopupWindowListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		init();
	}


	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPaneView = inflater.inflate(R.layout.popup_one_button, null);
		fork = (ImageView) mPaneView.findViewById(R.id.fork);
		// The title view is found through the ijkplayer library's R class rather than this app's.
		title = (TextView) mPaneView.findViewById(com.dou361.ijkplayer.R.id.title);
		content = (TextView) mPaneView.findViewById(R.id.content);
		botton_ok = (Button) mPaneView.findViewById(R.id.botton_ok);
		fork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Dismissing first means the listener runs with the window already closed; x and y
				// stay 0 if no press has been intercepted yet.
				listener.forkListener(x, y);
			}
		});
		botton_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.leftButListener(x, y, null);
			}
		});
		setContentView(mPaneView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Unlike the comment and text-size popups, this one does not take window focus.
		setFocusable(false);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LogUtils.e(event.getRawX() + ":" + event.getRawY());
					x = event.getRawX();
					y = event.getRawY();

					break;
				}

				// Returning false leaves the touch to normal dispatch, so the buttons still get
				// their clicks.
				return false;
			}
		});
	}

	public void initData(Spanned title, String content, String ok) {
		this.title.setText(title);
		if(ObjTool.isNotNull(content)){
			this.content.setText(content);
			this.content.setVisibility(View.VISIBLE);
		}else{
			// Hidden when there is no content; a later call with content shows it again.
			this.content.setVisibility(View.GONE);;
		}
		this.botton_ok.setText(ok);
	}

	/**
	 * Same as the Spanned overload, except that the title is plain text.
	 */
	public void initData(String title, String content, String ok) {
		this.title.setText(title);
		if(ObjTool.isNotNull(content)){
			this.content.setText(content);
			this.content.setVisibility(View.VISIBLE);
		}else{
			this.content.setVisibility(View.GONE);;
		}
		this.botton_ok.setText(ok);
	}

	private float x;// 记录屏幕点击点
	private float y;
}
