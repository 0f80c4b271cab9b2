/*
 * Shows the live TV channel list for one category through a lazily created shared instance. Once
 * the view exists, it reads "catId", "title" and "TYPE_VALUE" from the arguments, which must be
 * set, and has the ZbChannelView load that category.
 */
package com.belvebex.zbmy.main.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvebex.zbmy.main.view.ZbChannelView;
import com.belvebex.zbmy.zizhou.R;

public class LiveTvFragment extends BaseFragment {
	private String title;
	private String catId = "0";
	private static LiveTvFragment instance;
	ZbChannelView channelView;
	protected String typeValue;

	public static LiveTvFragment getInstance() {
		if (instance == null) {
			instance = new LiveTvFragment();
		}

		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.x_act_zb_main, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		catId = getArguments().getString("catId");
		title = getArguments().getString("title");
		typeValue = getArguments().getString("TYPE_VALUE");
		channelView = (ZbChannelView) view.findViewById(R.id.channel);
		channelView.setTypeValue(typeValue);
		channelView.loadLiveData(catId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static reference is cleared only when it is still this instance, so getInstance
		// creates a new fragment next time.
		if (instance == this) {
			instance = null;
		}
	}
}
