/*
 * Moves one item per fling by turning each fling into a single left or right D-pad key press
 * instead of momentum scrolling. Drags still scroll through the default Gallery handling.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class TopGallery extends Gallery {

	public TopGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns true when the finger moved right (e2 has a larger x than e1), which maps to the left
	 * key and so to the previous item.
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode;
		if (isScrollingLeft(e1, e2)) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		 return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
