/*
 * Shows a full-screen image preview over a translucent background, with a zoomable TouchImageView
 * and a close icon. The constructor runs init to inflate and set up the window, and initData then
 * loads an image path into the view through the application's shared image loader. A touch
 * interceptor records the raw position of each ACTION_DOWN into x and y without consuming the
 * touch.
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;
import com.ru.truba.touchgallery.TouchView.TouchImageView;

/**
 * 图片预览弹窗
 *
 */
public class PopupWindowImage extends PopupWindow {
	private Activity context = null;
	private View mPaneView;
	private float x;
	private float y;
	private ImageView fork = null;
	private TouchImageView gift_image = null;
	private PopupWindowListener listener = null;
	public PopupWindowImage(Activity context, PopupWindowListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		init();
	}
	
	@SuppressLint("ClickableViewAccessibility") private void init(){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        

		mPaneView = inflater.inflate(R.layout.popup_image, null);//一定要在下面这行语句前出现，否则无实例化对象，无法赋值
		gift_image = (TouchImageView)mPaneView.findViewById(R.id.gift_image);
		fork = (ImageView)mPaneView.findViewById(R.id.fork);
		
		// Tapping the close icon dismisses the preview.
		fork.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				PopupWindowImage.this.dismiss();
			}
		});

		// 设置弹出窗体的View
		this.setContentView(mPaneView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个半透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Returning false leaves every touch to the TouchImageView, so pinch and pan still work
		// while the down position is logged and stored.
		setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LogUtils.e(event.getRawX()+":"+event.getRawY());
					x = event.getRawX();
					y = event.getRawY();
					break;

				default:
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * Call after construction, since gift_image is bound in init; the image is loaded with
	 * CustomApplication's shared loader, myOptions and commonData.
	 */
	public void initData(String imagePath){
		CustomApplication.instance.getImageLoader().displayImage(imagePath, gift_image, CustomApplication.myOptions, CustomApplication.commonData);
	}



}
