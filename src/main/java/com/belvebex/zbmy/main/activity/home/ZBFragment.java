/*
 * Shows a live channel view under a header titled 直播. Inflating the layout runs init, which finds
 * the header and channel view and then loads live data. onResume loads it again with the same
 * liveId.
 */
package com.belvebex.zbmy.main.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvebex.zbmy.main.view.ZbChannelView;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;

/**
 * @description 直播布局
 * 
 */
public class ZBFragment extends BaseFragment {
	private View rootView = null;
	private ZbChannelView channelView;
	/**
	 * Never reassigned in this class, so every load passes an empty id.
	 */
	private String liveId = "";
	
	/**
	 * initViews calls initHeader first, so headerHolder exists before loadData sets the title.
	 */
	private void init(){
		LogUtils.e("直播init");
		this.mainActivity = (MainActivity)getActivity();
		this.context = getActivity();
		initViews(rootView);
		loadData();
	}
	
	@Override
	void initViews(View view) {
		LogUtils.e("直播initBodyView");
		initHeader(view);
		channelView = (ZbChannelView)view.findViewById(R.id.channel);
	}

	@Override
	void loadData() {
		LogUtils.e("直播initData");
		headerHolder.headTitleTv.setText("直播");
		channelView.loadLiveData(liveId);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.e("直播onCreateView");
		rootView = inflater.inflate(R.layout.x_act_zb_main, null);
		init();
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtils.e("直播onResume");
		// On first display this follows the load in loadData, so the data is requested twice.
		channelView.loadLiveData(liveId);
	}
}
