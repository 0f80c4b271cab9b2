/*
 * Shows a tabbed pager of live channels under the fixed title "直播". The pages come from a menu
 * list and a type string passed in the launching intent's extras under "data" and "TYPE_VALUE".
 * onCreate inflates the layout, finds the views, sets up the back button and title, and reads the
 * extras. It then hands the list and type to LiveTvPagerAdapter and links the tab strip to the
 * pager. The adapter is built whatever the list holds, and the first tab is selected at once.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.adapter.LiveTvPagerAdapter;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.main.util.PagerTab;
import com.belvebex.zbmy.zizhou.R;

import java.util.List;

/**
 * 直播Fragment控制器
 *
 */
public class LiveTvRadioActivity extends BaseFragmengActivity {
    private ViewPager viewPager;
    private PagerTab pagerTab;
    private List<LeftMenu> menuList;
    private TextView backView, rightView, titleView;
    /**
     * Read from the extras and passed unchanged to the pager adapter; being protected, subclasses
     * can read it too.
     */
    protected String type;

    private void initTitleBar() {
        backView.setBackgroundResource(R.drawable.back_btn_selector);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("直播");
    }

    private void readIntentData() {
        menuList = (List<LeftMenu>) getIntent().getExtras().getSerializable("data");
        type = getIntent().getExtras().getString("TYPE_VALUE");
    }

    private void findViews() {
        pagerTab = (PagerTab) findViewById(R.id.pagertab);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        backView = (TextView) findViewById(R.id.headLeft);
        rightView = (TextView) findViewById(R.id.headRight);
        titleView = (TextView) findViewById(R.id.headTitle);
        RelativeLayout title_bar = (RelativeLayout) findViewById(R.id.headRl);
        // Region id 2 gets a region-specific title bar colour; any other value keeps the layout's
        // default.
        switch (CustomApplication.regionId) {
            case 2:
                title_bar.setBackgroundColor(getResources().getColor(R.color.zizhou_titlebar_background));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shipin_new);
        findViews();
        initTitleBar();
        readIntentData();
        // readIntentData must have run before this line, because the adapter takes menuList and
        // type from it.
        LiveTvPagerAdapter adapter = new LiveTvPagerAdapter(
                getSupportFragmentManager(), menuList,type);
        viewPager.setAdapter(adapter);
        pagerTab.setViewPager(viewPager);
        pagerTab.selectTab(0);
    }
}
