/*
 * Builds a tabbed home screen whose tabs come from a category list, first parsed from a cached
 * JSON file and then requested again over the network. onActivityCreated reads the arguments and
 * runs initFragment, which wires the header and pager and starts both loads. Each parse goes
 * through setupColumns, which adjusts the list and creates one page per tab. The tab strip
 * (ColumnItemView) and the ViewPager keep each other in step through two listeners that share
 * currentIndex, currentCategory and regionCode. An announcement popup and a one-time slide-menu
 * toggle per app version run alongside.
 */
package com.belvebex.zbmy.main.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.activity.NXUserCenterActivity;
import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.common.MessageHandler;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.ItvOther;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.task.AnnouncementTask2;
import com.belvebex.zbmy.main.task.CategoryListTask;
import com.belvebex.zbmy.main.util.ChannelUtil;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.main.util.helper.MessageHelper;
import com.belvebex.zbmy.main.view.AudioChannelView;
import com.belvebex.zbmy.main.view.ColumnItemView;
import com.belvebex.zbmy.main.view.XHomeViewNew;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowAnnouncemnet;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;

import java.util.ArrayList;
import java.util.List;

public class JRCDAFragment extends BaseFragment {
	private ColumnItemView columnView = null;
	private ViewPager viewPager = null;
	private List<View> pages = null;							//每个栏目项页面的view
	private ViewPagerAdapter pagerAdapter = null;		//装载页面的adapter
	private boolean loaded = false;	//栏目是否已经从网络获取

	/**
	 * The tab whose page was last loaded; onResume uses it to reload the same page.
	 */
	private CategoryStruct currentCategory = null;
	/**
	 * Index into categories and pages for the selected tab; isGuessTab reads it instead of its
	 * argument, so it must be set first.
	 */
	private int currentIndex = 0;
	
	private List<CategoryStruct> categories = new ArrayList<CategoryStruct>();//栏目项
	private String cachedJson = "";		//本地 的json数据
	private View rootView;

	private String catId = "";//栏目ID，用于加载栏目列表
	private String title = "";//页面标题
	private boolean fromArea;//是否从地区跳转过来
	private List<LeftMenu> leftMenus= null;
	private PopupWindowAnnouncemnet announcementPopup;
	/**
	 * One shared instance; its label is overwritten before every action log is sent.
	 */
	protected OnClickInfo clickInfo = new OnClickInfo();

	/**
	 * Set just before each page load: the region code for the catid -3 tab, empty for every other
	 * tab.
	 */
	public String regionCode; //“猜你喜欢”栏目使用的地区代码
	
	//委托处理
	private MessageHandler delayHandler = new MessageHandler(this){
		@Override
		protected void handle(Message msg) {
			// The message content is ignored; any message toggles the slide menu once, and only
			// when a MainActivity hosts the fragment.
			if (mainActivity != null) {
				mainActivity.getSlidingMenu().toggle();
			}
		};
	};

	/**
	 * 从categories中获取滚动图片对应的栏目ID
	 * @param category
	 * @return
	 */
	private String getSlideCatId(CategoryStruct category){
		// A null category or one with no itv_other entries gives an empty id rather than failing.
		if(!ObjTool.isNotNull(category) || !ObjTool.isNotNull(category.getItv_other())){
			return "";
		}

		// Only the first entry typed slide_catid counts; any later duplicates are ignored.
		for (ItvOther other : category.getItv_other()) {
			if("slide_catid".equals(other.getType())){
				return other.getValue();
			}
		}

		return "";
	}

	/**
	 * 显示系统公告
	 * @param dataList
	 */
	private void showAnnouncement(ArrayList<ContentStruct> dataList){
		announcementPopup = new PopupWindowAnnouncemnet((Activity)context, dataList);
		announcementPopup.setOutsideTouchable(false);
		announcementPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		announcementPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		announcementPopup.showAtLocation((View) rootView.findViewById(R.id.main), Gravity.CENTER, 0, 0);
	}

