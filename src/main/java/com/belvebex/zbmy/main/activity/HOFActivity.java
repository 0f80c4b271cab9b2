/*
 * Shows a title bar and a tabbed pager built from a list of menu entries and a title, both passed
 * in the launching intent's extras under "data" and "title". onCreate inflates the layout, finds
 * the views, wires the back button to finish, reads the extras, then builds the pager. The views
 * and the extras must both be ready before setupPager runs, since it uses both. With an empty list
 * no adapter is set, but the first tab is still selected.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.adapter.HofPagerAdapter;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.main.util.PagerTab;
import com.belvebex.zbmy.zizhou.R;

import java.util.List;

/**
 * 名人堂
 *
 */
public class HOFActivity extends BaseFragmengActivity {
    private ViewPager viewPager;
    private PagerTab pagerTab;
    private List<LeftMenu> menuList;
    private TextView backView, titleView;
    private String title;

    private void setupPager() {
        titleView.setText(title);
        // Only a non-empty list gets an adapter; the tab strip is linked to the pager only in that
        // case.
        if (menuList.size() > 0) {
            HofPagerAdapter adapter = new HofPagerAdapter(
                    getSupportFragmentManager(), menuList);
            viewPager.setAdapter(adapter);
            pagerTab.setViewPager(viewPager);
        }
        pagerTab.selectTab(0);
    }

    private void readIntentData() {
        // Both values come from the same extras bundle, which is dereferenced directly, so the
        // activity expects to be started with extras.
        menuList = (List<LeftMenu>) getIntent().getExtras().getSerializable("data");
        title = getIntent().getExtras().getString("title");
    }

    protected void findViews() {//初始化控件
        pagerTab = (PagerTab) findViewById(R.id.pagertab);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        backView = (TextView) findViewById(R.id.headLeft);
        titleView = (TextView) findViewById(R.id.headTitle);
        RelativeLayout title_bar = (RelativeLayout) findViewById(R.id.headRl);
        // Region id 2 gets a region-specific title bar colour; every other value keeps the
        // layout's default background.
        switch (CustomApplication.regionId) {
            case 2:
                title_bar.setBackgroundColor(getResources().getColor(R.color.zizhou_titlebar_background));
                break;
            default:
                break;
        }
    }

    protected void setListeners() {
        backView.setBackgroundResource(R.drawable.back_btn_selector);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hof);
        findViews();
        setListeners();
        readIntentData();
        setupPager();
    }
}
