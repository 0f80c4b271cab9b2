/*
 * Shows the user's awards in a pull-to-refresh list, fetched by AwardListTask with the auth code
 * and a page number. Refresh and initCatID reset currPage to 1 and replace the list; load-more
 * raises currPage and appends. Both callbacks judge whether more pages remain by comparing the
 * list size with currPage times 20. Tapping a row opens NXLPXQActivity with that award's fa_id as
 * "commodityId".
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.belvebex.zbmy.main.adapter.AwardAdapter;
import com.belvebex.zbmy.main.activity.NXLPXQActivity;
import com.belvebex.zbmy.main.task.AwardListTask;
import com.belvebex.zbmy.main.model.AwardStruct;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.refresh.PtrClassicFrameLayout;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.util.ArrayList;
import java.util.List;

public class XAwardDoneListView extends BaseFrameLayout {
	private PtrClassicFrameLayout pullToRefreshListView;
	protected ListView mListView;
	private Context mContext=null;
	/**
	 * 1-based page number shared by the refresh and load-more paths.
	 */
	private int currPage=1;
	public String catId;
	TextView infoTv=null;
	
	/**
	 * The adapter is built over this same list, so clear and addAll show up after
	 * notifyDataSetChanged.
	 */
	private List<AwardStruct> conList = new ArrayList<AwardStruct>();
	private AwardAdapter conListAdapter= null;
	
   //开始加载内容数据
	NetCallBack conListRefreshCallBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... result) {
			disLoading(loadingView);
			pullToRefreshListView.refreshComplete();
			if (ObjTool.isNotNull(result)) {
				conList.clear();
				conList.addAll((List<AwardStruct>) result[0]);
				showList();
			}
			// Assumes 20 items per page: on page 2, 35 items (under 40) turns load-more off, while
			// 40 leaves it on.
			if(conList.size() < ( currPage * 20)){
				pullToRefreshListView.loadMoreComplete(false);
			}else{
				pullToRefreshListView.loadMoreComplete(true);
			}
		}

		@Override
		public void onError(Object... error) {
			disLoading(loadingView);
			pullToRefreshListView.refreshComplete();
			AppTool.tsMsg(mContext, "" + error[0]);
		}
	};
	
	/**
	 * Appends the next page to conList rather than replacing it.
	 */
	NetCallBack conListLoadMoreCallBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... result) {
			pullToRefreshListView.refreshComplete();
			if (ObjTool.isNotNull(result)) {
				conList.addAll((List<AwardStruct>) result[0]);
				showList();
			}
			
			if(conList.size() < ( currPage * 20)){
				pullToRefreshListView.loadMoreComplete(false);
			}else{
				pullToRefreshListView.loadMoreComplete(true);
			}
		}

		@Override
		public void onError(Object... error) {
			pullToRefreshListView.loadMoreComplete(false);
			AppTool.tsMsg(mContext, "" + error[0]);
		}
	};
	
	public XAwardDoneListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public XAwardDoneListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XAwardDoneListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_p_award_conlist, this);
		pullToRefreshListView =  (PtrClassicFrameLayout) view.findViewById(R.id.pulltorefresh);
		mListView=(ListView) findViewById(R.id.listview);
		loadingView=view.findViewById(R.id.loading_view);
		infoTv=(TextView) view.findViewById(R.id.info_tv);
		infoTv.setText("请尽快领取奖品，过期将不能领取");
		
		pullToRefreshListView.setLoadMoreEnable(true);
        pullToRefreshListView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
    			// A pull restarts from page 1; the refresh callback then replaces the list.
    			currPage = 1;
    			loadData(conListRefreshCallBack);
            }
        });
        
        pullToRefreshListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
            		// The page is raised before the request, so the task fetches the next page.
            		currPage++;
            		loadData(conListLoadMoreCallBack);
            }
        });
		
		mListView.setOnItemClickListener(new ItemClickListener()); 
	}

	
    /**
     * The callback passed in decides whether the result replaces or extends conList.
     */
    private void loadData(NetCallBack callback) {
		AwardListTask todayListTask = new AwardListTask(callback);
		todayListTask.execute(UserSession.getAuthCode(),currPage);
	}

	public List<AwardStruct> getConList() {
		return conList;
	}

	/**
	 * First-load entry: clears the list, shows the loading view and fetches page 1.
	 */
	public void initCatID() {
		currPage=1;
		if(ObjTool.isNotNull(conList))
		conList.clear();
		showLoading(loadingView);
		loadData(conListRefreshCallBack);
	}
	

	public void setConList(List<AwardStruct> conList) {
		this.conList = conList;
	}

	 /**
	  * Creates the adapter on the first call only; later calls just notify it.
	  */
	 public void showList() {
		if (conListAdapter == null) {
			conListAdapter = new AwardAdapter(conList,mContext);
			mListView.setAdapter(conListAdapter);
		} else {
			conListAdapter.notifyDataSetChanged();
		}

		if (ObjTool.isNotNull(conList)) {
			infoTv.setVisibility(View.VISIBLE);
		} else {
			infoTv.setVisibility(View.VISIBLE);
		}
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			Bundle args = new Bundle();
			// The adapter position counts the list's header views, if any.
			args.putString("commodityId",conList.get(position - mListView.getHeaderViewsCount()).fa_id);
			TranTool.toAct(mContext, NXLPXQActivity.class, args);
		}
	}
}
