/*
 * Shows a points-prize storefront with the user's gold balance, a banner built from category data
 * and a paged commodity list inside a pull-to-refresh scroll view. At start and on each pull-down,
 * category data for "146" is requested. Its callback, on success or error, then requests the list
 * for the selected tab, and refreshCallback replaces that tab's rows and redraws both list and
 * banner. On pull-up, the tab's own page counter is copied into page, and loadMoreCallback appends
 * the returned rows. selectedTab picks between pointList and exchangeList, and currentList holds
 * the rows that the adapter and the item-click handler both read.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belvebex.zbmy.main.adapter.CommodityListAdapter;
import com.belvebex.zbmy.main.adapter.ExchangeGoodsAdapter;
import com.belvebex.zbmy.main.api.CategoryApi;
import com.belvebex.zbmy.main.api.CommodityPageTask;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.Commodity;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.AutoNoSwitchCenterDotGallery;
import com.belvebex.zbmy.main.view.ColumnItemView;
import com.belvebex.zbmy.main.view.NoScrollListView;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.util.ArrayList;
import java.util.List;

public class NXCZGActivity extends BaseActivity {
    // 顶部
    private TextView goldText = null;
    private ImageView awardIcon = null;
    // 中间滚动条
    private AutoNoSwitchCenterDotGallery bannerGallery = null;
    private PullToRefreshScrollView refreshLayout = null;
    //请求的数据
    private List<CategoryStruct> categories = new ArrayList<>(); //所有数据
    /**
     * pointList holds the rows fetched with type "gold" (tab 0), and exchangeList holds the rows
     * fetched with type "game" (tab 1).
     */
    private List<Commodity> pointList = new ArrayList<>();
    private List<Commodity> exchangeList = new ArrayList<>();
    /**
     * The adapter is built on this list and item clicks index into it, so it must point at the
     * same rows the list view is showing.
     */
    private List<Commodity> currentList = new ArrayList<>();
    // 列表相关
    private UserInfo userInfo = null;
    private CommodityListAdapter pointAdapter = null;
    private ExchangeGoodsAdapter exchangeAdapter = null;

    private ColumnItemView columnView = null;
    private List<CategoryStruct> columnItems = new ArrayList<>();
    private int selectedTab = 0;
    private NoScrollListView channelListView = null;

    /**
     * page is the value sent with each list request and used in the "fewer than page * 20"
     * end-of-data check. It is copied from the active tab's counter on every pull.
     */
    private int page = 1;
    private int pointPage = 1;
    private int exchangePage = 1;

    private String title;
    /**
     * Holds the last balance read from the money entry whose fc_id is "0", or null until
     * refreshGold finds one.
     */
    public Object gold;

    protected OnClickInfo clickInfo = new OnClickInfo();  //标签等基本信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nx_czg_layout);
         initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshGold();
    }

    private void initData() {
        context = this;
        // The "title" extra becomes label, which serves as the header text, the page name in
        // action logs and a banner argument.
        title = getIntent().getStringExtra("title");
        label = title;
        initViews();
        setupHeaderBar();
    }

    @Override
    public void setupHeaderBar() {
        super.setupHeaderBar();
        headerHolder.headLeftTv.setVisibility(View.VISIBLE);
        headerHolder.headRightTv.setVisibility(View.INVISIBLE);
        headerHolder.headTitleTv.setText(label);
        // The loading view stays up through the category-then-list chain and is hidden by
        // refreshCallback on success or error.
        showLoading();
        loadCommodities();
        // One column item, with id "1", is registered and the column bar is hidden.
        columnItems.add(new CategoryStruct("1", "积分奖品"));
        columnView.setVisibility(View.GONE);
        int columnPadding = DensityUtil.pxToDp(context, context.getResources().getDimensionPixelOffset(R.dimen.dp30));
        columnView.initColumn(columnItems, columnPadding, new ColumnSelectListener());
    }


    private void loadCommodities() {
        // Both outcomes of this request go on to load the list, so the list still loads when
        // categories fail.
        new CategoryApi(initCallback).execute("146");
    }

    private void bindBanner() {
        // Only the first category's lists feed the banner, passed along with label and a fixed
        // caption.
        if (ObjTool.isNotNull(categories) && ObjTool.isNotNull(categories.get(0))) {
            bannerGallery.setData(categories.get(0).getLists(), label, "大图推荐");
        }
    }

    private void loadList(NetCallBack callback, int tabIndex) {
        String type;
        // Tab 1 asks for type "game" and any other index asks for "gold". page, the current page
        // number, is the second argument.
        if (tabIndex == 1) {
            type = "game";
        } else {
            type = "gold";
        }
        new CommodityPageTask(callback).execute(UserSession.getUserId(), page, "1", 0, type);
    }


    /**
     * Handles first-page loads: the result replaces the tab's list instead of being appended.
     */
    NetCallBack refreshCallback = new NetCallBack() {

        @Override
        public void onSuccess(Object... args) {
            refreshLayout.onRefreshComplete();
            hideLoading();
            if (ObjTool.isNotNull(args)) {
                if (selectedTab == 0) {
                    pointList = (List<Commodity>) args[0];
                    // With 20 rows a page, page 1 and 15 rows gives 15 < 20, so only pull-down
                    // stays enabled. Exactly 20 rows keeps pull-up on as well.
                    if (pointList.size() < page * 20) {
                        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    exchangeList = (List<Commodity>) args[0];
                    if (exchangeList.size() < page * 20) {
                        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            } else {
                // With no result and no rows held, the tab's counter steps back one so the next
                // pull-up asks for the same page again, and both pull directions stay enabled.
                if (selectedTab == 0) {
                    if (!ObjTool.isNotNull(pointList)) pointPage--;
                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    if (!ObjTool.isNotNull(exchangeList)) exchangePage--;
                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
            // Runs on both branches, so an empty result also rebuilds the list and banner.
            refreshView(selectedTab);
        }

        @Override
        public void onError(Object... args) {
            // On failure the refresh indicator and loading view still close, args[0] is shown as a
            // toast, and the view is redrawn from the rows already held.
            refreshLayout.onRefreshComplete();
            hideLoading();
            AppTool.tsMsg(context, args[0] + "");
            refreshView(selectedTab);
        }
    };

    NetCallBack initCallback = new NetCallBack() {

        @Override
        public void onSuccess(Object... args) {
            // The list request is issued before categories is assigned. When args is empty,
            // categories keeps its earlier value.
            loadList(refreshCallback, selectedTab);
            if (ObjTool.isNotNull(args))
                categories = (ArrayList<CategoryStruct>) args[0];
        }

        @Override
        public void onError(Object... args) {
            AppTool.tsMsg(context, args[0] + "");
            loadList(refreshCallback, selectedTab);
        }
    };

    /**
     * Rebuilds the adapter for the given tab and rebinds the banner from the current categories.
     */
    private void refreshView(int selectedTab) {
        showList(selectedTab);
        bindBanner();
        if (columnView.getVisibility() == View.GONE) {
        }
    }


    /**
     * Handles pull-up pages by appending to the tab's list. Example: page 2 with 20 held rows plus
     * 15 new gives 35 < 40, so pull-up is switched off.
     */
    NetCallBack loadMoreCallback = new NetCallBack() {

        @Override
        public void onSuccess(Object... args) {
            refreshLayout.onRefreshComplete();
            if (ObjTool.isNotNull(args)) {

                if (selectedTab == 0) {
                    pointList.addAll((List<Commodity>) args[0]);
                    if (pointList.size() < page * 20) {
                        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    exchangeList.addAll((List<Commodity>) args[0]);
                    if (exchangeList.size() < page * 20) {
                        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
                showList(selectedTab);
            } else {
                // An empty page steps the tab's counter back, so the next pull-up requests that
                // same page again.
                if (selectedTab == 0) {
                    pointPage--;
                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    exchangePage--;
                    refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        }

        @Override
        public void onError(Object... args) {
            // A failed page also steps the counter back. page itself is left as is and is
            // overwritten from the counter on the next pull.
            if (selectedTab == 0) {
                pointPage--;
            } else {
                exchangePage--;
            }
            AppTool.tsMsg(context, args[0] + "");
            refreshLayout.onRefreshComplete();
        }
    };


    /**
     * Reads the balance from the session's user info. When logged out, with no user info or with
     * no entry whose fc_id is "0", goldText keeps its previous text.
     */
    private void refreshGold() {
        if (UserSession.isLoggedIn()) {
            UserInfo userInfo = UserSession.getUserInfo();
            if (userInfo != null) {
                if (ObjTool.isNotNull(userInfo.getMymoney())) {
                    for (UserInfo.MymoneyEntity entity : userInfo.getMymoney()) {
                        if ("0".equals(entity.getFc_id())) {
                            gold = entity.getFum_gold();
                            goldText.setText(gold + "");
                            break;
                        }
                    }
                }
            }
        }
    }


    /*********
     * 显示Tab下面的列表
     **********/
    public void showList(int selectedTab) {
        // Each call builds a new adapter over currentList: CommodityListAdapter for tab 0 and
        // ExchangeGoodsAdapter otherwise.
        if (selectedTab == 0) {
            if (ObjTool.isNotNull(pointList)) {
                currentList = pointList;
            } else {
                currentList.clear();
                LogUtils.e("羊掌柜list数据为空");
            }
            showPointAdapter();
        } else {
            if (ObjTool.isNotNull(exchangeList)) {
                currentList = exchangeList;
            } else {
                currentList.clear();
                LogUtils.e("羊掌柜list数据为空");
            }
            showExchangeAdapter();
        }
    }


    @Override
    public void initViews() {
        super.initViews();
        goldText = (TextView) findViewById(R.id.my_orange);
        awardIcon = (ImageView) findViewById(R.id.czg_wdjp);
        bannerGallery = (AutoNoSwitchCenterDotGallery) findViewById(R.id.auto_switch_gallery);
        refreshLayout = (PullToRefreshScrollView) findViewById(R.id.scroll_v);
        columnView = (ColumnItemView) findViewById(R.id.columnItemView);
        channelListView = (NoScrollListView) findViewById(R.id.channel_lv);
        // position indexes currentList, the same list the adapter was built on. The click opens
        // the detail page with that row's fa_id, then logs "goods_view" with the row as JSON.
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("commodityId", currentList.get(position).fa_id);
                TranTool.toAct(context, NXLPXQActivity.class, bundle);
                if (selectedTab == 0) {
                }
                MATool.getInstance().sendActionLog(context, label, "goods_view", JSONHelper.toJSON(currentList.get(position)).toString());
            }
        });
        awardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation and logging both happen only when checkLogin returns true.
                if (ContentNavigator.checkLogin(context)) {
                    TranTool.toAct(context, NXUserAwardActivity.class);
                    clickInfo.setLabel("我的奖品");
                    MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());
                }
            }
        });
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets the tab's counter to 1 and reloads categories too, which chains
                // into a first-page list load through initCallback.
                if (selectedTab == 0) {
                    pointPage = 1;
                    page = pointPage;
                } else {
                    exchangePage = 1;
                    page = exchangePage;
                }
                loadCommodities();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up advances the tab's counter before copying it into page, so the request
                // asks for the next page.
                if (selectedTab == 0) {
                    pointPage++;
                    page = pointPage;
                } else {
                    exchangePage++;
                    page = exchangePage;
                }
                loadList(loadMoreCallback, selectedTab);

            }
        });


    }


    /*********
     * 顶部栏位点击事件监听器
     **********/
    public class ColumnSelectListener implements ColumnItemView.OnItemSelectedListener {

        @Override
        public void onItemSelected(View itemView, CategoryStruct item, int position) {
            // currentList is swapped for a fresh empty list and redrawn first. The tab's cached
            // rows are then reused, or fetched with a loading view when none are held.
            selectedTab = position;
            currentList = new ArrayList<Commodity>();
            refreshView(selectedTab);
            if (selectedTab == 0) {
                if (ObjTool.isNotNull(pointList)) {
                    currentList = pointList;
                    refreshView(selectedTab);
                } else {
                    showLoading();
                    loadList(refreshCallback, selectedTab);
                }
            }
            if (selectedTab == 1) {
                if (ObjTool.isNotNull(exchangeList)) {
                    currentList = exchangeList;
                    refreshView(selectedTab);
                } else {
                    showLoading();
                    loadList(refreshCallback, selectedTab);
                }
            }
        }
    }


    /*********
     * Tab1显示积分商城
     **********/
    public void showPointAdapter() {
        // The adapter receives currentList itself, so later changes to that list object are seen
        // by this adapter.
        pointAdapter = new CommodityListAdapter(currentList, context);
        channelListView.setAdapter(pointAdapter);
    }

    /*********
     * Tab2显示游戏商城
     **********/
    public void showExchangeAdapter() {
        exchangeAdapter = new ExchangeGoodsAdapter(currentList, context);
        channelListView.setAdapter(exchangeAdapter);
    }
}
