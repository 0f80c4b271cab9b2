/*
 * Announcement screen that binds an XConGgListView and, once the header is set up, asks it to load
 * category "54" under this module's label.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;

import com.belvebex.zbmy.main.view.XConGgListView;
import com.belvebex.zbmy.zizhou.R;

public class GgInfoActivity extends BaseActivity {
    XConGgListView listView;

    private void initData() {
        // initViews must run before setupHeaderBar, because the override there calls initCatID on
        // the listView that initViews binds.
        context = this;
        label = this.getResources().getString(R.string.GgInfoActivity);// 模块标签
        initViews();
        setupHeaderBar();
    }

    @Override
    public void initViews() {
        super.initViews();
        listView = (XConGgListView) findViewById(R.id.x_listview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ggxx);
        initData();
    }

    @Override
    public void setupHeaderBar() {
        super.setupHeaderBar();
        headerHolder.headTitleTv.setText("公告信息");
        listView.initCatID("54", label);
    }
}
