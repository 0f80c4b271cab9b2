/*
 * Hosts a ViewPager inflated from a layout and paged by an adapter over the views list. init
 * attaches the adapter to that same list object, so the pages come from whatever views holds.
 * After views changes, the adapter needs notifyDataSetChanged before the pager shows the change.
 * Both constructors store the context and call init.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;
import java.util.List;

public class AppRecoView extends FrameLayout {

	ViewPager pager;
	ArrayList<View> views=new ArrayList<View>();
	boolean isDone=false;
	private Context mContext;

	public AppRecoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		init(context);
	}
	public AppRecoView(Context context) {
		super(context);
		mContext=context;
		init(context);
	}
	public interface CallBack{
		void clickLastImg();
	}
	/**
	 * Receiver for clickLastImg, set through setCallBack.
	 */
	CallBack callback;
	void init(Context context){
		LayoutInflater inflater=LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_app_reco, this, true);
		pager=(ViewPager)findViewById(R.id.pager);
		pager.setAdapter(new AppRecoPagerAdapter(views));
	}

	public void setCallBack(CallBack cal){
		this.callback=cal;
	}

	/**
	 * Each page's key is its own view, so isViewFromObject compares by identity. instantiateItem
	 * adds the view and destroyItem removes it.
	 */
	class AppRecoPagerAdapter extends PagerAdapter {

		List<View> pageViews;
		public AppRecoPagerAdapter(List<View> pageViews) {
			this.pageViews=pageViews;
		}
		@Override
		public int getCount() {
			return pageViews.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}

	}
}
