/*
 * Shows a home-page category either as a pull-to-refresh card list or, for index 0, as the
 * XHomeViewNew panel. initCatID first reads the cached list and its cache time through getLocData.
 * It then loads only when nothing has been loaded yet or the cache is older than 30 minutes.
 * loadData uses ContentListTask and loadData2 uses ContentRecommendLoader; both show any cached
 * list first, then request page currPage from the server. The shared refresh callback replaces
 * conList and sets the pull mode from the item count, the load-more callback appends, and index
 * decides which loader later pulls use.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvebex.zbmy.main.adapter.ContentCardAdapter;
import com.belvebex.zbmy.main.task.ContentRecommendLoader;
import com.belvebex.zbmy.main.task.ContentListTask;
import com.belvebex.zbmy.main.task.HitsUpdateTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.time.CacheTimeHelper;
import com.belvebex.zbmy.main.util.helper.SwitchTypeChecker;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页栏目内容
 */
public class XConPListView extends BaseFrameLayout {

    private Context mContext = null;

    private PullToRefreshListView pullToRefreshListView = null;//下拉刷新控件

    public String catId;//栏目ID

    private int currPage = 1;//当前页面

    private List<ContentStruct> conList = new ArrayList<>();//内容列表

    private ContentCardAdapter conListAdapter = null;

    public boolean isLoading = false;//是否已加载过数据

    private XHomeViewNew homeViewNew = null;

    /**
     * Age of the cached data in milliseconds, compared with 1800000 (30 minutes) in initCatID.
     */
    private long hisTime;

    /**
     * Selects the source: 1 means loadData2, any other value means loadData, and 0 also shows
     * homeViewNew in place of the list. It starts at 2 and is changed only by the five-argument
     * initCatID.
     */
    private int index = 2;

    private String cachedList = "";

    private String strTime = "";

    private TextView time = null;

    public XConPListView(Context context) {
        super(context);
        init(context);
    }

    public XConPListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XConPListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void getLocData() {
        // catId must be set before this runs, because both the cache time and the cache file are
        // keyed by it; each initCatID assigns catId first. With no stored cache time, the current
        // time is used instead.
        strTime = ObjTool.isNotNull(CacheTimeHelper.getCacheTime(catId)) ? CacheTimeHelper.getCacheTime(catId) : TimeUtil.currentTime() + "";
        // Current time plus the offset (scaled by 1000) minus the cache time. Example: a cache
        // time 40 minutes back gives about 2400000, above the 1800000 limit, so initCatID reloads.
        hisTime = System.currentTimeMillis() + TimeUtil.timeOffset() * 1000L - StringTool.strIntoLong(strTime);
        time.setText(StringTool.getStandardDate(strTime) + "更新");
        // cachedList holds the cached list text for catId; loadData shows it before the network result
        // arrives.
        cachedList = FileTool.readFile(AppConfig.CACHE_DIR + catId);
    }

    private void init(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_p_conlist, this);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        loadingView = view.findViewById(R.id.loading_view_gengxing);
        // time is looked up inside loadingView, so the update-time text is part of the loading
        // panel.
        time = (TextView) loadingView.findViewById(R.id.time);
        homeViewNew = (XHomeViewNew) view.findViewById(R.id.homeViewNew);