	/**
	 * 加载栏目项
	 * @param categories
	 */
	private void setupColumns(List<CategoryStruct> categories){
		// This appends to the caller's list, so the guess tab always ends up last; for example,
		// server tabs [A, B, C] become [A, B, C, 猜你喜欢].
		if(CustomApplication.regionId <= 1){
			CategoryStruct guessCat = new CategoryStruct();
			guessCat.setCatid("-3");
			guessCat.setCatname("猜你喜欢");
			categories.add(guessCat);
		}


		// Replaced rather than appended, so a later parse (cache first, then network) rebuilds the
		// tab list.
		this.categories.clear();
		this.categories.addAll(categories);

		SystemInfoNew info = MessageHelper.getSystemInfo();
		// Any non-empty flag other than "0" inserts the 绵广 tab at position 1, e.g. [A, B, C, 猜你喜欢]
		// becomes [A, 绵广, B, C, 猜你喜欢]; this needs at least one tab already in the list.
		if(info != null && info.getOtherMod() != null && info.getOtherMod().getMianguang() != null && ObjTool.isNotNull(info.getOtherMod().getMianguang())){
			if(!"0".equals(info.getOtherMod().getMianguang())){
				CategoryStruct c = new CategoryStruct();
				c.catname="绵广";
				c.catid="145";
				this.categories.add(1, c);
			}
		}

		// Only the first category with catid 145 from the server list is removed; the entry added
		// above and any later ones with that id stay.
		List<CategoryStruct> categoryStructs=new ArrayList<CategoryStruct>();
		for (CategoryStruct categoryStruct : categories) {
			if(categoryStruct.getCatid().equals("145")){
				categoryStructs.add(categoryStruct);
			}
		}
		if(ObjTool.isNotNull(categoryStructs)){
			this.categories.remove(categoryStructs.get(0));
		}

		// The first tab starts out selected; only its page is loaded here, while the others load
		// when they are selected.
		this.currentCategory = this.categories.get(0);
		
		columnView.initColumn(this.categories, DensityUtil.convertSize(context, context.getResources().getDimensionPixelOffset(R.dimen.dp30)),new ColumnSelectListener());
		
		// pages is filled in the same order as this.categories, so tab index i and page index i
		// always refer to the same category.
		for (int i = 0; i < this.categories.size(); i++) {
			CategoryStruct cat = this.categories.get(i);
			XHomeViewNew xhome = new XHomeViewNew(context);

			// No region code is passed here, even if the first tab is the guess tab.
			if(i == 0){
				//先加载首页数据
				xhome.loadData(this.categories.get(i).getCatid(), getSlideCatId(this.currentCategory), StringTool.getParentCatName(this.currentCategory.getFull_path()), this.pageName, "");
				clickInfo.setLabel(buildLabel(this.categories.get(i).getCatname()));
				MATool.getInstance().sendActionLog(context, "首页", "nav_click", JSONArray.toJSONString(clickInfo));
			}

			// The page type is chosen by the tab name, not by catid; any tab named 绵广 gets the
			// audio view, which loads its live data at once.
			if ("绵广".equals(cat.getCatname())) {
				AudioChannelView channelView = new AudioChannelView(getActivity());
				channelView.loadLiveData(cat.getCatid());
				pages.add(channelView);
			}else {
				pages.add(xhome);
			}
		}
		
		// Runs after pages is filled, because the adapter is created over that same list.
		updatePagerAdapter();
	}

	private boolean isGuessTab(int index){
		// Also overwrites currentCategory with the tab at currentIndex.
		currentCategory = categories.get(currentIndex);
		if("-3".equals(currentCategory.getCatid())){
			return true;
		}

		return false;
	}
	
	/**
	 * 显示某个页面
	 * @param index
	 */
	private void showPage(int index){
		currentIndex = index;
		currentCategory = categories.get(index);

		// Called after currentIndex is set on the line above, which is why the check sees the new
		// tab.
		if (isGuessTab(index)){
			regionCode = ChannelUtil.getRegionCode(context);
		}else{
			regionCode = "";
		}

		// The 绵广 page is an AudioChannelView, so only other pages are cast to XHomeViewNew and
		// reloaded.
		if (!"绵广".equals(currentCategory.getCatname())) {
			((XHomeViewNew)pagerAdapter.getPageView(index)).loadData(categories.get(index).getCatid(), getSlideCatId(this.currentCategory), StringTool.getParentCatName(this.currentCategory.getFull_path()), this.pageName, regionCode);
		}

		// The label is pageName plus the tab name, e.g. 眼界_推荐 for a tab named 推荐 on the 眼界 page.
		clickInfo.setLabel(buildLabel(this.currentCategory.getCatname()));
		MATool.getInstance().sendActionLog(context, "首页", "nav_click", JSONArray.toJSONString(clickInfo));

	}
	//加载CategoryList
	private void fetchCategories(String catid){
		// The result goes to emptyCallback, so nothing on this screen reacts to this request.
		new CategoryListTask(emptyCallback).execute(catid, "catid,catname,child,description,image,itv_setting,itv_other,full_path");
	}
	
	private String buildLabel(String suffix){
		return pageName+"_"+suffix;
	}

