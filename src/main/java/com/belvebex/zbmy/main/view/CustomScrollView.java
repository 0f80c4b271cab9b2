/*
 * Gives a ScrollView an elastic top and bottom. While the content is scrolled to either end,
 * vertical drags move its first child directly by re-laying it out, up to 480 px from its origin.
 * On release the child returns to its saved bounds over a 600 ms decelerating animation.
 * onFinishInflate captures the child, onTouchEvent runs commOnTouchEvent before the normal
 * scrolling, and normal keeps the resting bounds from the first edge drag until release.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.ocean.util.LogUtils;

public class CustomScrollView extends ScrollView {
	String tag = "CustomScrollView";
	private View inner;
	private float y;
	final int MAX_SCROLL_DIS = 480;
	/**
	 * Empty means no edge drag is active. It is set on the first move at an edge and cleared by
	 * animation, which is what isNeedAnimation tests.
	 */
	private Rect normal = new Rect();
	private Context context;

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void animation() {
		TranslateAnimation ta = new TranslateAnimation(0, 0, inner.getTop(),
				normal.top);
		ta.setDuration(600);
		ta.setInterpolator(AnimationUtils.loadInterpolator(context,
				android.R.anim.decelerate_interpolator));
		inner.startAnimation(ta);

		// The child goes straight back to its saved bounds; the animation only draws the return,
		// and clearing normal ends the drag.
		inner.layout(normal.left, normal.top, normal.right, normal.bottom);

		normal.setEmpty();
	}

	public void commOnTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			y = ev.getY();
			break;

		case MotionEvent.ACTION_UP:
			if (isNeedAnimation()) {
				animation();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			final float preY = y;
			float nowY = ev.getY();
			// deltaY is positive when the finger moves up: going from y = 300 to y = 290 gives 10,
			// which shifts the child 10 px up.
			int deltaY = (int) (preY - nowY);
			y = nowY;
			if (isNeedMove()) {
				// The first move at an edge only stores the resting bounds and does not move the
				// child.
				if (normal.isEmpty()) {
					normal.set(inner.getLeft(), inner.getTop(),
							inner.getRight(), inner.getBottom());
					break;
				}

				int tarTop = inner.getTop() - deltaY;

				// A move that would put the child's top more than 480 px from 0 in either
				// direction is ignored.
				if (Math.abs(tarTop) <= MAX_SCROLL_DIS) {
					inner.layout(inner.getLeft(), tarTop, inner.getRight(),
							inner.getBottom() - deltaY);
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
		Log.d(tag, "inner.getMeasuredHeight():" + inner.getMeasuredHeight()
				+ "   getHeight:" + getHeight() + "  getScrollY:" + getScrollY());
		int bottomHeight = inner.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		// True at the top (scrollY 0 or below) or at the bottom (scrollY at least the child height
		// minus the view height). A 2000 px child in a 1200 px view counts as at the bottom from
		// scrollY 800.
		if (scrollY <= 0 || scrollY >= bottomHeight) {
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
