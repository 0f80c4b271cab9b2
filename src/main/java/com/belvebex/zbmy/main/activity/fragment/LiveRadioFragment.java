/*
 * Shows live audio for one category through a lazily created shared instance. After the view is
 * created, it reads "title", "catId" and "TYPE_VALUE" from the arguments, which must be set, and
 * has the AudioChannelView load that category.
 */
package com.belvebex.zbmy.main.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvebex.zbmy.main.view.AudioChannelView;
import com.belvebex.zbmy.zizhou.R;

public class LiveRadioFragment extends BaseFragment {
	private String title = "";
	private String catId = "";
	public static LiveRadioFragment instance;
	private AudioChannelView audioChannelView;

	public static LiveRadioFragment getInstance() {
		if (instance == null) {
			instance = new LiveRadioFragment();
		}

		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.act_audio_live, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		title = getArguments().getString("title");
		catId = getArguments().getString("catId");
		String typeValue = getArguments().getString("TYPE_VALUE");
		audioChannelView = (AudioChannelView) view.findViewById(R.id.audioChannelView);
		audioChannelView.setTypeValue(typeValue);
		audioChannelView.loadLiveData(catId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static instance only while it still refers to this fragment, so destroying an
		// older fragment cannot clear a newer one.
		if (instance == this) {
			instance = null;
		}
	}
}
