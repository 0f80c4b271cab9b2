/*
 * Holds references to the views of a header row: a title, two right-side labels, a left label, a
 * short-title label and the enclosing RelativeLayout. It only stores these references; fields are
 * public, and the getters and setters pass them through without touching the views.
 */
package com.belvebex.zbmy.main.model;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class HolderHeader {
	/**
	 * Not Serializable and keeps no state beyond these view references, all null until assigned.
	 */
	public TextView headTitleTv;
	public TextView headRightTv;
	public TextView headRightTv2;
	public RelativeLayout hContainer;
	public TextView headLeftTv;
	public TextView headShotTitleTv;
	public TextView getHeadLeftTv() {
		return headLeftTv;
	}
	public TextView getHeadRightTv() {
		return headRightTv;
	}
	public TextView getHeadRightTv2() {
		return headRightTv2;
	}
	public TextView getHeadShotTitleTv() {
		return headShotTitleTv;
	}
	public TextView getHeadTitleTv() {
		return headTitleTv;
	}
	public RelativeLayout gethContainer() {
		return hContainer;
	}
	public void setHeadLeftTv(TextView headLeftTv) {
		this.headLeftTv = headLeftTv;
	}
	public void setHeadRightTv(TextView headRightTv) {
		this.headRightTv = headRightTv;
	}
	public void setHeadRightTv2(TextView headRightTv2) {
		this.headRightTv2 = headRightTv2;
	}
	public void setHeadShotTitleTv(TextView headShotTitleTv) {
		this.headShotTitleTv = headShotTitleTv;
	}
	public void setHeadTitleTv(TextView headTitleTv) {
		this.headTitleTv = headTitleTv;
	}
	public void sethContainer(RelativeLayout hContainer) {
		this.hContainer = hContainer;
	}
	
}
