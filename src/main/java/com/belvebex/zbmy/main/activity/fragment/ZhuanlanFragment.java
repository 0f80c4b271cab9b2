/*
 * Shows a grid of subcategories for the category id passed in the fragment arguments. loadData
 * first renders whatever is in the cache file for that id, then requests the list from the network
 * unless this instance has already loaded it once. The success callback reads the cache file back
 * and renders it only when nothing was shown from cache at start. Tapping an item logs a
 * content-view event and opens either UHActivity or ContentNavigator, depending on the item's
 * first itv_other value.
 */
package com.belvebex.zbmy.main.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.adapter.CategoryGridAdapter;
import com.belvebex.zbmy.main.activity.UHActivity;
import com.belvebex.zbmy.main.task.CategoryListTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.util.List;

/**
 * 视频
 */
public class ZhuanlanFragment extends BaseFragment {

	/**
	 * One shared instance, cleared when that fragment is destroyed.
	 */
	private static ZhuanlanFragment instance;
	private Context activityContext;

	private  GridView gridView = null;

	/**
	 * Holds the cache-file text read in loadData; when it is empty, nothing was rendered from
	 * cache.
	 */
	private String cachedJson = "";
	/**
	 * Set after the first successful fetch; later loadData calls on the same instance skip the
	 * network.
	 */
	private boolean loaded = false;


	private CategoryGridAdapter adapter = null;
	private String catId = "";//  栏目的id
	private String title = "";

	/**
	 * 点击进入常规栏目
	 * @param categories
	 */
	private void showCategories(final List<CategoryStruct> categories) {

		adapter = new CategoryGridAdapter(categories, activityContext);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {

				// The click position indexes the same list handed to the adapter.
				CategoryStruct category = categories.get(arg2);
				ContentView contentView = new ContentView();
				contentView.setCat_id("");
				contentView.setContent_id(category.getCatid());
				contentView.setContent_title(category.getCatname());
				contentView.setContent_type("");
				contentView.setSwitch_type("");
				contentView.setIs_push("0");
				// Keeps the first ten characters of the time value; if now() returns a 13-digit
				// millisecond count such as 1700000000123, this gives 1700000000 seconds. A
				// shorter value would make substring throw.
				contentView.setView_time(String.valueOf(TimeUtil.now()).substring(0, 10));
				MATool.getInstance().sendActionLog(activityContext, "侧边栏_视频_原创", "content_view", JSONObject.toJSONString(contentView));//埋点
				// Requires itv_other to be non-null and checks only its first entry; a value of
				// "1" opens UHActivity with the category id and name, and the return skips the
				// default navigator.
				if (ObjTool.isNotNull(category.getItv_other()) && ("1".equals(category.getItv_other().get(0).getValue()))){
					Bundle bunde = new Bundle();
					bunde.putSerializable("catId", category.getCatid());
					bunde.putSerializable("title", category.getCatname());
					TranTool.toAct(activityContext, UHActivity.class,bunde);
					return;
				}
				ContentNavigator.open(activityContext, category,title,"");


			}
		});

	}
	/***
	 * 解析
	 */

			private void parseAndShow(String sResult) {
				// When the parsed list fails isNotNull, the grid keeps whatever it showed before.
				List<CategoryStruct> categories = new CategoryListTask().parse(sResult);
				if (ObjTool.isNotNull(categories)) {
					showCategories(categories);
				}
			}

	/**
	 * Returns the same object until onDestroy clears the static field.
	 */
	public static ZhuanlanFragment getInstance(){
		if (instance == null){
			instance  = new ZhuanlanFragment();
		}
		return instance;
	}

	private void loadFromNetwork(){
		// The loading indicator appears only when the cache file is empty, so a grid already drawn
		// from cache is not covered.
		if (!ObjTool.isNotNull(
				FileTool.readFile(AppConfig.CACHE_DIR + "/" + catId)))
			showLoading();

		// The second argument is the comma-separated list of fields requested for each category.
		new CategoryListTask(callback).execute(catId,	"catid,catname,full_path,itv_other,image");
	}

	NetCallBack callback = new NetCallBack() {

		@Override
		public void onError(Object... obj) {
			hideLoading();
			AppTool.tsMsg(activityContext, obj[0] + "");
		}

		@Override
		public void onSuccess(Object... obj) {
			hideLoading();
			loaded = true;

			// Re-reads the cache file instead of using the callback arguments, and renders only
			// when loadData found no cache; otherwise the cached grid stays as it is.
			if (!ObjTool.isNotNull(cachedJson))
				parseAndShow(FileTool.readFile(AppConfig.CACHE_DIR + "/" + catId));

		}
	};

	public void initViews(View parent){

		gridView = (GridView) parent.findViewById(R.id.zl_gridView);

	}

	public void loadData(){
		cachedJson = FileTool.readFile(AppConfig.CACHE_DIR + "/" + catId);
		if (ObjTool.isNotNull(cachedJson))
			parseAndShow(cachedJson);

		if (!loaded)
			loadFromNetwork();

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Captured here and used by the adapter, the callbacks and navigation.
		activityContext = getActivity();
		return inflater.inflate(R.layout.act_zhuanlan,container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle args = this.getArguments();
		// Arguments must be set and carry "catId" and "title"; a null Bundle fails here.
		catId = args.getString("catId");
		title = args.getString("title");
		initViews(view);
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static field only if it still points to this object, so destroying some other
		// instance leaves the shared one in place.
		if (instance == this) {
			instance = null;
		}
	}




}
