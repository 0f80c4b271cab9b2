/*
 * Shows the child columns of one parent column (catId) in a grid. setupHeaderBar first draws any
 * list cached on disk and then starts a network refresh through CategoryListTask. netCallback
 * reports the result; the grid is redrawn from the cache file only when the startup read had found
 * nothing. Tapping a column opens UHActivity or ContentNavigator.openCategory, depending on its
 * itv_other flag.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belvebex.zbmy.main.adapter.CategoryAdapter2;
import com.belvebex.zbmy.main.task.CategoryListTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.util.List;

/**
 * Column grid for catId. It shows the cached list from CACHE_DIR/catId first, then refreshes it
 * from the network.
 */
public class ZhuanLanActivity extends BaseActivity {
	private GridView gridView = null;
	/**
	 * Holds what the startup cache read returned; netCallback checks it to decide whether to
	 * redraw after a refresh.
	 */
	private String fileContent = "";// 文件内容
	/**
	 * Becomes true after the first successful refresh; setupHeaderBar starts a refresh only while
	 * it is false.
	 */
	private boolean loaded = false;
	private CategoryAdapter2 adapter = null;
	private String catId = "";// 栏目id
	private String title = "";// 页面标题

	@Override
	public void initViews() {
		super.initViews();
		gridView = (GridView) this.findViewById(R.id.zl_gridView);
	}

	/**
	 * 显示内容
	 * 
	 * @param categories
	 */
	private void showCategories(final List<CategoryStruct> categories) {
		// A new adapter is built on every call, so each cache read replaces the whole grid.
		adapter = new CategoryAdapter2(categories, context);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Columns whose first itv_other entry has value "1" open UHActivity; all others go
				// through openCategory with this screen's label.
				if(ObjTool.isNotNull(categories.get(position).getItv_other()) 
						&& "1".equals(categories.get(position).getItv_other().get(0).getValue()))
				{
					Bundle bundle = new Bundle();
					bundle.putSerializable("catId", categories.get(position).getCatid());
					bundle.putSerializable("title", categories.get(position).getCatname());
					TranTool.toAct(context,UHActivity .class, bundle);
				}else{
					ContentNavigator.openCategory(context,categories.get(position),label,"");
				}
			}
		});

	}

	/**
	 * 解析分类
	 * 
	 * @param content
	 */
	private void parseCategories(String content) {
		CategoryListTask task = new CategoryListTask();
		List<CategoryStruct> dataList = task.parseList(content);
		// An empty or unparsable list leaves the grid as it was.
		if (ObjTool.isNotNull(dataList)) {
			showCategories(dataList);
		}
	}

	/**
	 * 获取intent数据
	 */
	private void initData() {
		context = this;
		catId = this.getIntent().getStringExtra("catId");
		title = this.getIntent().getStringExtra("title");
		// label keeps the intent title, which openCategory receives, while the header shows the
		// fixed text "专栏".
		label = title;
		initViews();// 初始化组件
		setupHeaderBar();
	}

	NetCallBack netCallback = new NetCallBack() {
		@Override
		public void onError(Object... params) {
			hideLoading();
			// The first callback argument is shown as the toast message.
			AppTool.tsMsg(context, "" + params[0]);
		}

		@Override
		public void onSuccess(Object... params) {
			hideLoading();
			loaded = true;
			// When a cached list was already shown at startup, a successful refresh does not
			// redraw the grid.
			if (!ObjTool.isNotNull(fileContent)) {
				parseCategories(FileTool.readFile(AppConfig.CACHE_DIR + "/"
						+ catId));
			}
		}
	};

	/**
	 * 获取栏目
	 */
	private void refreshCategories() {
		// The spinner appears only when there is no cache to show, so cached content is never
		// covered by a loading state.
		if (!ObjTool.isNotNull(FileTool.readFile(AppConfig.CACHE_DIR + "/"
				+ catId))) {
			showLoading();
		}
		CategoryListTask task = new CategoryListTask(netCallback);
		// The second argument lists the column fields requested for each category.
		task.execute(catId,
				"catid,catname,child,full_path,itv_other");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zhuanlan);
		initData();
	}

	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
			headerHolder.headTitleTv.setText("专栏");
	
		// The cache key is the column id, for example catId "12" reads CACHE_DIR + "/12".
		fileContent =FileTool.readFile(AppConfig.CACHE_DIR+ "/"+catId);
		if(ObjTool.isNotNull(fileContent)){
			parseCategories(fileContent);
		}
		// Cached content, if any, is drawn before the refresh starts, so it shows while the
		// network request runs.
		if (!loaded) {
			Log.i("TabDjActivity", "刷新了栏目");
			refreshCategories();
		}
	}
}
