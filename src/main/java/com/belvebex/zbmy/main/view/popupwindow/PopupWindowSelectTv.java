/*
 * Shows a full-screen popup with a channel chooser (XChannelChooseView) inflated from
 * popup_select_tv. The caller's pane click listener goes to the chooser. The popup is focusable,
 * animates with AnimBottom and sits on a semi-transparent backdrop. This class adds no dismiss
 * handling of its own.
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.belvebex.zbmy.main.view.XChannelChooseView;
import com.belvebex.zbmy.zizhou.R;

public class PopupWindowSelectTv extends PopupWindow {
	private View mMenuView;
	private XChannelChooseView xChannelChooseView = null;

	public PopupWindowSelectTv(Activity c,
			XChannelChooseView.OnChannelPaneClickListener itemsOnClick) {
		super(c);
		LayoutInflater inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_select_tv, null);
		this.xChannelChooseView = (XChannelChooseView) mMenuView
				.findViewById(R.id.select_tv);
		// Pane clicks go straight to the caller's listener; this class does not see them.
		xChannelChooseView.setPaneClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// Alpha 0xB0 on black, about 69% opaque, so the screen behind stays faintly visible.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}
}
