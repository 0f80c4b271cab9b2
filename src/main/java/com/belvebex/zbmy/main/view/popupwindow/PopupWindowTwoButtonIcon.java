/*
 * Full-screen two-button dialog with a picture above the text. The close icon, ok and cancel
 * buttons each dismiss the window and then call forkListener, leftButListener (with a null third
 * argument) or rightButListener with the last press position. A touch interceptor saves raw
 * ACTION_DOWN coordinates into x and y for those calls. Content is filled only through initData;
 * the image overload loads the picture through the application's shared image loader, then
 * delegates to the text overload.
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

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;

public class PopupWindowTwoButtonIcon extends PopupWindow {
	private Activity context;
	private View mPaneView;
	private ImageView fork = null;
	private ImageView gift_image = null;
	private TextView content = null;
	private Button botton_ok = null;

	private Button botton_cancle = null;

	private PopupWindowListener listener = null;

	public PopupWindowTwoButtonIcon(Activity context, PopupWindowListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		// The only constructor sets no text; initData supplies it.
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPaneView = inflater.inflate(R.layout.popup_two_icon_button, null);
		fork = (ImageView) mPaneView.findViewById(R.id.fork);
		gift_image = (ImageView)mPaneView.findViewById(R.id.gift_image);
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
		// Not focusable, so key events such as back are not delivered to the popup.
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
				// Returning false passes the touch on, so the buttons still receive it.
				return false;
			}
		});
	}

	public void initData(Spanned content, String ok, String cancle) {
		this.content.setText(content);
		this.botton_ok.setText(ok);
		this.botton_cancle.setText(cancle);
	}

	public void initData(String image,Spanned content, String ok, String cancle) {
		// The load is started with the application's shared options and data objects; the text is
		// set right after the load call, without waiting for the image.
		CustomApplication.instance.getImageLoader().displayImage(
				image, gift_image, CustomApplication.myOptions,
				CustomApplication.commonData);
		initData(content,ok,cancle);
	}


	/**
	 * Zero until a first press is intercepted.
	 */
	private float x;// 记录屏幕点击点
	private float y;
}
