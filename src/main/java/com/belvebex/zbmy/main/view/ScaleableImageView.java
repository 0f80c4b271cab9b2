package com.belvebex.zbmy.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ru.truba.touchgallery.TouchView.TouchImageView;

/**
 * 图片预览: a picture that zooms with two fingers or a double tap; a single tap closes the
 * activity it was given.
 */
public class ScaleableImageView extends TouchImageView {
	private Activity act;
	private final GestureDetector tapDetector;

	public ScaleableImageView(Context context) {
		this(context, null);
	}

	public ScaleableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (act != null) {
					act.finish();
				}
				return true;
			}
		});
	}

	/** the screen a single tap closes */
	public void setAct(Activity act) {
		this.act = act;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		tapDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
