/*
 * Shows a channel's interaction messages in a pull-to-refresh list, fetched through
 * LoadInteractionMessagesTask. loadData sets the channel, switches to ascending order and appends
 * results. A pull-down switches to descending order from the first row's id and prepends results.
 * The shared callback merges each result into one list, and fillBtmConListData scrolls according
 * to the current order.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.belvebex.zbmy.main.adapter.InteractionMessageAdapter;
import com.belvebex.zbmy.main.task.LoadInteractionMessagesTask;
import com.belvebex.zbmy.main.model.AudioInfo;
import com.belvebex.zbmy.main.model.InteractionMessage;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InteractionNoticeMessageView extends BaseFrameLayout implements
		View.OnClickListener {
	// 刷新相关
	private PullToRefreshView mPullRefreshScrollView = null;
	private NoScrollListView btmConListView;
	private InteractionMessageAdapter btmListAdapter;
	/**
	 * The adapter is built on this same list, so merges done in place appear after
	 * notifyDataSetChanged.
	 */
	private List<InteractionMessage> allBtmConList = new ArrayList<InteractionMessage>();

	boolean isPullFresh = false;
	private String fmid = "";
	private AudioInfo audioInfo = null;
	private String channel = "";
	/**
	 * Either "asc", set by loadData to append, or "desc", set by pull-down to prepend; the
	 * callback and the scroll logic both read it.
	 */
	private String order = "asc";
	/**
	 * Row count before the latest prepend, used to scroll to the first of the previously shown
	 * rows.
	 */
	private int index;

	public InteractionNoticeMessageView(Context context) {
		super(context);
		init(context);
	}

	public InteractionNoticeMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public InteractionNoticeMessageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		mLabel = "眼界";
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_interaction_notice_message, this);
		mPullRefreshScrollView = (PullToRefreshView) findViewById(R.id.scroll_v);
		mPullRefreshScrollView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {

						// Pull-down requests rows relative to the first row's id in descending
						// order, so the callback merges them at the top.
						if (ObjTool.isNotNull(allBtmConList)) {
							if (ObjTool.isNotNull(allBtmConList.get(0))) {
								fmid = allBtmConList.get(0).getFm_id();
								order = "desc";
							}
						}
						loadBtmConData(btmListCallBack, order);
					}
				});
		mPullRefreshScrollView.setEnablePullLoadMoreDataStatus(false);
		this.btmConListView = ((NoScrollListView) view
				.findViewById(R.id.channel_lv));

	}

	private void loadBtmConData(NetCallBack back, String order) {
		LogUtils.e(channel + "*********" + fmid + "====" + order);
		// Arguments are passed as user id, channel, message id, order, and the result always goes
		// to btmListCallBack.
		new LoadInteractionMessagesTask(btmListCallBack).execute(
				UserSession.getUserId(), channel, fmid, order);
	}

	NetCallBack btmListCallBack = new NetCallBack() {

		@Override
		public void onSuccess(Object... obj) {
			mPullRefreshScrollView.onHeaderRefreshComplete();
			if (ObjTool.isNotNull(obj)) {
				ArrayList<InteractionMessage> list = (ArrayList<InteractionMessage>) obj[0];
				if ("asc".equals(order)) {
					allBtmConList.addAll(list);
				} else {
					// Prepend by double reversal: old [A,B] and new [X,Y] become [B,A] and [Y,X],
					// then [B,A,Y,X], then [X,Y,A,B], so new rows keep their order on top and
					// index holds 2.
					index = allBtmConList.size();
					Collections.reverse(allBtmConList);
					Collections.reverse(list);
					allBtmConList.addAll(list);
					Collections.reverse(allBtmConList);
				}
				fillBtmConListData(allBtmConList);

			}
		}

		@Override
		public void onError(Object... obj) {
			mPullRefreshScrollView.onHeaderRefreshComplete();
		}
	};

	public void fillBtmConListData(List<InteractionMessage> btmConList) {
		if (ObjTool.isNotNull(btmConList)) {
			// The adapter is created only once; later calls just refresh it, because it holds the
			// same list.
			if (!ObjTool.isNotNull(btmListAdapter)) {
				btmListAdapter = new InteractionMessageAdapter(btmConList,
						context);
				btmConListView.setAdapter(btmListAdapter);
				btmConListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
							}

						});
			} else {

				btmListAdapter.notifyDataSetChanged();

			}
			if ("asc".equals(order)) {
				LogUtils.e(channel + "*********" + fmid + "*********" + order);
				btmConListView.setSelection(allBtmConList.size() - 1);
			} else {
				LogUtils.e(channel + "*****444****" + fmid + "*****555****"
						+ order);
				// With 2 old and 3 new rows, 5 minus 2 selects position 3, the first of the old
				// rows.
				btmConListView.setSelection(allBtmConList.size() - index);
			}
		}
	}

	/**
	 * Resets to ascending order and takes the channel from audioInfo when one is given. The
	 * request starts from the last row's id.
	 */
	public void loadData(String wCat, String mLabel, AudioInfo audioInfo) {
		this.wCat = wCat;
		this.mLabel = mLabel;
		this.audioInfo = audioInfo;
		order = "asc";
		if (ObjTool.isNotNull(audioInfo)) {
			channel = audioInfo.getFc_id();
		}
		if (ObjTool.isNotNull(allBtmConList)) {
			if (ObjTool.isNotNull(allBtmConList.get(0))) {
				fmid = allBtmConList.get(allBtmConList.size() - 1).getFm_id();
			}
		}
		LogUtils.e(channel + "loadData*********" + fmid + "====" + order);
		loadBtmConData(btmListCallBack, order);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