        //设置模式-BOTH-即可上拉也可下拉
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new RefreshListener(pullToRefreshListView));
        pullToRefreshListView.setOnItemClickListener(new ItemClickListener());

    }

    /**
     * 加载服务端
     */
    private void loadData(NetCallBack callBack) {
        //先加载缓存
        List<ContentStruct> list = new ContentListTask().parseList(cachedList);
        // Cached items appear at once and are then replaced by the refresh callback when the
        // server answers.
        if (ObjTool.isNotNull(list)) {
            conList.clear();
            conList.addAll(list);
            showList(conList);
            // Clearing cachedList means the cache is parsed only on the first load after getLocData;
            // pull-down and load-more then go straight to the server.
            cachedList = "";
        }
        //再从服务端更新最新的
        if (ObjTool.isNotNull(catId)) {
            // Same request shape as the category list: catId, currPage, "n" and 20 per page. The
            // 20 is also the page size the refresh callback checks against.
            new ContentListTask(callBack).execute(catId, currPage, "n", 20);
        } else {
            AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
        }
    }

    private void loadData2(NetCallBack callBack) {
        //先加载缓存
        List<ContentStruct> list = new ContentRecommendLoader().parseList(cachedList);
        if (ObjTool.isNotNull(list)) {
            conList.clear();
            conList.addAll(list);
            showList(conList);
            cachedList = "";
        }
        //再从服务端更新最新的
        if (ObjTool.isNotNull(catId)) {
            // The request carries the fixed "2" and currPage; here catId only decides whether a
            // request is sent.
            new ContentRecommendLoader(callBack).execute("2", currPage);
        } else {
            AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
        }
    }

    public List<ContentStruct> getConList() {
        return conList;
    }

    public void initCatID(String siteId, String lableId, String wCat) {
        this.wCat = wCat;
        this.mLabel = lableId;
        this.catId = siteId;
        getLocData();// 获取本地数据 和 缓存时间以及 根据缓存时间显示更新时间
        // Example: on first entry isLoading is false and the list loads. After a successful load
        // it reloads only when hisTime exceeds 1800000 ms.
        if (!isLoading || hisTime > 1800000L) {//第一次进来直接拉，之后30分钟内不在拉
            homeViewNew.setVisibility(View.GONE);
            showLoading(loadingView);
            currPage = 1;
            loadData(conListRefreshCallBack);
        }
    }

    public void initCatID(String siteId, String lableId, String wCat, int temp, String weatherCity) {
        this.wCat = wCat;
        this.mLabel = lableId;
        this.catId = siteId;
        this.index = temp;
        getLocData();
        if (!isLoading || hisTime > 1800000L) {
            // index 0 hides the list and hands loading to homeViewNew. That view has its own
            // isPullFresh flag, checked against the same 30-minute age.
            if (temp == 0) {
                loadingView.setVisibility(GONE);
                homeViewNew.setVisibility(View.VISIBLE);
                if (!homeViewNew.isPullFresh || hisTime > 1800000L) {
                    homeViewNew.loadData(catId, weatherCity, wCat, lableId, "");
                }
                pullToRefreshListView.setVisibility(GONE);
            } else if (temp == 1) {
                homeViewNew.setVisibility(GONE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                showLoading(loadingView);
                currPage = 1;
                loadData2(conListRefreshCallBack);
            } else {
                homeViewNew.setVisibility(GONE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                showLoading(loadingView);
                // Pull gestures are off during this first load. Both refresh callbacks turn them
                // back on: onError sets PULL_FROM_START, and onSuccess chooses a mode by item
                // count.
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                currPage = 1;
                loadData(conListRefreshCallBack);
            }
        }
    }

    public void setConList(List<ContentStruct> conList) {
        this.conList = conList;
    }

    /**
     * 刷新列表
     *
     */
    public void showList(List<ContentStruct> conList) {
        if (conListAdapter == null) {
            conListAdapter = new ContentCardAdapter(conList, mContext);
            pullToRefreshListView.setAdapter(conListAdapter);
        } else {
            conListAdapter.notifyDataSetChanged();
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position includes the header row, hence position - 1. Local-count types raise hits
            // at once; the others raise them only after HitsUpdateTask succeeds, and a failure
            // leaves the count as it was.
            final ContentStruct content = conList.get(position - 1);
            ContentNavigator.openContent(mContext, content, mLabel, wCat);
            if (SwitchTypeChecker.isLocalCount(content.getSwitch_type())) {
                content.setHits(content.getHits() + 1);
                conListAdapter.notifyDataSetChanged();
            } else {
                new HitsUpdateTask(new NetCallBack() {
                    @Override
                    public void onError(Object... objects) {

                    }

                    @Override
                    public void onSuccess(Object... objects) {
                        content.setHits(content.getHits() + 1);
                        conListAdapter.notifyDataSetChanged();
                    }
                }).execute(content.getCatid(), content.getId(), UserSession.getUserId());
            }


        }
    }

    /**
     * 下拉刷新监听类
     */
    class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        private PullToRefreshListView listView = null;

        public RefreshListener(PullToRefreshListView listView) {
            this.listView = listView;
        }

        //下拉刷新
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            currPage = 1;
            // index keeps later pulls on the same source the initial load used.
            if (index == 1) {
                loadData2(conListRefreshCallBack);
            } else {
                loadData(conListRefreshCallBack);
            }

        }

        //上拉加载
        @Override
        public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
            // Moved forward before the request; conListLoadMoreCallBack.onError moves it back.
            currPage += 1;
            if (index == 1) {
                loadData2(conListLoadMoreCallBack);
            } else {
                loadData(conListLoadMoreCallBack);
            }
        }
    }

    /**
     * 分类列表下拉刷新回调
     */
    NetCallBack conListRefreshCallBack = new NetCallBack() {
        @Override
        public void onError(Object... objects) {
            disLoading(loadingView);
            pullToRefreshListView.onRefreshComplete();
            // Re-enables pulling after a failed first load that was started with DISABLED, so the
            // user can retry by pulling down.
            if (pullToRefreshListView.getMode() == PullToRefreshBase.Mode.DISABLED) {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            AppTool.tsMsg(mContext, "" + objects[0]);
        }

        @Override
        public void onSuccess(Object... objects) {
            // Together with hisTime this decides whether initCatID reloads.
            isLoading = true;
            disLoading(loadingView);
            pullToRefreshListView.onRefreshComplete();
            if (ObjTool.isNotNull(objects)) {
                conList.clear();
                conList.addAll((List<ContentStruct>) objects[0]);
                showList(conList);
            }
            //小于一页了
            if (conList.size() < currPage * 20) {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }

        }
    };

    /**
     * 分类列表上拉加载回调
     */
    NetCallBack conListLoadMoreCallBack = new NetCallBack() {
        @Override
        public void onError(Object... objects) {
            pullToRefreshListView.onRefreshComplete();
            // Undoes the increment so a retry asks for the same page.
            currPage -= 1;
            AppTool.tsMsg(mContext, "" + objects[0]);
        }

        @Override
        public void onSuccess(Object... objects) {
            pullToRefreshListView.onRefreshComplete();
            LogUtils.e("" + conList.size() + "开始" + currPage);
            // Appends without a page-size check, so the pull mode stays as the last refresh set
            // it.
            if (ObjTool.isNotNull(objects)) {
                conList.addAll((List<ContentStruct>) objects[0]);
                LogUtils.e("" + conList.size() + "之后");
                showList(conList);
            }
        }
    };


}
