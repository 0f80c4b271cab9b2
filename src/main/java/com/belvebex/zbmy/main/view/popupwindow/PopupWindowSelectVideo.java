/*
 * Shows a bottom sheet for taking or picking media from the popup_choose_pic_video layout. The two
 * action buttons share the caller's OnClickListener, which must check which view was clicked,
 * while cancel only dismisses. The sheet is full width, as tall as its content, animated with
 * AnimBottom and shown over a semi-transparent backdrop. Releasing a touch above pop_layout closes
 * it, and the title TextView is exposed to callers.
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
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvebex.zbmy.zizhou.R;

/**
 * 拍照、相册窗口
 * 
 */
public class PopupWindowSelectVideo extends PopupWindow {

	private View mMenuView;
	private Button  btn_take_photo, btn_pick_photo, btn_cancel ;
	private TextView titleTv;

	public PopupWindowSelectVideo(Activity c, OnClickListener itemsOnClick) {
		super(c);
		LayoutInflater inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_choose_pic_video, null);
		btn_take_photo = (Button) mMenuView
				.findViewById(R.id.photo_btn);
		btn_pick_photo = (Button) mMenuView
				.findViewById(R.id.local_img_btn);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		this.titleTv = (TextView) mMenuView.findViewById(R.id.tv_title);
		// 取消按钮
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// 设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		// Neither action button dismisses the sheet here; the caller's listener decides whether to
		// close it.
		btn_take_photo.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Both values are measured inside the menu view. For example, with a top of 250, a
				// release at y=100 dismisses and one at y=400 does not.
				int hight = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < hight) {
						dismiss();
					}
				}
				// Every touch on the menu view is consumed, including those that do not dismiss.
				return true;
			}
		});
	}

	public TextView getTitleTv() {
		// Returns tv_title from the inflated layout unless setTitleTv has swapped the field.
		return titleTv;
	}

	public void setTitleTv(TextView titleTv) {
		// Only the field changes; the layout still shows the original tv_title view.
		this.titleTv = titleTv;
	}
}