	private void parseColumns(String json){
		CategoryListTask t = new CategoryListTask();
		// A fresh task is used only for its parser; nothing is executed. An empty or unparsable
		// result leaves the current tabs as they are.
		List<CategoryStruct> categoryStructs = t.parseList(json);
		if (ObjTool.isNotNull(categoryStructs)) {
			setupColumns(categoryStructs);
		}
	}
	
	
	/**
	 * 跳个页面切换
	 *
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			LogUtils.e("jrcd:"+position);
			// Keeps the tab strip in step when the user swipes, then loads the page and logs the
			// click.
			columnView.slidingAround(position);

			showPage(position);

			// Hosted by AreaNewsActivity there is no slide menu to set.
			if (mainActivity != null) switch (position) {
			case 0:
				//选中第一个栏目时,允许全屏滑动打开slidingmenu
				mainActivity.getSlidingMenu().setTouchModeAbove(1);
				break;

			default:
				mainActivity.getSlidingMenu().setTouchModeAbove(0);
				break;
			}
			
		}

	}
	
	/**
	 * 栏目项选中
	 *
	 */
	public class ColumnSelectListener implements ColumnItemView.OnItemSelectedListener{
		
		@Override
		public void onItemSelected(View view, CategoryStruct struct, int pos) {
			LogUtils.e("jrcd++:"+pos);
			// Moves the pager to the tapped tab; the page data is then loaded below with the same
			// rules as showPage.
			viewPager.setCurrentItem(pos);
			currentIndex = pos;
			currentCategory = categories.get(pos);

			// currentIndex was set two lines above, so the guess-tab check sees the tapped tab.
			if (isGuessTab(pos)){
				regionCode = ChannelUtil.getRegionCode(context);
			}else{
				regionCode = "";
			}

			if (!"绵广".equals(currentCategory.getCatname())) {//绵广页面不在此加载数据
				((XHomeViewNew)pagerAdapter.getPageView(pos)).loadData(categories.get(pos).getCatid(), getSlideCatId(currentCategory), StringTool.getParentCatName(currentCategory.getFull_path()), pageName, regionCode);
			}
		}
	}
	
	/**
	 * 初始化fragment和相关view
	 */
	private void initFragment() {
		// pageName must be set before loadData, because every click label and page load uses it.
		context = getActivity();
		pageName = title;
		//初始化顶部 标题 按钮
		initHeader(rootView);
		//初始化view
		initViews(rootView);
		//填充内容
		loadData();
	}

	@Override
	void initViews(View view) {
		columnView = (ColumnItemView) view.findViewById(R.id.columnItemView);
		viewPager = (ViewPager) view.findViewById(R.id.vpViewPager);
	}

