/*
 * Gives a HorizontalScrollView an elastic edge. When the content is at either end, finger drags
 * move its first child directly by re-laying it out, up to 360 px from its origin. On release the
 * child animates back to its saved bounds with an anticipate-overshoot interpolator.
 * onFinishInflate picks up the child, onTouchEvent passes each event to commOnTouchEvent before
 * normal scrolling, and normal holds the resting bounds from the first edge drag until release.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

import com.ocean.util.LogUtils;

public class CustomHoriScrollView extends HorizontalScrollView {
	String tag = "CustomHoriScrollView";
	private View inner;
	private float x;
	final int MAX_SCROLL_DIS = 360;
	/**
	 * Empty means no edge drag is in progress. It is filled on the first move at an edge and
	 * cleared after the snap-back, and isNeedAnimation checks it.
	 */
	private Rect normal = new Rect();
	private Context context;

	public CustomHoriScrollView(Context context) {
		super(context);
	}

	public CustomHoriScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void animation() {
		TranslateAnimation ta = new TranslateAnimation(inner.getLeft(),
				normal.left, 0, 0);
		ta.setDuration(500);
		ta.setInterpolator(AnimationUtils.loadInterpolator(context,
				android.R.anim.anticipate_overshoot_interpolator));
		inner.startAnimation(ta);
		// The layout is restored at once while the animation draws the child moving back. Clearing
		// normal then ends the drag.
		inner.layout(normal.left, normal.top, normal.right, normal.bottom);

		normal.setEmpty();
	}

	public void commOnTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			x = ev.getX();
			break;

		case MotionEvent.ACTION_UP:
			if (isNeedAnimation()) {
				animation();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			final float preX = x;
			float nowX = ev.getX();
			// deltaX is positive when the finger moves left: going from x = 200 to x = 180 gives
			// 20, which shifts the child 20 px left.
			int deltaX = (int) (preX - nowX);
			x = nowX;
			if (isNeedMove()) {
				// The first move at an edge only records the resting bounds and does not shift the
				// child.
				if (normal.isEmpty()) {
					normal.set(inner.getLeft(), inner.getTop(),
							inner.getRight(), inner.getBottom());
					break;
				}

				int tarLeft = inner.getLeft() - deltaX;
				// A move that would put the child's left edge more than 360 px from 0 in either
				// direction is ignored.
				if (Math.abs(tarLeft) <= MAX_SCROLL_DIS) {
					inner.layout(tarLeft, inner.getTop(), inner.getRight()
							- deltaX, inner.getBottom());
					break;
				}
			}
			break;

		default:
			break;
		}
	}

	public boolean isNeedAnimation() {
		return !normal.isEmpty();
	}

	public boolean isNeedMove() {
		LogUtils.d("inner.getMeasuredWidth():" + inner.getMeasuredWidth()
				+ "   getWidth:" + getWidth() + "  getScrollX:" + getScrollX());
		int childWidth = inner.getMeasuredWidth() - getWidth();
		int scrollX = getScrollX();
		// True at either end: scrollX is 0 or below, or at least the child width minus the view
		// width. For a 1500 px child in a 1080 px view, that holds once scrollX reaches 420.
		if (scrollX <= 0 || scrollX >= childWidth) {
			return true;
		}
		return false;
	}

	@Override
	protected void onFinishInflate() {
		LogUtils.d("onFinishInflate");
		if (getChildCount() > 0) {
			inner = getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (inner == null) {
			return super.onTouchEvent(ev);
		} else {
			commOnTouchEvent(ev);
			return super.onTouchEvent(ev);
		}

	}
}
