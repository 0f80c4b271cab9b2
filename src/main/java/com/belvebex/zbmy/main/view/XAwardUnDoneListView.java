/*
 * Shows the current user's award list in a pull-to-refresh ListView with paging. A pull-down or
 * initCatID resets currPage to 1 and fetches through conListRefreshCallBack, which replaces
 * conList. Scrolling to the end raises currPage and fetches through conListLoadMoreCallBack, which
 * appends. Both callbacks then call showList, which builds the adapter over conList once and
 * afterwards only notifies it, and both decide whether further loading stays enabled. Tapping a
 * row opens NXLPXQActivity for that award.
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
import com.belvebex.zbmy.main.adapter.AwardListAdapter;
import com.belvebex.zbmy.main.activity.NXLPXQActivity;
import com.belvebex.zbmy.main.task.AwardListTask2;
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

/**
 * 奖品列表，支持下拉刷新和加载更多
 */
public class XAwardUnDoneListView extends BaseFrameLayout {
	private Context mContext = null;
	TextView infoTv = null;
	/**
	 * 1-based page number sent with each request; the refresh paths reset it to 1 and load-more
	 * raises it before fetching.
	 */
	private int currPage = 1;
	public String catId;

	/**
	 * The adapter is built over this same list object, so the callbacks change it in place rather
	 * than replacing it.
	 */
	private List<AwardStruct> conList = new ArrayList<>();
	private AwardListAdapter conListAdapter = null;
	private PtrClassicFrameLayout pullToRefreshListView;

	protected ListView mListView;

	public XAwardUnDoneListView(Context context) {
		super(context);
		init(context);
	}

	public XAwardUnDoneListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XAwardUnDoneListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context mContext) {
		this.mContext = mContext;
		// Inflates with this view as the parent, so the ids below are found among this view's
		// children; loadingView is a field inherited from BaseFrameLayout.
		View view = LayoutInflater.from(this.mContext).inflate(R.layout.view_p_award_conlist, this);
		pullToRefreshListView = (PtrClassicFrameLayout) view.findViewById(R.id.pulltorefresh);
		mListView = (ListView) findViewById(R.id.listview);
		loadingView = view.findViewById(R.id.loading_view);
		infoTv = (TextView) view.findViewById(R.id.info_tv);
		infoTv.setText("请尽快收取奖品，过期将不能收取");

		pullToRefreshListView.setLoadMoreEnable(true);
		pullToRefreshListView.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				currPage = 1;
				loadData(conListRefreshCallBack);
				// Turns load-more back on in case an earlier short page switched it off, so paging
				// can start again from the fresh first page.
				if (!ptrFrameLayout.isLoadMoreEnable()) {
					ptrFrameLayout.setLoadMoreEnable(true);
				}
			}
		});
		pullToRefreshListView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// Raised before the request so that loadData sends the next page number.
				currPage++;
				loadData(conListLoadMoreCallBack);
			}
		});
		mListView.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * 获取奖品列表
	 */
	private void loadData(NetCallBack callBack) {
		// Runs the task with the user id and page; the result arrives in whichever callback was
		// passed in.
		new AwardListTask2(callBack).execute(UserSession.getUserId(), currPage);
	}

	NetCallBack conListRefreshCallBack = new NetCallBack() {
		@Override
		public void onError(Object... params) {
			// Stops both the loading indicator and the pull-down animation before showing the
			// error text from params[0].
			disLoading(loadingView);
			pullToRefreshListView.refreshComplete();
			AppTool.tsMsg(mContext, params[0] + "");
		}

		@Override
		public void onSuccess(Object... params) {
			disLoading(loadingView);
			pullToRefreshListView.refreshComplete();
			if (ObjTool.isNotNull(params)) {
				// A refresh replaces the whole list with the first page.
				conList.clear();
				conList.addAll((List<AwardStruct>) params[0]);
				showList();
			}
			// Fewer items than currPage * 20 means the last page was short, so load-more is
			// switched off; e.g. page 1 with 13 items gives 13 < 20 and turns it off, while 20
			// items keep it on.
			if (conList.size() < (currPage * 20)) {
				pullToRefreshListView.loadMoreComplete(false);
			} else {
				pullToRefreshListView.loadMoreComplete(true);
			}
		}
	};
	NetCallBack conListLoadMoreCallBack = new NetCallBack() {
		@Override
		public void onError(Object... params) {
			// A failed page ends load-more until the next pull-down re-enables it in
			// onRefreshBegin.
			pullToRefreshListView.loadMoreComplete(false);
			AppTool.tsMsg(mContext, params[0] + "");
		}

		@Override
		public void onSuccess(Object... params) {
			if (ObjTool.isNotNull(params)) {
				// Appends the new page after the items already shown.
				conList.addAll((List<AwardStruct>) params[0]);
				showList();
			}
			// Same cutoff as a refresh, counted over the whole list: on page 2, 35 items give 35 <
			// 40 and end paging.
			if (conList.size() < (currPage * 20)) {
				pullToRefreshListView.loadMoreComplete(false);
			} else {
				pullToRefreshListView.loadMoreComplete(true);
			}
		}
	};

	public List<AwardStruct> getConList() {
		return conList;
	}

	/**
	 * Resets paging, clears the list and shows the inherited loading view before reloading page 1;
	 * the refresh callback hides the loading view again.
	 */
	public void initCatID() {
		currPage = 1;
		if (ObjTool.isNotNull(conList)) {
			conList.clear();
		}
		showLoading(loadingView);
		loadData(conListRefreshCallBack);
	}

	public void setConList(List<AwardStruct> conList) {
		this.conList = conList;
	}

	/**
	 * Creates the adapter on the first call and reuses it afterwards, so later list changes need
	 * only a data-set notification.
	 */
	public void showList() {
		if (conListAdapter == null) {
			conListAdapter = new AwardListAdapter(conList, mContext);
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

	/**
	 * 列表点击监听函数
	 * 
	 * @ClassName: ItemClickListener
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Passes the tapped award's fa_id as commodityId to NXLPXQActivity.
			Bundle bundle = new Bundle();
			// The adapter position counts the list's header views, if any.
			bundle.putString("commodityId", conList.get(position - mListView.getHeaderViewsCount()).fa_id);
			TranTool.toAct(mContext, NXLPXQActivity.class, bundle);
		}
	}
}