	@Override
	void loadData() {
		// mainActivity stays null under any other host; the slide-menu code checks for that.
		if (getActivity() instanceof MainActivity) {
			mainActivity = (MainActivity) getActivity();
		}
		headerHolder.headRightTv.setBackgroundResource(R.drawable.btn_selector_user);
		headerHolder.headTitleTv.setText(CustomApplication.label);
		
		// Created here, before either parse can run, because setupColumns appends to it.
		pages = new ArrayList<View>();
		
		viewPager.setOnPageChangeListener(new PageChangeListener());
		//点击打开個人中心
		headerHolder.headRightTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TranTool.toAct(context, NXUserCenterActivity.class);

				clickInfo.setLabel("首页_个人中心");
				MATool.getInstance().sendActionLog(context, "首页", "btn_click", JSONArray.toJSONString(clickInfo));
			}
		});
		
		//加载缓存中数据,栏目本地化
		new AsyncTask<Void, Void, String>(){

			@Override
			protected String doInBackground(Void... params) {
				// The cache file is named by the category id, e.g. CACHE_DIR + "98" for the
				// default id; the content is also kept in cachedJson for loadCallback.
				cachedJson = FileTool.readFile(AppConfig.CACHE_DIR+catId);
				return cachedJson;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Runs on the UI thread, so setupColumns may change views here; an empty or
				// missing file builds no tabs.
				if (ObjTool.isNotNull(result)) {
					parseColumns(result);
				}
			}
			
		}.execute();
		
		//刷新栏目
		if(!loaded){
			LogUtils.i("TabDjActivity:刷新了栏目");
			// Skipped once a network load has succeeded, so calling loadData again does not
			// request the list again.
			refreshColumns();
		}
		
		showFirstTimeHint();
		
	}

	/**
	 * 当前版本首次进入时延时处理侧滑菜单
	 */
	private void showFirstTimeHint(){
		
		SharedPreferences preferences = context.getSharedPreferences("Pref_File",Context.MODE_MULTI_PROCESS);
	    // The key includes the app version, so the delayed slide-menu toggle happens once per
	    // installed version.
	    String key="firstTimeIn"+PhoneUtil.getApplicationVersion(context);
	    SharedPreferences.Editor editor= preferences.edit() ;
	    
	    boolean firsttime=preferences.getBoolean(key, true);
		if(firsttime){
			editor.putBoolean(key, false);
			editor.commit();
			// The key is set to false before the toggle is queued, so leaving the screen within
			// the one-second delay still counts as the first visit.
			delayHandler.sendMessageDelayed(new Message(), 1000);
		}
	}

	NetCallBack emptyCallback=new NetCallBack() {
		
		@Override
		public void onSuccess(Object... params) {
			
		}
		
		@Override
		public void onError(Object... errors) {
			
		}
	};

	/**
	 * 刷新栏目数据
	 */
	private void refreshColumns() {
		String json = FileTool.readFile(AppConfig.CACHE_DIR+catId);
		// The progress indicator appears only when there is no cached list to show in the
		// meantime.
		if(!ObjTool.isNotNull(json)){
			showProgress();
		}
		new CategoryListTask(loadCallback).execute(catId, "catid,catname,child,description,image,itv_setting,itv_other,full_path", "");
	}
	
	NetCallBack loadCallback =  new NetCallBack() {
		
		@Override
		public void onSuccess(Object... params) {
			dismissProgress();
			loaded = true;
			
			// If the cache held tabs, they stay as they are; otherwise the cache file is read
			// again after success and its contents are parsed, rather than anything in params.
			if(!ObjTool.isNotNull(cachedJson)){
				String local = FileTool.readFile(AppConfig.CACHE_DIR+catId);
				parseColumns(local);
			}
		}
		
		@Override
		public void onError(Object... errors) {
			dismissProgress();
			
			// The first error value is shown as a toast; loaded stays false, so the next loadData
			// tries again.
			AppTool.tsMsg(context, errors[0]+"");
		}
	};

	/**
	 * 更新pagerAdapter
	 */
	private void updatePagerAdapter() {
		// The adapter is created once over the pages list; later rebuilds only refresh it, so the
		// list object must not be replaced.
		if(this.pagerAdapter==null){
			this.pagerAdapter = new ViewPagerAdapter(this.pages);
			viewPager.setAdapter(this.pagerAdapter);
		}else{
			this.pagerAdapter.refresh();
		}
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A missing or empty argument falls back to category 98 and the title 眼界; getArguments()
		// must not be null here.
		catId = ObjTool.isNotNull(getArguments().getString("catId")) ? getArguments().getString("catId"):"98";
		title = ObjTool.isNotNull(getArguments().getString("title")) ? getArguments().getString("title"):"眼界";
		fromArea = getArguments().getBoolean("isFromArea");
		leftMenus = (List<LeftMenu>) getArguments().getSerializable("leftMenuList");

		// Runs before initFragment, so this extra request starts before the cache read and the
		// loadCallback request.
		fetchCategories(catId);
		initFragment();
		loadAreaColumns();
		LogUtils.e("JRCDAFragmentonActivityCreated");
	}

	/**
	 * 加载并显示公告信息
	 */
	public void loadAreaColumns(){
		new AnnouncementTask2(new NetCallBack() {
			@Override
			public void onSuccess(Object... params) {
				// Only a non-empty list in the first parameter opens the popup; an error or an
				// empty list shows nothing.
				if(ObjTool.isNotNull(params)){
					ArrayList<ContentStruct> news = (ArrayList<ContentStruct>) params[0];
					if(ObjTool.isNotNull(news)){
						showAnnouncement(news);
					}
				}
			}

			@Override
			public void onError(Object... errors) {

			}
		}).execute("");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtils.e("JRCDAFragmentonCreateView");
		// Inflated without a parent; the fragment manager attaches the view, and rootView is kept
		// for findViewById and for placing the popup.
		rootView = inflater.inflate(R.layout.act_jrcd_new, null);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 恢复时刷新当前页面数据
		if (ObjTool.isNotNull(pagerAdapter)) {
			// pagerAdapter is still null until the first category list has been parsed, so an
			// early resume reloads nothing.
			View pager=pagerAdapter.getPageView(currentIndex);
			if(ObjTool.isNotNull(currentCategory) && pager!=null){
				// The audio page reloads its live data; any other page reloads as XHomeViewNew,
				// with the region code worked out again for the guess tab.
				if (pager instanceof AudioChannelView) {
					AudioChannelView channelView = (AudioChannelView) pagerAdapter.getPageView(currentIndex);
					channelView.loadLiveData(categories.get(currentIndex).getCatid());
				}else{
					if (ObjTool.isNotNull(currentCategory)) {
						if (isGuessTab(currentIndex)){
							regionCode = ChannelUtil.getRegionCode(context);
						}else{
							regionCode = "";
						}
						((XHomeViewNew) pagerAdapter.getPageView(currentIndex)).loadData(categories.get(currentIndex).getCatid(), getSlideCatId(currentCategory), StringTool.getParentCatName(currentCategory.getFull_path()), pageName,regionCode);
					}
				}
			}
		}
	}
}
