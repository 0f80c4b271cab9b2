/*
 * Header-view holder with the same shape as HolderHeader. Its title is an ImageView instead of a
 * TextView, and it has no second right-side label; it only stores the references, exposed as
 * public fields and pass-through accessors.
 */
package com.belvebex.zbmy.main.model;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HolderImgHeader {
	/**
	 * Despite the Tv suffix, this field and its accessors take an ImageView, so code written
	 * against HolderHeader's TextView title does not compile against this class.
	 */
	public ImageView headTitleTv;
	public TextView headRightTv;
	public RelativeLayout hContainer;
	public TextView headLeftTv;
	public TextView headShotTitleTv;
	public TextView getHeadLeftTv() {
		return headLeftTv;
	}
	public TextView getHeadRightTv() {
		return headRightTv;
	}
	public TextView getHeadShotTitleTv() {
		return headShotTitleTv;
	}
	public ImageView getHeadTitleTv() {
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
	public void setHeadShotTitleTv(TextView headShotTitleTv) {
		this.headShotTitleTv = headShotTitleTv;
	}
	public void setHeadTitleTv(ImageView headTitleTv) {
		this.headTitleTv = headTitleTv;
	}
	public void sethContainer(RelativeLayout hContainer) {
		this.hContainer = hContainer;
	}
	

}
