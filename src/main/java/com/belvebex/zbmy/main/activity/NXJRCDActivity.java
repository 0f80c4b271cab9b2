/*
 * Shows a tab strip and a ViewPager with one home page for each child category of the category id
 * passed in the Intent. setupHeaderBar shows any cached category list at once and requests a fresh
 * one; on success the cache path is parsed only when nothing was shown at start. Pages load their
 * data lazily: the first page when it is created, the others when selected from the strip or by
 * swiping, and the current page again in onResume. Selection keeps currentIndex and
 * currentCategory in step and fetches the device id only for the tab whose id is "-3". Page
 * selection through the pager also sends an action log.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.protollib.util.PhoneTool;
import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.task.CategoryListTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.ItvOther;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.main.view.ColumnItemView;
import com.belvebex.zbmy.main.view.XHomeViewNew;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.util.ArrayList;
import java.util.List;

public class NXJRCDActivity extends BaseActivity {
	private ColumnItemView columnView = null;
	private ViewPager viewPager = null;
	private List<View> pageViews = null;
	private ViewPagerAdapter pagerAdapter = null;
	/**
	 * Set on a successful request; setupHeaderBar only sends the request while it is false.
	 */
	private boolean dataLoaded = false;
	private String catId = "";
	/**
	 * The cache text read in setupHeaderBar; when it is empty, the list is taken in the network
	 * callback instead.
	 */
	private String cachedJson = "";
	private String title = "";
	public int currentIndex = 0;
	private CategoryStruct currentCategory = null;
	private List<CategoryStruct> categories = new ArrayList<CategoryStruct>();
	private String deviceId;
    /**
     * Scans the category's itv_other entries for type "slide_catid" and returns the first match's
     * value, or "" when there is none or the category or its list is null.
     */
    private String getSlideCatId(CategoryStruct type){
        if(ObjTool.isNotNull(type) && ObjTool.isNotNull(type.getItv_other())){
            for (ItvOther other:type.getItv_other()){
                if("slide_catid".equals(other.getType())){
                    return other.getValue();
                }
            }
        }
        return "";
    }
    /**
	 * 分类数据回调
	 */
	NetCallBack catCallBack = new NetCallBack() {
		@Override
		public void onError(Object... msg) {
			hideLoading();
			AppTool.tsMsg(context, msg[0] + "");
		}

		@Override
		public void onSuccess(Object... msg) {
			hideLoading();
			dataLoaded = true;
			// When the cache was already shown, the list is not rebuilt here.
			if (!ObjTool.isNotNull(cachedJson)) {
				parseCategories(FileTool.readFile(AppConfig.CACHE_DIR + catId));
			}
		}
	};

	/**
	 * Expects items to be non-empty, since its first entry becomes current. One page is built per
	 * category, but only the first loads now, with an empty device id; the pages are appended to
	 * pageViews.
	 */
	private void showCategories(List<CategoryStruct> items) {
		categories.clear();
		categories.addAll(items);
		currentCategory = categories.get(0);
		columnView.initColumn(categories,
				DensityUtil.pxToDp(context, context.getResources().getDimensionPixelOffset(R.dimen.dp30)),
				 new ColumnItemSelectListener());
		for (int i = 0; i < categories.size(); i++) {
			XHomeViewNew view = new XHomeViewNew(context);
            if(i==0)
			    view.loadData(categories.get(i).getCatid(),getSlideCatId(currentCategory),
                        StringTool.getParentCatName(currentCategory.getFull_path()), label, "");
			pageViews.add(view);
		}
		refreshPager();
	}

	/**
	 * 解析数据
	 */
	private void parseCategories(String json) {
		CategoryListTask parser = new CategoryListTask();
		List<CategoryStruct> result = parser.parse(json);
		if (ObjTool.isNotNull(result)) {
			showCategories(result);
		}
	}

    /**
     * Reads the category at currentIndex rather than the argument and resets currentCategory, so
     * callers set currentIndex first; "-3" marks the tab that needs the device id.
     */
    private boolean isDeviceTab(int index){
        currentCategory = categories.get(currentIndex);
        return "-3".equals(currentCategory.getCatid());
    }
    private String buildLogLabel(String catName){
        return title +"_"+ catName;
    }
	/**
	 * Loads the page at position with its category id, slide id, parent name from full_path, label
	 * and device id, then logs a nav_click labelled title_catname, e.g. title "Today" and catName
	 * "Sports" give "Today_Sports".
	 */
	private void selectTab(int position){
		currentIndex = position;
        currentCategory = categories.get(currentIndex);
        if(isDeviceTab(currentIndex)) {
            deviceId = PhoneTool.getDeviceId(context);
        }else {
            deviceId = "";
        }
		((XHomeViewNew) pagerAdapter.getPage(position)).loadData(categories.get(position).getCatid(),getSlideCatId(currentCategory),
                StringTool.getParentCatName(currentCategory.getFull_path()), label, deviceId);
		clickInfo.setLabel(buildLogLabel(currentCategory.getCatname()));
		MATool.getInstance().sendActionLog(context,
				buildLogLabel(currentCategory.getCatname()), "nav_click",
				JSONHelper.toJSON(clickInfo).toString());
	}
	
	private void initArgs() {
		context = this;
		title = getIntent().getStringExtra("title");
		catId = getIntent().getStringExtra("catId");
		label = title;
		initViews();
		setupHeaderBar();
	}
	
	/**
	 * 加载分类列表
	 */
	private void loadCategories(){
		// The spinner appears only when no cached list is on screen.
		if (!ObjTool.isNotNull(FileTool.readFile(AppConfig.CACHE_DIR + catId))) {
			showLoading();
		}
		new CategoryListTask(catCallBack)
				.execute(
						catId,
						"catid,catname,child,description,image,itv_setting,itv_other,full_path");
	}

	/**
	 * The adapter is made once around pageViews; later calls only notify it that the list changed.
	 */
	private void refreshPager() {
        if(pagerAdapter == null) {
            pagerAdapter = new ViewPagerAdapter(pageViews);
            viewPager.setAdapter(pagerAdapter);
        }else{
            pagerAdapter.notifyDataSetChanged();
        }
	}

	
	@Override
	public void initViews() {
		super.initViews();
		columnView = (ColumnItemView) findViewById(R.id.columnItemView);
		viewPager = (ViewPager) findViewById(R.id.vpViewPager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jrcd_new);
		initArgs();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until categories have been shown. After that, the visible page reloads on every
        // resume, with a fresh device id for the "-3" tab.
        if (ObjTool.isNotNull(currentCategory)) {
            if(isDeviceTab(currentIndex)) {
                deviceId = PhoneTool.getDeviceId(context);
            }else {
                deviceId = "";
            }
            ((XHomeViewNew) pagerAdapter.getPage(currentIndex)).loadData(categories.get(currentIndex).getCatid(),
                getSlideCatId(currentCategory),StringTool.getParentCatName(currentCategory.getFull_path()), label,deviceId);
        }
    }

    @Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		headerHolder.headLeftTv.setVisibility(View.VISIBLE);
		headerHolder.headTitleTv.setText(title);
		//init pageAdapter
		pageViews = new ArrayList<View>();
		viewPager.setOnPageChangeListener(new PageChangeListener());
		/*
		 * 如果存在缓存需先显示缓存
		 */
		cachedJson = FileTool.readFile(AppConfig.CACHE_DIR + catId);
		if (ObjTool.isNotNull(cachedJson)) {
			parseCategories(cachedJson);
		}
		// dataLoaded is still false on this first call from onCreate, so a request goes out at
		// start even when a cache was shown.
		if (!dataLoaded) {
			LogUtils.i("TabDjActivity:刷新了栏目");
			loadCategories();
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			LogUtils.e(title + "----" + arg0);
			// Keeps the strip's highlight in step with swipes before loading the page.
			columnView.slidingAround(arg0);
			selectTab(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * 点击栏目时切换 viewPager 并加载对应栏目
	 */
	public class ColumnItemSelectListener implements ColumnItemView.OnItemSelectedListener {
		@Override
		public void onItemSelected(View view, CategoryStruct item, int position) {
			// Moves the pager, then sets the index and loads the tapped page directly.
			viewPager.setCurrentItem(position);
			currentIndex = position;
			currentCategory = categories.get(currentIndex);
            if(isDeviceTab(currentIndex)) {
                deviceId = PhoneTool.getDeviceId(context);
            }else {
                deviceId = "";
            }
			((XHomeViewNew) pagerAdapter.getPage(position)).loadData(categories.get(position).getCatid(),
                    getSlideCatId(currentCategory),StringTool.getParentCatName(currentCategory.getFull_path()), label, deviceId);
		}
	}

}
