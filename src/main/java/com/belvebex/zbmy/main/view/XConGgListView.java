/*
 * Shows a paged list of content items for one category in a pull-to-refresh list view, and opens
 * the detail screen when an item is tapped. initCatID loads page 1; pulling down reloads page 1,
 * and pulling up loads the next page, each through its own NetCallBack. Both callbacks fill the
 * same conList instance, which the adapter built on the first showList call draws, so later calls
 * only notify it. Pull-up is switched off once the list holds fewer than currPage times 20 items.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.util.MATool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvebex.zbmy.main.adapter.ContentListAdapter3;
import com.belvebex.zbmy.main.activity.TxtImgNewActivity;
import com.belvebex.zbmy.main.task.ContentListTask;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.util.ArrayList;
import java.util.List;

public class XConGgListView extends BaseFrameLayout {
	private Context mContext = null;
	private PullToRefreshListView pullToRefreshListView = null;
	private int currPage = 1;
	
	private List<ContentStruct> conList = new ArrayList<ContentStruct>();
	private ContentListAdapter3 conListAdapter = null;
	/**
	 * Set true by the first successful refresh; initCatID starts a load only while it is still
	 * false.
	 */
	public boolean isLoading = false;
	public String catId;

	public XConGgListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	public XConGgListView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	public XConGgListView(Context context){
		super(context);
		init(context);
	}

	private void init(Context context){
		this.mContext = context;
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			View view = mInflater.inflate(R.layout.view_p_gg_conlist, this);
			pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pullToRefreshListView);
			loadingView = view.findViewById(R.id.loading_view);
			pullToRefreshListView.getRefreshableView().setDividerHeight(1);
			pullToRefreshListView.setMode(Mode.BOTH);
			pullToRefreshListView.setOnRefreshListener(new ConGgRefreshListener(pullToRefreshListView));
			pullToRefreshListView.setOnItemClickListener(new ContentItemClickListener());
	}

	/**
	 * mLabel is updated on every call and passed to the detail screen; the catId only changes when
	 * the load starts.
	 */
	public void initCatID(String catId,String mLabel){
		this.mLabel = mLabel;
		if(!isLoading){
			this.catId = catId;
			this.currPage = 1;
			showLoading(loadingView);
			loadData(conListRefreshCallBack);
		}
	}

	private void loadData(NetCallBack netCall){
		if(ObjTool.isNotNull(catId)){
			// Asks for 20 items per page, the same size the success callbacks use to detect the
			// last page.
			new ContentListTask(netCall).execute(catId,currPage,"n",20);
		}else{
			AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
		}
	}
	
	/**
	 * Pull-down restarts at page 1 and replaces the list; pull-up raises the page first so
	 * loadData sends the new number.
	 */
	class ConGgRefreshListener implements OnRefreshListener2<ListView> {
		private PullToRefreshListView listView;
		public ConGgRefreshListener(PullToRefreshListView listView){
			this.listView = listView;
		}
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			currPage = 1;
			loadData(conListRefreshCallBack);
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			currPage++;
			loadData(conListLoadMoreCallBack);
		}
	}
	
	class ContentItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			// Position is offset by one for the pull-to-refresh header
			ContentStruct cs = conList.get(arg2 - 1);
			// Passes the item's IDs, its keywords as the title, and the current label to the
			// detail activity.
			Bundle b = new Bundle();
			b.putString("catID", cs.getCatid());
			b.putString("conID", cs.getId());
			b.putString("title", ""+cs.getKeywords_str());
			b.putString("mLabel", mLabel);
			TranTool.toAct(context, TxtImgNewActivity.class, b);
			// After the screen opens, a content-view action is logged with the item's IDs, title
			// and switch type.
			ContentView contentView =new ContentView();
			contentView.setCat_id(cs.getCatid());
			contentView.setContent_id(cs.getId());
			contentView.setContent_title(cs.getTitle());
			contentView.setContent_type("1");
			contentView.setIs_push("1");
			contentView.setSwitch_type(cs.getSwitch_type());
			// Keeps the first ten characters of the string form of TimeUtil.now(); a shorter
			// string would throw.
			String date=String.valueOf(TimeUtil.now());
			contentView.setView_time(date.substring(0, 10));
			MATool.getInstance().sendActionLog(mContext,"内容点击", "content_view",
					JSONObject.toJSONString(contentView));
		}
		
	}
	
	NetCallBack conListRefreshCallBack = new NetCallBack() {
		@Override
		public void onError(Object... msg) {
			disLoading(loadingView);
			pullToRefreshListView.onRefreshComplete();
			AppTool.tsMsg(mContext, msg[0] + "");
		}

		@Override
		public void onSuccess(Object... result) {
			isLoading = true;
			disLoading(loadingView);
			pullToRefreshListView.onRefreshComplete();
			if(ObjTool.isNotNull(result)){
				// The list is cleared and refilled in place rather than replaced, so the adapter
				// bound to this instance sees the new rows.
				conList.clear();
				conList.addAll((List<ContentStruct>)result[0]);
				showList();
			}
			// For example, a first page of 12 items gives 12 < 20, so only pull-down stays on; a
			// full page of 20 keeps BOTH.
			if(conList.size()<currPage*20){
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			}else{
				pullToRefreshListView.setMode(Mode.BOTH);
			}
		}
	};
	NetCallBack conListLoadMoreCallBack = new NetCallBack() {
		@Override
		public void onError(Object... msg) {
			// Rolls the page back so the next pull-up retries the page that failed, never going
			// below 1.
			if(currPage > 1){
				currPage--;
			}
			pullToRefreshListView.onRefreshComplete();
			AppTool.tsMsg(mContext, msg[0] + "");
		}

		@Override
		public void onSuccess(Object... result) {
			pullToRefreshListView.onRefreshComplete();
			if(ObjTool.isNotNull(result)){
				conList.addAll((List<ContentStruct>)result[0]);
				showList();
			}
			// For example, page 3 bringing 5 items gives 45 < 60, so pull-up is switched off; only
			// a refresh turns it back on.
			if(conList.size()<currPage*20){
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			}
		}
	};
	
	public void setConList(List<ContentStruct> conList) {
        this.conList = conList;
    }
	
	public List<ContentStruct> getConList() {
		return conList;
	}
	
	public void showList(){
		// The adapter is built once around conList; later calls only ask it to redraw.
		if(conListAdapter==null){
			conListAdapter = new ContentListAdapter3(conList,mContext);
			pullToRefreshListView.setAdapter(conListAdapter);
		}else{
			conListAdapter.notifyDataSetChanged();
		}
	}
}
