/*
 * Shows a strip of category columns above a pager with one list page per category, loaded from the
 * server. onCreateView inflates the layout and runs init. Each onResume requests the categories
 * again, and the success callback rebuilds the column strip and the page list, then creates or
 * refreshes the pager adapter. Column taps move the pager, and page changes slide the column
 * strip, so the two stay in step. In each case the list at that position is given its category,
 * which relies on categories and pageViews sharing positions.
 */
package com.belvebex.zbmy.main.activity.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.task.CategoryListTask;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.main.view.ColumnItemView;
import com.belvebex.zbmy.main.view.XConPCLHListView;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class UHFragment extends BaseFragment{
	
	private ColumnItemView columnView = null;
	private ViewPager viewPager = null;
	private List<View> pageViews = null;
	private ViewPagerAdapter adapter = null;
	/**
	 * Set to true when a category request succeeds, even if it brought no data.
	 */
	private boolean loaded = false;
	private View rootView = null;
	/**
	 * Starts empty and is replaced whole by each successful load; index i names the category of
	 * page i.
	 */
	private List<CategoryStruct> categories = new ArrayList<CategoryStruct>();
	
	/**
	 * Order matters. initHeader fills headerHolder and initViews finds the pager, and loadData
	 * uses both. loadData also creates pageViews, which the category callback refills.
	 */
	private void init(){
		this.mainActivity = (MainActivity)getActivity();
		this.context = getActivity();
		initHeader(rootView);
		initViews(rootView);
		loadData();
	}
	
	/**
	 * For example, the name "A" gives "优汇_A".
	 */
	private String buildTitle(String catname){
		return "优汇_" + catname;
	}
	
	/**
	 * 加载分类栏目
	 */
	private void loadCategories(){
		showProgress();
		// Sends a fixed id and a comma-separated field list; the result arrives in
		// categoryCallback.
		new CategoryListTask(categoryCallback).execute("1086", "catid,catname,child,full_path");
	}
	
	/**
	 * 栏目回调函数
	 */
	NetCallBack categoryCallback = new NetCallBack(){
		@Override
		public void onError(Object... obj) {
			dismissProgress();
			// The first callback argument is shown as the error text.
			AppTool.tsMsg(context, obj[0] + "");
		}
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			loaded = true;
			// With no result the column strip and pages keep their earlier contents.
			if(ObjTool.isNotNull(obj)){
				categories = (List<CategoryStruct>)obj[0];
				// The column size is a pixel dimension converted to dip.
				columnView.initColumn(categories, DensityUtil.pxToDip(context, context.getResources().getDimensionPixelOffset(R.dimen.dp30)),  new ColumnSelectListener());
				// One list page is built per category, so a position indexes both lists. Only the
				// page shown (0 at first) gets its category now; the others get it when they are reached.
				pageViews.clear();
				for(int i = 0; i < categories.size(); i ++){
					XConPCLHListView list = new XConPCLHListView(context);
					if(i==viewPager.getCurrentItem()){
						list.initCatID(categories.get(i).getCatid(), buildTitle(categories.get(i).getCatname()), "列表查看");
					}
					pageViews.add(list);
				}
				refreshPages();
			}
		}
	};
	
	/**
	 * 刷新分页
	 */
	private void refreshPages(){
		// The first load creates the adapter over pageViews. Later loads refresh the existing
		// adapter, which was built from the same list the callback clears and refills.
		if(adapter == null){
			adapter = new ViewPagerAdapter(pageViews);
			viewPager.setAdapter(adapter);
		}else{
			adapter.refresh();
		}
	}
	
	/**
	 * 选项页改变事件
	 *
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			LogUtils.e("jrcd:"+position);
			// Keeps the column strip on the same position as the swiped page.
			columnView.slidingAround(position);
			CategoryStruct categoryStruct = categories.get(position);
			((XConPCLHListView)adapter.getPageView(position)).initCatID(categoryStruct.getCatid(), buildTitle(categoryStruct.getCatname()), "列表查看");
		}
		
	}
	
	/**
	 * 栏目选项改变事件
	 *
	 */
	public class ColumnSelectListener implements ColumnItemView.OnItemSelectedListener{

		@Override
		public void onItemSelected(View view, CategoryStruct category,
				int position) {
			LogUtils.e("jrcd+:"+position);
			// Moving the pager also makes the shown page match the tapped column.
			viewPager.setCurrentItem(position);
			CategoryStruct categoryStruct = categories.get(position);
			((XConPCLHListView)adapter.getPageView(position)).initCatID(categoryStruct.getCatid(), buildTitle(categoryStruct.getCatname()), "列表查看");
		}
		
	}
	
	@Override
	void initViews(View view) {
		columnView = (ColumnItemView)view.findViewById(R.id.columnItemView);
		viewPager = (ViewPager)view.findViewById(R.id.vpViewPager);
	}

	@Override
	void loadData() {
		headerHolder.headLeftTv.setVisibility(View.VISIBLE);
		headerHolder.headTitleTv.setText("");
		// Created here, before any category callback can refill it.
		pageViews = new ArrayList<View>();
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.act_jrcd_new, null);
		init();
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the columns and pages are rebuilt each time the fragment comes
		// back.
		loadCategories();
	}
}
