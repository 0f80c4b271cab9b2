/*
 * Full-screen two-button confirmation dialog with a close icon, where each control dismisses the
 * window and then reports the last press position to PopupWindowListener. The close icon maps to
 * forkListener, the ok button to leftButListener with a null third argument, and the cancel button
 * to rightButListener. A touch interceptor captures raw ACTION_DOWN coordinates into x and y
 * before the click fires. Title, body and labels come from the long constructor or from initData.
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

public class PopupWindowTwoButton extends PopupWindow {
	private Activity context;
	private View mPaneView;
	private ImageView fork = null;
	private TextView title = null;
	private TextView content = null;
	private Button botton_ok = null;
	private Button botton_cancle = null;
	private PopupWindowListener listener = null;

	public PopupWindowTwoButton(Activity context, Spanned title,
			Spanned content, String ok, String cancle,
			PopupWindowListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		// The views exist only after init, so the setText calls must follow it.
		init();
		this.title.setText(title);
		this.content.setText(content);
		this.botton_ok.setText(ok);
		this.botton_cancle.setText(cancle);
	}

	public PopupWindowTwoButton(Activity context, PopupWindowListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPaneView = inflater.inflate(R.layout.popup_two_button, null);
		fork = (ImageView) mPaneView.findViewById(R.id.fork);
		// The title id comes from the ijkplayer library's R class.
		title = (TextView) mPaneView.findViewById(com.dou361.ijkplayer.R.id.title);
		content = (TextView) mPaneView.findViewById(R.id.content);
		botton_ok = (Button) mPaneView.findViewById(R.id.botton_ok);
		botton_cancle = (Button) mPaneView.findViewById(R.id.botton_cancle);
		fork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.forkListener(x, y);
			}
		});
		botton_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Dismiss runs before the callback, so the listener always sees the window already
				// closed.
				listener.rightButListener(x, y);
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
		// Not focusable, so the popup does not receive key events such as back.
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

				return false;
			}
		});
	}

	/**
	 * The content view's visibility is never changed here, so the body stays shown even when it is
	 * empty.
	 */
	public void initData(Spanned title, Spanned content, String ok, String cancle) {
		this.title.setText(title);
		this.content.setText(content);
		this.botton_ok.setText(ok);
		this.botton_cancle.setText(cancle);
	}

	/**
	 * Both stay 0 until the interceptor sees a first press.
	 */
	private float x;// 记录屏幕点击点
	private float y;
}
