/*
 * Shows the user's prizes in two tabs, a column header above a ViewPager, kept in step in both
 * directions. setupHeaderBar creates the view list and page listener, then loadCategories adds
 * both categories, builds both list views, loads them and attaches the adapter. Tapping a column
 * switches and reloads that page; swiping only moves the column marker; onResume reloads whichever
 * page is visible. Page index is tied to view type: 0 is the done list and 1 the undone list.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.main.view.ColumnItemView;
import com.belvebex.zbmy.main.view.XAwardDoneListView;
import com.belvebex.zbmy.main.view.XAwardUnDoneListView;
import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;
import java.util.List;

public class NXUserAwardActivity extends BaseActivity {
	
	private ColumnItemView columnView = null;
	private ViewPager viewPager = null;
	
	private List<View> views = null;
	private ViewPagerAdapter adapter = null;
	
	private boolean initialized = false;
	
	private List<CategoryStruct> categories = new ArrayList<CategoryStruct>();
	
	/**
	 * 刷新缓存列表
	 */
	private void refreshPage(int position) {
		// Relies on the order set in loadCategories: index 0 is the XAwardDoneListView and any
		// other index is cast to XAwardUnDoneListView, so changing the add order breaks these
		// casts.
		if (position == 0) {
			((XAwardDoneListView) adapter.getItemView(position)).initCatID();
		} else {
			((XAwardUnDoneListView) adapter.getItemView(position)).initCatID();
		}
	}
	
	private void initPage() {
		context = this;
		label = getResources().getString(R.string.NXUserAwardActivity);
		initViews();
		setupHeaderBar();
	}
	
	/**
	 * 加载栏目
	 */
	private void loadCategories() {
		// Category order must match the page order below: "已确定" at 0 pairs with the done list,
		// "未确定" at 1 with the undone list.
		categories.add(new CategoryStruct("1", "已确定"));
		categories.add(new CategoryStruct("2", "未确定"));
		
		// The dp30 dimension is read in pixels and converted back to dp before being passed to the
		// column view.
		columnView.initColumn(categories, DensityUtil.pxToDp(context, context.getResources().getDimensionPixelOffset(R.dimen.dp30)), new ItemSelectedListener());
		
		XAwardUnDoneListView xMyCommentListView = new XAwardUnDoneListView(context);
		XAwardDoneListView xmyCommentHasNoteListView = new XAwardDoneListView(context);
		// Both lists load once here; later loads come only from refreshPage.
		xMyCommentListView.initCatID();
		xmyCommentHasNoteListView.initCatID();
		
		// The done list is added first so it is page 0, matching the first category.
		views.add(xmyCommentHasNoteListView);
		views.add(xMyCommentListView);
		
		setupAdapter();
	}
	
	/**
	 * 设置Adapter
	 */
	private void setupAdapter() {
		// The first call creates and attaches the adapter; later calls only notify it that the
		// view list changed.
		if (adapter == null) {
			adapter = new ViewPagerAdapter(views);
			viewPager.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 刷新当前视图
	 */
	private void refreshCurrent() {
		// The check lets refreshCurrent do nothing before an adapter has been attached.
		if (adapter != null) {
			refreshPage(viewPager.getCurrentItem());
		}
	}
	
	/**
	 * 获取控件
	 */
	@Override
	public void initViews() {
		super.initViews();
		columnView = (ColumnItemView) findViewById(R.id.columnItemView);
		viewPager = (ViewPager) findViewById(R.id.vpViewPager);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_award);//用该layout文件作为界面
		initPage();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate as well, so at startup the visible page loads twice: once in
		// loadCategories and once here.
		refreshCurrent();
	}
	
	/**
	 * 设置顶部栏
	 */
	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		headerHolder.headLeftTv.setVisibility(View.VISIBLE);
		headerHolder.headRightTv.setVisibility(View.INVISIBLE);
		headerHolder.headTitleTv.setText("我的奖品");
		
		// The list must exist before loadCategories adds the two pages to it.
		views = new ArrayList<View>();
		viewPager.setOnPageChangeListener(new PageChangeListener());
		
		loadCategories();
	}
	
	/**
	 * 栏目点击监听
	 */
	public class ItemSelectedListener implements ColumnItemView.OnItemSelectedListener {
		@Override
		public void onItemSelected(View view, CategoryStruct category, int position) {
			// Moves the pager and then reloads the chosen page; the page change in turn reaches
			// onPageSelected, which moves the column marker.
			viewPager.setCurrentItem(position);
			refreshPage(position);
		}
	}
	
	/**
	 * 页面切换监听
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageSelected(int arg0) {
			// A swipe only moves the column marker and does not reload the page, unlike a column
			// tap.
			columnView.slidingAround(arg0);
		}
	}
}
