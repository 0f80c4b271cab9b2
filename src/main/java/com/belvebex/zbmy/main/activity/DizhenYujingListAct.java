/*
 * Shows a paged list of earthquake warnings that YujingListTask loads into a YujingListAdapter
 * inside a pull-to-refresh list. Pull-down resets to page one and clears the adapter, pull-up asks
 * for the next page, and each request asks for 20 items. Tapping a row opens DizhenDetailAct with
 * that record. The header's right button passes the adapter's whole data set to DizhenMapAct.
 */
package com.belvebex.zbmy.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvebex.zbmy.main.adapter.YujingListAdapter;
import com.belvebex.zbmy.main.task.YujingListTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.view.NoScrollListView;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.io.Serializable;
import java.util.List;

public class DizhenYujingListAct extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private NoScrollListView noScrollList;
    private YujingListAdapter adapter;
    private TextView hintText;
    private View bottomView;
    private TextView headLeftText;
    private TextView headTitleText;
    private TextView headRightText;
    private PullToRefreshListView listView;
    private List<ContentStruct> contentList;
    /**
     * Last requested page number; loadPage raises it before each request, so 0 means nothing has
     * been requested yet.
     */
    private int page = 0;

    NetCallBack callback = new NetCallBack() {
        @Override
        public void onError(Object ... objects) {
            hideLoading();
            // The refresh spinner is stopped on both outcomes so the list does not stay in its
            // refreshing state.
            listView.onRefreshComplete();
            // Undoes loadPage's increment so the next pull-up asks for the same page again; e.g.
            // with pages 1 and 2 loaded, a failed pull-up sets page to 3 and then back to 2.
            if (page > 0)
                page = page - 1;
            AppTool.tsMsg(context, "" + objects[0]);
        }

        @Override
        public void onSuccess(Object ... objects) {
            hideLoading();
            listView.onRefreshComplete();

            if (ObjTool.isNotNull(objects)) {
                adapter.setData((List<ContentStruct>)objects[0]);
                // The hint shows how many records the adapter now holds against the 20 it can
                // keep.
                hintText.setText("已有记录" + adapter.getCount() + "条，共可保存20条");
            }
        }
    };

    private void initUi() {
        headLeftText = ((TextView)findViewById(R.id.headLeft));
        headTitleText = ((TextView)findViewById(R.id.headTitle));
        headRightText = ((TextView)findViewById(R.id.headRight));
        headTitleText.setText("地震预警");
        headLeftText.setBackgroundResource(R.drawable.back_btn_selector);
        headRightText.setBackgroundResource(R.drawable.dizhen_map);
        headLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DizhenYujingListAct.this, DizhenMapAct.class);
                // The map screen gets the adapter's current data, not the intent's contentList;
                // the cast assumes that list is Serializable.
                intent.putExtra("list", (Serializable)adapter.getData());
                startActivity(intent);
            }
        });

        hintText = ((TextView)findViewById(R.id.tv_top_hint));
        bottomView = findViewById(R.id.view_bottom);
        listView = ((PullToRefreshListView)findViewById(R.id.pullToRefreshListView));
        // BOTH enables pull-down and pull-up, which are routed to the two OnRefreshListener2
        // methods below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        if (adapter == null)
            adapter = new YujingListAdapter(this);
        listView.setAdapter(this.adapter);
        listView.getRefreshableView().setOnItemClickListener(this);
        listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            // An empty list also passes the test (0 + 0 == 0) and shows the bottom view; so does
            // first 15, visible 5, total 20.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // show the bottom view once the last item is visible
                if (firstVisibleItem + visibleItemCount == totalItemCount)
                    bottomView.setVisibility(View.VISIBLE);
                else
                    bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });


        // The first page is requested as soon as the views are set up.
        showLoading();
        loadPage();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dizhenyujing_list);
        contentList = ((List<ContentStruct>)getIntent().getSerializableExtra("list"));
        initUi();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        LogUtils.e(new StringBuilder().append("arg2===").append(position).toString());
        // The refreshable list puts its header row at position 0, so the adapter index is one less
        // than the click position.
        ContentStruct content = (ContentStruct)adapter.getItem(position - 1);
        Intent intent = new Intent(this, DizhenDetailAct.class);
        intent.putExtra("bean", content);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Setting page to 0 makes loadPage request page 1, and clearing the adapter keeps old rows
        // from showing with the fresh first page.
        page = 0;
        if (adapter != null) {
            adapter.clearData();
        }
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPage();
    }

    public void loadPage() {
        page = page + 1;
        // Parameters are the warning endpoint from AppConfig, the page number, the flag "n" and a
        // page size of 20.
        new YujingListTask(callback).execute(new Object[] { AppConfig.DIZHEN_YUJING, Integer.valueOf(page), "n", Integer.valueOf(20) });
    }
}
