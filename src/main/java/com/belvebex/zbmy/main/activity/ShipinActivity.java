/*
 * Shows a titled pager of the menus passed in the intent, with a PagerTab strip bound to a
 * ViewPager backed by MenuPagerAdapter. onCreate finds the views, wires the back button, reads the
 * "data" and "title" extras and only then builds the pager, because setupPager reads the menus and
 * title. showLoading and hideLoading manage one lazily created progress dialog.
 */
package com.belvebex.zbmy.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.adapter.MenuPagerAdapter;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.main.util.PagerTab;
import com.belvebex.zbmy.zizhou.R;

import java.util.List;

public class ShipinActivity extends BaseFragmengActivity {

    private PagerTab pagerTab;
    private ViewPager viewPager;
    private TextView titleView, backButton;
    private ProgressDialog progressDialog;
    private List<LeftMenu> menus;
    private String pageTitle;

    private void setupPager() {
        titleView.setText(pageTitle);
        // The offscreen page limit is raised to 2 unless regionId is 6 and there are at most two
        // menus; regionId 6 with 3 menus still gets the limit of 2.
        if (6 != CustomApplication.regionId || menus.size() > 2) {
            viewPager.setOffscreenPageLimit(2);
        }
        viewPager.setAdapter(new MenuPagerAdapter(this.getSupportFragmentManager(), menus));
        pagerTab.setViewPager(viewPager);
        // The tab strip must be bound to the pager before the first tab is selected.
        pagerTab.selectTab(0);
    }

    private void readIntentData() {
        // Assumes the intent carries extras holding a serialized menu list under "data" and a
        // title under "title".
        menus = (List<LeftMenu>) getIntent().getExtras().getSerializable("data");
        pageTitle = getIntent().getExtras().getString("title");
    }

    private void setupBackButton() {
        backButton.setBackgroundResource(R.drawable.back_btn_selector);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findViews() {
        pagerTab = (PagerTab) findViewById(R.id.pagertab);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        backButton = (TextView) findViewById(R.id.headLeft);
        titleView = (TextView) findViewById(R.id.headTitle);
        RelativeLayout headRl = (RelativeLayout) findViewById(R.id.headRl);
        // Only region 2 changes the header colour; other regions keep the layout's background.
        switch (CustomApplication.regionId) {
            case 2:
                headRl.setBackgroundColor(getResources().getColor(R.color.zizhou_titlebar_background));
                break;
        }
    }

    protected void showLoading() {
        // The dialog is created once and reused, with its message and cancelable flag reapplied on
        // each show.
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("数据加载中,请稍候...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    protected void hideLoading() {
        // Dismisses only a dialog that exists and is showing, so a call before any showLoading
        // does nothing.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shipin_new);
        findViews();
        setupBackButton();
        readIntentData();
        setupPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
