/*
 * Shows one tab per sub-category of the category passed in the catId extra: loadData fetches the
 * children with CategoryListTask, and the first successful response fills the column strip and
 * adds one XConPCLHListView page per child to the ViewPager. Only the first page gets its category
 * when it is created; the others get theirs when chosen, by a tap on the strip or by swiping, and
 * both paths keep strip and pager in step. The loaded flag stops onResume from fetching again once
 * the pages exist.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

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

public class UHActivity extends BaseActivity {
	private ColumnItemView columnView = null;
	private ViewPager viewPager = null;
	private List<View> pageViews = null;
	private ViewPagerAdapter pagerAdapter = null;
	/**
	 * Set by the first successful response; until then every onResume starts another request, so a
	 * failed load is tried again when the screen comes back.
	 */
	private boolean loaded = false;
	private List<CategoryStruct> categories = new ArrayList<CategoryStruct>();
	private String catId = "";
	private String title = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jrcd_new);
		title = getIntent().getStringExtra("title");
		catId = getIntent().getStringExtra("catId");
		// label is the parent title that formatTitle puts in front of each sub-category name.
		label = title;
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!loaded){
			LogUtils.i("TabDjActivity刷新了栏目");
			loadData();
		}
	}
	
	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		headerHolder.headLeftTv.setVisibility(View.VISIBLE);
		headerHolder.headTitleTv.setText(title);
		pageViews = new ArrayList<View>();
		// pageViews is created here, before any response can add pages; viewPager must already
		// have been found by initViews.
		viewPager.setOnPageChangeListener(new ColumnPageChangeListener());
	}
	
	private void init(){
		context = this;
		initViews();
		setupHeaderBar();
	}
	
	@Override
	public void initViews(){
		super.initViews();
		columnView = (ColumnItemView) findViewById(R.id.columnItemView);
		viewPager = (ViewPager) findViewById(R.id.vpViewPager);
	}
	
	NetCallBack callback = new NetCallBack() {
		
		@Override
		public void onSuccess(Object... params) {
			hideLoading();
			// Only the first successful response builds the pages.
			if(loaded){
				return;
			}
			loaded =true;
			if(ObjTool.isNotNull(params)){
				categories = (List<CategoryStruct>) params[0];
				// The strip item height is the dp30 dimension in pixels converted through
				// DensityUtil.px2dip.
				columnView.initColumn(categories, DensityUtil.px2dip(context, context.getResources().getDimensionPixelOffset(R.dimen.dp30)), new ColumnSelectListener());
				int len = categories.size();
				for(int i = 0; i < len; i++){
					XConPCLHListView xPclhListView = new XConPCLHListView(context);
					// 只有第一页在创建时加载内容，其余页在选中时加载
					if(i == 0){
						xPclhListView.initCatID(categories.get(i).getCatid(),formatTitle(categories.get(i).getCatname()),"列表查看");
					}
					pageViews.add(xPclhListView);
				}
				refreshAdapter();
			}
		}
		
		@Override
		public void onError(Object... params) {
			hideLoading();
			AppTool.tsMsg(context, ""+params[0]);
		}
	};
	
	private void loadData(){
		showLoading();
		// The second argument names the fields requested for each child category.
		new CategoryListTask(callback).execute(catId,"catid,catname,child,full_path");
	}
	
	private String formatTitle(String subTitle){
		// Example: label A and sub-category name B give A_B.
		return label+"_"+subTitle;
	}
	
	private void refreshAdapter(){
		// The adapter is built once over pageViews; later calls only ask it to redraw the same
		// list.
		if(pagerAdapter == null){
			pagerAdapter = new ViewPagerAdapter(pageViews);
			viewPager.setAdapter(pagerAdapter);
		}else{
			pagerAdapter.refresh();
		}
	}
	
	public class ColumnSelectListener implements ColumnItemView.OnItemSelectedListener{
		@Override
		public void onItemSelected(View view, CategoryStruct category, int position) {
			LogUtils.e("jrcd+:"+position);
			viewPager.setCurrentItem(position);
			CategoryStruct catstruc;
			catstruc = categories.get(position);
			// The cast holds because every page is built as an XConPCLHListView in the callback;
			// the same index is used in categories, the strip and the pager.
			XConPCLHListView xPclhListView = (XConPCLHListView) pagerAdapter.getPageView(position);
			xPclhListView.initCatID(catstruc.getCatid(),formatTitle(catstruc.getCatname()),"列表查看");
		}
	}
	
	public class ColumnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			LogUtils.e("jrcd:"+position);
			// Moves the strip highlight to follow a swipe, then loads the list of the page now
			// shown.
			columnView.slidingAround(position);
			CategoryStruct catstruc;
			catstruc = categories.get(position);
			XConPCLHListView xPclhListView = (XConPCLHListView) pagerAdapter.getPageView(position);
			xPclhListView.initCatID(catstruc.getCatid(),formatTitle(catstruc.getCatname()),"列表查看");
		}
	}
}
