/*
 * Holds a screen's header bar: the left, title and right text views plus their enclosing
 * RelativeLayout. They are looked up once by id from the activity's content, and callers reach
 * them through the getters.
 */
package com.belvebex.zbmy.main.view;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvebex.zbmy.zizhou.R;

public class HeadView {
	private TextView headLeftTv;
	private TextView headTitleTv;
	private TextView headRightTv;
	private RelativeLayout headRl;

	/**
	 * Leaves every field null, so each getter returns null.
	 */
	public HeadView(){
		
	}
	public HeadView(Activity activity) {
		headLeftTv = (TextView) activity.findViewById(R.id.headLeft);
		headTitleTv = (TextView) activity.findViewById(R.id.headTitle);
		headRightTv = (TextView) activity.findViewById(R.id.headRight);
		headRl = (RelativeLayout) activity.findViewById(R.id.headRl);
	}

	public TextView getHeadLeftTv() {
		return headLeftTv;
	}

	public TextView getHeadRightTv() {
		return headRightTv;
	}

	public RelativeLayout getHeadRl() {
		return headRl;
	}

	public TextView getHeadTitleTv() {
		return headTitleTv;
	}
}
