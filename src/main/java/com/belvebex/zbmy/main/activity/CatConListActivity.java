/*
 * Lists the contents of one category. The category id, title and label come from the launching
 * Intent, and the id is passed to CatConNoGalleryView, which does the loading. Without an id, the
 * screen shows a message and closes.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.view.View;

import com.belvebex.zbmy.main.view.CatConNoGalleryView;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

public class CatConListActivity extends BaseActivity {

    CatConNoGalleryView catConView;

    String catId = "";
    String catName = "";


    void init() {
        context = this;
        // The label is read before initViews and setupHeaderBar, because loadCatList passes it on;
        // getExtras is assumed to be present.
        label = getIntent().getExtras().getString("mLabel");
        initViews();
        setupHeaderBar();
    }

    @Override
    protected void initViews() {
        super.initViews();
        catConView = (CatConNoGalleryView) findViewById(R.id.catcon_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_catcon_list);
        init();
    }

    @Override
    protected void setupHeaderBar() {
        super.setupHeaderBar();
        // Id and title are read here, after the header exists, so the title can be set right away;
        // a missing title keeps the layout's default.
        catId = getIntent().getStringExtra("catID");
        catName = getIntent().getStringExtra("catName");
        headerHolder.headLeftTv.setOnClickListener(headerClickListener);
        if (ObjTool.isNotNull(catName)) {
            headerHolder.headTitleTv.setText(catName);
        }
        loadCatList();
    }

    /**
     * Needs catConView from initViews. An empty id stops the loading indicator, shows a message
     * and finishes, so the list view is never started.
     */
    private void loadCatList() {
        if (ObjTool.isNotNull(catId)) {
            catConView.initCatID(catId, label);
        } else {
            hideLoading();
            AppTool.tsMsg(context, "栏目ID为空，无法获取数据");
            finish();
        }
    }

    View.OnClickListener headerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.headLeft:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
