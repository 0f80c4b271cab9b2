/*
 * Composite view that inflates an image-plus-text layout into this horizontal LinearLayout and
 * exposes the inflated ImageView and TextView so callers can set the icon and label.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.zbmy.zizhou.R;

public class ImageText extends LinearLayout {

	public ImageView imgV;
	String textContent;
	public TextView tv;

	/**
	 * Code-only constructor; unlike the attribute constructor, it also centres its children.
	 */
	public ImageText(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		init(context);
	}

	void init(Context context) {
		setBackgroundResource(R.drawable.color_click_actionmenu);
		// Inflating with this as parent and true attaches the children directly here, which lets
		// the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.widget_img_txt, this,
				true);
		imgV = (ImageView) findViewById(R.id.img_iv);
		tv = (TextView) findViewById(R.id.txt_tv);
	}

	/**
	 * This constructor also runs init, which inflates the layout and sets imgV and tv.
	 */
	public ImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		init(context);
	}

	public void setDrawable(Drawable drawable) {
		imgV.setImageDrawable(drawable);
	}
	public void setImage(int resId) {
		imgV.setImageResource(resId);
	}

	public void setText(String text) {
		tv.setText(text);
	}
}
