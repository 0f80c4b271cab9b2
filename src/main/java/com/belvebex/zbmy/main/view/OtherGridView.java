/*
 * Grid view that sizes its height to fit all rows rather than a scrolling window, measured the
 * same way as NoScrollGridView.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 不能滚动的GridView
 * 
 */
public class OtherGridView extends GridView{
	public OtherGridView(Context context) {
		super(context);
	}
	
	public OtherGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 按全部内容的高度测量
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2 ,
				MeasureSpec.AT_MOST);  
        // The height spec is AT_MOST the largest size the spec's 30 size bits can hold, so the
        // grid reports its whole content height.
        super.onMeasure(widthMeasureSpec, expandSpec);  
	}
	
}
