/*
 * Shows a full-screen award-style popup with a title, content, a tappable image and a close image
 * (fork). The touch interceptor saves the raw coordinates of each press. Each click handler
 * dismisses, calls ContentNavigator.navigate with the activity and those coordinates, then runs
 * the matching PopupWindowListener callback. Content comes from the four-argument constructor or
 * from initData, which can also hide the content and the image.
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

public class PopupWindowOneImageView extends PopupWindow {

	private Activity context;
	private View mPaneView;

	private ImageView fork = null;
	private TextView title = null;
	private TextView content = null;
	private ImageView imageView_ok = null;
	private PopupWindowListener listener = null;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, used by both click handlers; 0 before any
	 * press.
	 */
	private float x;
	private float y;

	/**
	 * 初始化设置背景、内容
	 * 
	 */
	public PopupWindowOneImageView(Activity c, Spanned awardCode,
			Spanned awardContent, int drawableId,
			PopupWindowListener popupLister) {
		// init must run before the setters because it assigns title, content and imageView_ok.
		// This path never hides either view.
		super(c);
		this.context = c;
		this.listener = popupLister;
		init();
		title.setText(awardCode);
		content.setText(awardContent);
		imageView_ok.setImageResource(drawableId);
	}

	public PopupWindowOneImageView(Activity c, PopupWindowListener popupLister) {
		super(c);
		this.context = c;
		this.listener = popupLister;
		init();

	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPaneView = inflater.inflate(R.layout.popup_one_imageview, null);
		fork = (ImageView) mPaneView.findViewById(R.id.fork);
		// The title id is resolved from the player library's R class and must exist in
		// popup_one_imageview.
		title = (TextView) mPaneView.findViewById(com.dou361.ijkplayer.R.id.title);
		content = (TextView) mPaneView.findViewById(R.id.content);
		imageView_ok = (ImageView) mPaneView.findViewById(R.id.imageView_ok);

		fork.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// Order: the popup closes, navigation starts, and only then does the listener hear
				// about the tap.
				ContentNavigator
				.navigate(context, x, y);
				listener.forkListener(x, y);
			}
		});
		
		imageView_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  dismiss();
				  ContentNavigator
					.navigate(context, x, y);
					// The image tap is reported as leftButListener with a null third argument, the
					// same way the one-button popup reports its button.
					listener.leftButListener(x, y , null );
			}
		});

		// 设置Popup的View
		this.setContentView(mPaneView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		// Not focusable, so Back and other keys reach the activity.
		this.setFocusable(false);

		this.setBackgroundDrawable(new ColorDrawable(0xB0000000));

		this.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LogUtils.e(event.getRawX() + ":" + event.getRawY());
					// These saved values are the ones passed to navigate and to the listener on
					// the next click.
					x = event.getRawX();
					y = event.getRawY();
					break;
				}

				return false;
			}
		});
	} 
	
	
	public void initData(Spanned awardCode, Spanned awardContent, int drawableId ) {
		title.setText(awardCode);
		// Content the check rejects is hidden; valid content on a later call shows it again.
		if (ObjTool.isNotNull(awardContent)) {
			content.setText(awardContent);
			content.setVisibility(View.VISIBLE);
		}else {
			content.setVisibility(View.GONE);
		}
		// Resource ids are positive, so 0 or a negative value hides the image. For example,
		// drawableId 0 sets it to GONE, and a later call with a real id makes it VISIBLE again.
		if (drawableId>0) {
			imageView_ok.setImageResource(drawableId);
			imageView_ok.setVisibility(View.VISIBLE);
		}else {
			imageView_ok.setVisibility(View.GONE);
		}
		
	}
}
