/*
 * Shows keyword search results from the "searchValue" extra in a list with pull-to-refresh and
 * load-more. It also saves the keyword to HistoryStore. Pages are 1-based and requested through
 * ConListApi with the current sort type. A refresh resets page to 1 and replaces contents;
 * load-more raises page and appends, and undoes the raise on failure. The radio group switches
 * sort type and restarts from page 1. setupHeaderBar reads the keyword, so init must call it
 * before loadSearch.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvebex.zbmy.main.adapter.BookmarkAdapter;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ConListEntity;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.Pagebar;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.net.ConListApi;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.util.history.HistoryStore;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.view.refresh.PtrClassicFrameLayout;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchResultActivity extends BaseActivity{

	private PtrClassicFrameLayout pullToRefresh;
	private ListView listView;
	RadioGroup searchTypeRg;
	BookmarkAdapter adapter;

	String searchValue;
	/**
	 * Sort key sent with each request; the radio buttons replace it with entries of
	 * AppConfig.SEARCH_SORT_TYPES.
	 */
	String sortType = "id";
	/**
	 * Shared list that both callbacks change and BookmarkAdapter displays; refresh clears it,
	 * load-more appends.
	 */
	ArrayList<ContentStruct> contents = new ArrayList<ContentStruct>();
	/**
	 * Page number of the request in flight or last completed, starting at 1.
	 */
	int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_result);
		init();
	}
	
	private void init(){
		context = this;
        label=getResources().getString(R.string.SearchResultActivity);
		initViews();
		setupHeaderBar();
		// searchValue is already set here, because setupHeaderBar reads it from the intent.
		loadSearch(refreshCallBack);
	}
	
	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.headLeft:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	void refreshList(ResultCallback resultcallback){
		page = 1;
		// Scrolls back to the top so the reloaded first page is what the user sees.
		listView.setSelection(0);
		// Triggers the PtrHandler set in initViews, which sets page to 1 again and fetches with
		// refreshCallBack.
		pullToRefresh.autoRefresh();
	}
	
	void loadSearch(ResultCallback resultcallback){

		// A blank or missing keyword closes the screen after a toast and nothing is saved.
		if(ObjTool.isNotNull(searchValue)) {
			HistoryStore.save(searchValue);
			// The first fetch comes from this auto refresh, through onRefreshBegin.
			pullToRefresh.autoRefresh();

		} else {
			AppTool.tsMsg(context, "关键字不能为空");
			finish();
		}
	}

	ResultCallback<SingleResult<ConListEntity>> refreshCallBack = new  ResultCallback<SingleResult<ConListEntity>>(){

		@Override
		public void onResponse(SingleResult<ConListEntity> result) {
			pullToRefresh.refreshComplete();
			// A result of 1 with data replaces the list; otherwise the old rows stay but the
			// paging state below is still updated.
			if(result.getResult() == 1 && ObjTool.isNotNull(result.getData())){
				contents.clear();
				contents.addAll(result.getData().getLists());
				updateList();
			}
			
			Pagebar pager = result.getPagebar();
			// Load-more is turned off once the current page reaches the page count, for example
			// nowpage 3 of 3; without a pager it stays on.
			if(ObjTool.isNotNull(pager) && pager.getNowpage() >= pager.getPages()){
				pullToRefresh.loadMoreComplete(false);//没有更多数据
			} else {
				pullToRefresh.loadMoreComplete(true); //还有更多数据
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			pullToRefresh.refreshComplete();
			AppTool.tlMsg(context, "获取失败请检查网络");
		}
		
	};
	
	ResultCallback<SingleResult<ConListEntity>> loadMoreCallBack = new ResultCallback<SingleResult<ConListEntity>>(){

		@Override
		public void onResponse(SingleResult<ConListEntity> result) {
			pullToRefresh.refreshComplete();
			if(result.getResult() == 1 && ObjTool.isNotNull(result.getData())){
				// Appends rather than clears, so rows from earlier pages stay above the new ones.
				contents.addAll(result.getData().getLists());
				updateList();
			}
			
			Pagebar pager = result.getPagebar();
			if(ObjTool.isNotNull(pager) && pager.getNowpage() >= pager.getPages()){
				pullToRefresh.loadMoreComplete(false);
			} else {
				pullToRefresh.loadMoreComplete(true);
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			pullToRefresh.refreshComplete();
			// Undoes the raise made in loadMore, so the next attempt asks for the same page again:
			// failing on page 2 sets page back to 1, and the retry raises it to 2.
			page--;
			pullToRefresh.loadMoreComplete(true);
		}
	};
	
	void fetchPage(ResultCallback resultcallback){
		// Uses the current page and sortType fields, so callers set them before calling.
		ConListApi.getInstance().search(searchValue, sortType, page, resultcallback);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		searchTypeRg = (RadioGroup) findViewById(R.id.seach_type_rg);
		pullToRefresh = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
		listView = (ListView) findViewById(R.id.listview);
		
		//添加下拉刷新方法
		pullToRefresh.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh starts paging again, so load-more is turned back on if it was off.
				if(!frame.isLoadMoreEnable()){
					frame.setLoadMoreEnable(true);
				}
				page = 1;
				fetchPage(refreshCallBack);
			}
		});
		
		//添加加载更多方法
		pullToRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// Raised before the request so that fetchPage sends the next page number.
				page++;
				fetchPage(loadMoreCallBack);
			}
		});
		
		listView.setOnItemClickListener(new ResultItemClickListener());
	}
	
	@Override
	protected void setupHeaderBar() {
		super.setupHeaderBar();
		searchValue = getIntent().getStringExtra("searchValue");
		headerHolder.headLeftTv.setOnClickListener(backClickListener);
		headerHolder.headTitleTv.setText("搜索结果");
		searchTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int id) {
				switch (id) {
				case R.id.rd_zx:
					// Tapping the sort already in use does not reload; only a change resets to
					// page 1.
					if(!sortType.equalsIgnoreCase(AppConfig.SEARCH_SORT_TYPES[0])){
						sortType = AppConfig.SEARCH_SORT_TYPES[0];
						refreshList(refreshCallBack);
					}
					break;
				case R.id.rd_rq:
					if(!sortType.equalsIgnoreCase(AppConfig.SEARCH_SORT_TYPES[1])){
						sortType = AppConfig.SEARCH_SORT_TYPES[1];
						refreshList(refreshCallBack);
					}
					break;
				case R.id.rd_hp:
					if(!sortType.equalsIgnoreCase(AppConfig.SEARCH_SORT_TYPES[2])){
						sortType = AppConfig.SEARCH_SORT_TYPES[2];
						refreshList(refreshCallBack);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	public void updateList(){
		// The adapter is built once over the shared contents list; later changes only notify it.
		if(ObjTool.isNotNull(adapter)){
			adapter.notifyDataSetChanged();
		}else {
			adapter = new BookmarkAdapter(contents, context);
			listView.setAdapter(adapter);
		}
	}
	
	NetCallBack searchNetCallBack = new NetCallBack() {
		
		@Override
		public void onSuccess(Object... object) {
			//刷新完成
			pullToRefresh.refreshComplete();
			if(ObjTool.isNotNull(object)){
				contents.clear();
				contents.addAll((List<ContentStruct>)object[0]);
				updateList();
			}
			//是否还有更多数据
			if(contents.size()<(page*20)){
				pullToRefresh.loadMoreComplete(false);
			} else {
				pullToRefresh.loadMoreComplete(true);
			}
		}

		@Override
		public void onError(Object... object) {
			pullToRefresh.refreshComplete();
			AppTool.tsMsg(context, ""+object[0]);
		}
	};
	
	NetCallBack loadMoreNetCallBack = new NetCallBack() {
		
		@Override
		public void onSuccess(Object... object) {
			pullToRefresh.refreshComplete();
			if(ObjTool.isNotNull(object)){
				contents.addAll((List<ContentStruct>) object[0]);
				updateList();
			}

			// Unlike the refresh callback, this one only turns load-more off and never back on.
			if(contents.size()<(page*20)){//所有数据已加载完成
				pullToRefresh.loadMoreComplete(false);
			}
		}

		@Override
		public void onError(Object... object) {
			pullToRefresh.refreshComplete();
			AppTool.tsMsg(context, ""+object[0]);
		}
	};
	
	class ResultItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int headerViews = listView.getHeaderViewsCount();
			// The click position counts header views, so they are subtracted to index contents;
			// the keyword is passed along with the item.
			ContentNavigator.openContent(context, contents.get(position-headerViews), label, searchValue);
		}
	}
	
	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
		private PullToRefreshListView refreshListView;
		public PullRefreshListener(PullToRefreshListView refreshListView){
			this.refreshListView = refreshListView;
		}
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Current date and time in abbreviated form, shown as the last-updated text of the
			// pull-down header.
			String label = DateUtils.formatDateTime(context.getApplicationContext(), 
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | 
					DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			
			//为全部元素设置最后刷新的时间
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			//刷新器进入刷新状态
			page =1;
			// page is set to 1 before this call, and refreshList sets it to 1 again.
			refreshList(refreshCallBack);
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			//刷新数据
			page++;
			refreshList(loadMoreCallBack);
		}
		
	}
}
