/*
 * Shows the live audio channels of one category: the title and catId come from the launching
 * intent, the title becomes the header text and label, and AudioChannelView reloads that
 * category's live data.
 */
package com.belvebex.zbmy.main.activity.radio;

import android.os.Bundle;

import com.belvebex.zbmy.main.activity.BaseActivity;
import com.belvebex.zbmy.main.view.AudioChannelView;
import com.belvebex.zbmy.zizhou.R;

public class AudioLiveListActivity extends BaseActivity {
	private AudioChannelView audioChannelView;
	private String title = "";
	private String catId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_audio_live);
		init();
	}

	private void init() {
		context = this;
		title = getIntent().getStringExtra("title");
		catId = getIntent().getStringExtra("catId");
		label = title;
		initViews();
		setupHeaderBar();
	}

	@Override
	public void initViews() {
		super.initViews();
		audioChannelView = (AudioChannelView) findViewById(R.id.audioChannelView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume refreshes the list each time the screen returns to the front; init
		// has already found the view by then.
		audioChannelView.loadLiveData(catId);
	}

	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		headerHolder.headTitleTv.setText(title);
	}

}
