/*
 * Gives the gallery widgets a stored context and two slide animations, both set before any
 * subclass constructor body runs. Every constructor calls sinit, which saves the context and
 * creates the animations. showLoading plays the show animation and makes a view visible, while
 * disLoading only hides one.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Base for the gallery widgets. It holds the context plus the label and category they pass to
 * ContentNavigator.
 */
public class BaseFrameLayout extends FrameLayout {

	Context context;
	protected String mLabel = "";
	protected String wCat = "";
	protected View loadingView;
	private TranslateAnimation mShowAnimation, mHideAnimation;


	public BaseFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		sinit(context);
	}

	public BaseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		sinit(context);
	}
	
	public BaseFrameLayout(Context context) {
		super(context);
		sinit(context);
	}
	
	
	private void initAnimation() {
		// Slides in from one own height above (Y goes from -1 to 0 times the view's height) over
		// 100 ms.
		mShowAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		// Moves from rest to one own height above over 300 ms.
		mHideAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		mShowAnimation.setDuration(100);
		mHideAnimation.setDuration(300);
	}

	protected void disLoading(View mView) {
		// A null view is ignored here, while showLoading has no such check.
		if (mView != null) {
			mView.setVisibility(View.GONE);
		}
	}

	protected void showLoading(View mView) {
		mView.startAnimation(mShowAnimation);
		mView.setVisibility(View.VISIBLE);
	}
	
	void sinit(Context context) {
		this.context = context;
		initAnimation();
	}
}
