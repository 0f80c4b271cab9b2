/*
 * Shows a live channel list for one category: the category id and header title come from the
 * launching Intent's "catId" and "title" extras. The ZbChannelView reloads that category each time
 * the screen resumes.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;

import com.belvebex.zbmy.main.view.ZbChannelView;
import com.belvebex.zbmy.zizhou.R;

public class NXZBActivity extends BaseActivity {
    ZbChannelView channelView;

    private String catId = "0";

    private String title;

    private void init() {
        this.context = this;
        initViews();
        setupHeaderBar();
    }

    @Override
    public void initViews() {
        super.initViews();
        channelView = (ZbChannelView) findViewById(R.id.channel);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_act_zb_main);
        // The "catId" default is replaced by the extra, which is null when the launcher did not
        // supply one.
        catId = getIntent().getStringExtra("catId");
        title = getIntent().getStringExtra("title");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the list is fetched again after returning
        // from another screen.
        channelView.loadLiveData(catId);
    }

    @Override
    public void setupHeaderBar() {
        super.setupHeaderBar();
        headerHolder.headTitleTv.setText(title);
    }

}
