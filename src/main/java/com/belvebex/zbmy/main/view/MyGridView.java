/*
 * Grid that measures at its full content height, so every row is laid out instead of the grid
 * scrolling itself.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;

public class MyGridView extends GridView implements
		ViewTreeObserver.OnScrollChangedListener {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The AT_MOST spec lets the grid take all the height it needs. The shift keeps the size
		// inside the 30 bits a MeasureSpec leaves below its mode bits.
		int measureSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, measureSpec);
	}

	@Override
	public void onScrollChanged() {
		
	}

}
