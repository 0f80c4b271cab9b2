/*
 * Shows a header with a back button and the intent's "title", and hands the intent's "catId", the
 * page label and the title to the XConPListView through initCatID. initFromIntent reads the extras
 * before setupHeaderBar, which needs both values.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.view.View;

import com.belvebex.zbmy.main.view.XConPListView;
import com.belvebex.zbmy.zizhou.R;

public class TestActivity extends BaseActivity {
    XConPListView listView = null;

    /**
     * 栏目ID
     */
    private String categoryId = "";

    /**
     * 标题
     */
    private String title = "";

    private void initFromIntent() {
        context = this;
        title = getIntent().getStringExtra("title");
        categoryId = getIntent().getStringExtra("catId");
        /**
         * 创建页名
         */
        label = title;

        initViews();
        setupHeaderBar();
    }

    @Override
    public void initViews() {
        super.initViews();
        listView = (XConPListView) findViewById(R.id.xConPListView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test);
        // 从上一个页面传过来的intent中获取参数
        initFromIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setupHeaderBar() {
        super.setupHeaderBar();
        headerHolder.headLeftTv.setVisibility(View.VISIBLE);
        headerHolder.headTitleTv.setText(title);

        // Runs after initViews has found the list view and after the extras have been read.
        listView.initCatID(categoryId, label, title);
    }

}
