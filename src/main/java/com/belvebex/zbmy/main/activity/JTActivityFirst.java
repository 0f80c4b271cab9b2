/*
 * Opens a channel view for one category, driven by the intent extras "catId", "title" and the int
 * "type" (default 0). onCreate must call initAll before loadLiveData: initViews finds the channel
 * view and setupHeaderBar fills catId, title and type. Afterwards the hint layout is made visible.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.view.View;

import com.belvebex.zbmy.main.view.ZbChannelView_jt;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;

public class JTActivityFirst extends BaseActivity {
    ZbChannelView_jt channelView;

    private String catId = "";
    private String title = "";
    private int type = 0;

    private void initAll() {
        context = JTActivityFirst.this;
        initViews();
        setupHeaderBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_act_jt_first);
        initAll();
        channelView.loadLiveData(catId,title,type);
        channelView.setHintLayoutVisible(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        super.initViews();
        channelView = (ZbChannelView_jt) findViewById(R.id.channel);
    }

    @Override
    public void setupHeaderBar() {
        super.setupHeaderBar();
        catId = getIntent().getStringExtra("catId");
        title = getIntent().getStringExtra("title");
        // label, inherited from the base class, takes the same value shown as the header title.
        label = title;
        type = getIntent().getIntExtra("type",0);
        headerHolder.headTitleTv.setText(title);
        LogUtils.e("cateId==" + catId);
    }
}
