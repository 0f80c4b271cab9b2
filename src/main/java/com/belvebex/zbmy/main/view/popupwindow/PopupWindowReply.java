/*
 * Shows a small transparent popup holding a single reply image. Tapping it dismisses the popup and
 * calls ReplyListener.onReplyListener with an empty operate string. Both constructors set only the
 * activity and the listener before init builds the same view.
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
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belvebex.zbmy.zizhou.R;

/**
 * 回复选择窗口
 * 
 */
public class PopupWindowReply extends PopupWindow {

	private Activity context;
	private View mPaneView;
	private ImageView reply = null; //回复
	/**
	 * The click handler reads this at tap time; it is set by both constructors before init.
	 */
	private ReplyListener listener = null;

	/**
	 * 初始化设置背景、内容
	 * 
	 */
	public PopupWindowReply(Activity context, ReplyListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		init();
	}

	/**
	 * 初始化设置背景、内容
	 * 
	 */
	public PopupWindowReply(Activity context,String title, String content, String buttonText, ReplyListener listener) {
		// Only context and listener are stored; the text arguments do not reach any view in this
		// class.
		super(context);
		this.context = context;
		this.listener = listener;
		init();
	}
	
	/**
	 * The caller receives the operation string; every call from this class passes an empty string.
	 */
	public  interface ReplyListener {
		public void onReplyListener(String operate);
	}
	

	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPaneView = inflater.inflate(R.layout.popup_reply, null);
		reply = (ImageView) mPaneView.findViewById(R.id.reply);
	 
		//回复
		reply.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is dismissed before the callback runs.
				dismiss();
				listener.onReplyListener("");
			}
		});

		// 设置Popup的View
		this.setContentView(mPaneView);
		this.setWidth(LayoutParams.WRAP_CONTENT );
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key input such as Back while it is shown.
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0));

		this.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
			 
			
				}
				// The switch has no cases, so this interceptor never consumes a touch.
				return false;
			}
		});
		
		
	}
	 
}
