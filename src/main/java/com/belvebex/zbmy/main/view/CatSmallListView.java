/*
 * A pull-to-refresh list for one category, with a header banner built from the category's details.
 * loadData stores the category id and may start an automatic refresh. Each refresh reloads the
 * header through CategoryDetailTask and page 1 of the list through ConListApi. Load-more asks for
 * the next page and appends it. allBtmConList is the single list that the adapter and the click
 * handler both read. Every callback changes that list and then notifies the adapter, creating the
 * adapter on first use. When a full refresh fails, the list is filled from a cached copy on disk.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.belvebex.zbmy.main.adapter.ContentListAdapter4;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.CategoryDetailTask;
import com.belvebex.zbmy.main.net.ConListApi;
import com.belvebex.zbmy.main.task.ContentListTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.ConListEntity;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.Pagebar;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.time.CacheTimeHelper;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.view.refresh.PtrClassicFrameLayout;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 栏目小列表view
 *
 */
public class CatSmallListView extends BaseFrameLayout {
    private PtrClassicFrameLayout mRefreshView;            //下拉刷新
    private ListView btmConListView;        //底部内容列表
    private ContentListAdapter4 btmListAdapter;            //底部内容适配器
    private Context context;                //这个对象
    /**
     * This is the page to request. A pull refresh resets it to 1, load-more adds one before
     * asking, and a failed load-more takes that one back.
     */
    private int currPage;            //当前页
    /**
     * Only ever set to true, in onRefreshBegin, so it only tells whether a pull refresh has
     * happened yet; loadData uses it to decide whether to auto-refresh.
     */
    private boolean isPullRefresh = false;//是否是下拉刷新
    private List<ContentStruct> allBtmConList = new ArrayList<ContentStruct>();        //全部底部内容列表

    private String catid;
    private CategoryStruct catStruct;


    /**
     * Milliseconds since the stored refresh time, adjusted by the time offset; loadData computes
     * it.
     */
    private long hisTime;      //距上次刷新的时间差(用来判断一定时间内不手动刷新不自动刷新)
    private String strTime;
    private String typeValue;


    private TextView tvLiveTime;
    private ImageView netImg;
    private RelativeLayout containerView;
    private View headerView;
    /**
     * 初始化
     */
    public CatSmallListView(Context context) {
        super(context);
        init(context);
    }

    public CatSmallListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CatSmallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.cat_small_view_layout, this);
        //下拉刷新
        mRefreshView = (PtrClassicFrameLayout) rootView.findViewById(R.id.pulltorefresh);

        btmConListView = (ListView) rootView.findViewById(R.id.listview);
        headerView = View.inflate(context, R.layout.cat_small_view, null);
        containerView = (RelativeLayout) headerView.findViewById(R.id.im_container);
        // The banner keeps a 750:200 ratio to the screen width, so a screen 1080 pixels wide gives
        // a banner 288 pixels high.
        containerView.setLayoutParams(new LinearLayout.LayoutParams(
                PhoneUtil.getDMWidth(context), (PhoneUtil.getDMWidth(context)) * 200 / 750));

        netImg = (ImageView) headerView.findViewById(R.id.cat_img_iv);
        tvLiveTime = (TextView) headerView.findViewById(R.id.time_tv);

        // The header takes list position 0, so item positions in the click handler are offset by
        // the header count.
        btmConListView.addHeaderView(headerView);



        mRefreshView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isPullRefresh = true;
                loadCatData();
                //下拉刷新,需要页码是1
                currPage = 1;
                loadListDataFromNet();
                // The last page of an earlier load turns load-more off, so a new refresh turns it
                // back on.
                if (!frame.isLoadMoreEnable()) {
                    frame.setLoadMoreEnable(true);
                }
            }
        });

        mRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                currPage++;
                loadMoreConListData();
            }
        });

        btmConListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                if (position != 0) {//不能跳第一项的导航
                    int hc = btmConListView.getHeaderViewsCount();
                    // With one header, a tap at position 3 reads allBtmConList index 2.
                    ContentStruct csf = allBtmConList.get(position - hc);
                    ContentNavigator.openContent(getContext(), csf, "眼界_要闻", "列表");
                }
            }
        });
    }

    //子线程-->主线程回调接口
    ResultCallback<SingleResult<ConListEntity>> conlistcallback = new ResultCallback<SingleResult<ConListEntity>>() {

        @Override
        public void onResponse(SingleResult<ConListEntity> t) {
            // The spinner is stopped first, whatever the response, so a response that fails the
            // result check still ends the refresh.
            mRefreshView.refreshComplete();
            if (t.getResult() == 1) {//成功更新
                if (ObjTool.isNotNull(t.getData())) {
                    List<ContentStruct> clist = t.getData().getLists();
                    // A refresh replaces the list rather than adding to it, so rows from earlier
                    // pages are dropped.
                    allBtmConList.clear();//清除之前所有的查询
                    allBtmConList.addAll(clist);

                    if (ObjTool.isNotNull(btmListAdapter)) {
                        btmListAdapter.notifyDataSetChanged();

                    } else {
                        //初始化适配器
                        loadConData();
                    }
                    Pagebar pb = t.getPagebar();
                    // A page bar at its last page turns load-more off: nowpage 3 of 3 pages passes
                    // false. A missing page bar leaves load-more on.
                    if (pb != null && pb.getNowpage() >= pb.getPages()) {
                        mRefreshView.loadMoreComplete(false);
                    } else {
                        mRefreshView.loadMoreComplete(true);
                    }


                }
            }
        }

        @Override
        public void onFailure(Call arg0, Exception arg1) {
            mRefreshView.refreshComplete();
            //更新失败，加载缓存
            String result = FileTool.readFile(AppConfig.CACHE_DIR + catid);
            if (ObjTool.isNotNull(result)) {
                ContentListTask rl = new ContentListTask();
                List<ContentStruct> clist = rl.parseList(result);
                if (ObjTool.isNotNull(clist)) {
                    allBtmConList.clear();//清除之前所有的查询
                    allBtmConList.addAll(clist);

                    if (ObjTool.isNotNull(btmListAdapter)) {
                        btmListAdapter.notifyDataSetChanged();

                    } else {
                        //初始化适配器
                        loadConData();
                    }
                }
            }
        }
    };


    /**
     * 通过请求后台获得栏目顶部内容
     */
    private void loadCatData() {
        if (ObjTool.isNotNull(catid)) {//栏目id不为空

            // The result arrives in catDetCallBack, which fills the header.
            new CategoryDetailTask(catDetCallBack).execute(catid);

        } else {
            AppTool.tlMsg(context, "栏目ID为空，无法获取数据");
        }
    }

    /**
     * 根据栏目id加载栏目内容列表--第一页数据
     */
    private void loadListDataFromNet() {
        if (ObjTool.isNotNull(catid)) {
            ConListApi rl = ConListApi.getInstance();
            // Asks for 20 items of page currPage; conlistcallback receives the result and replaces
            // the whole list.
            rl.loadConList(null, catid, currPage, 20, "n", conlistcallback);

        } else {
            AppTool.tsMsg(context, "栏目ID为空，无法获取数据");
        }
    }

    /**
     * 根据栏目id加载栏目内容列表--下一页数据
     */
    private void loadMoreConListData() {
        if (ObjTool.isNotNull(catid)) {
            // Same request as the first-page load, but the result goes to morecallback, which
            // appends it.
            ConListApi.getInstance().loadConList(null, catid, currPage, 20, "n", morecallback);
        } else {
            AppTool.tsMsg(context, "栏目ID为空，无法获取数据");
        }
    }


    NetCallBack catDetCallBack = new NetCallBack() {

        @Override
        public void onSuccess(Object... msg) {
            if (ObjTool.isNotNull(msg)) {
                // The first argument is taken to be the category details; fillCatData reads its
                // image and time fields.
                catStruct = (CategoryStruct) msg[0];
                //更新界面
                fillCatData();
            }
        }

        @Override
        public void onError(Object... msg) {
            // The first argument is shown to the user as text.
            AppTool.tsMsg(context, msg[0] + "");

        }
    };
    //子线程-->主线程回调接口
    ResultCallback<SingleResult<ConListEntity>> morecallback = new ResultCallback<SingleResult<ConListEntity>>() {

        @Override
        public void onResponse(SingleResult<ConListEntity> t) {
            if (t.getResult() == 1) {

                if (ObjTool.isNotNull(t.getData())) {
                    List<ContentStruct> clist = t.getData().getLists();
                    // Pages are appended in the order their responses arrive. Unlike
                    // conlistcallback, this callback does not call refreshComplete.
                    allBtmConList.addAll(clist);

                    if (ObjTool.isNotNull(btmListAdapter)) {
                        btmListAdapter.notifyDataSetChanged();
                    } else {
                        //初始化适配器
                        loadConData();
                    }
                    Pagebar pb = t.getPagebar();

                    if (ObjTool.isNotNull(pb) && pb.getNowpage() >= pb.getPages()) {
                        mRefreshView.loadMoreComplete(false);
                    } else {
                        mRefreshView.loadMoreComplete(true);
                    }
                }
            }

        }

        @Override
        public void onFailure(Call arg0, Exception arg1) {
            // Rolling back the page lets the next load-more ask for the same page again. Load-more
            // stays on so the user can retry.
            currPage--;
            mRefreshView.loadMoreComplete(true);
            AppTool.tlMsg(context, "加载失败，请稍后再试");
        }
    };


    void fillCatData() {
        // Without a detail image the banner keeps its layout visibility and the time text is not
        // set.
        if (ObjTool.isNotNull(catStruct.detImg)) {
            containerView.setVisibility(View.VISIBLE);
            CustomApplication.instance.getImageLoader().displayImage(catStruct.detImg, netImg,
                    CustomApplication.galleryOptions,CustomApplication.commonData);

            if (ObjTool.isNotNull(catStruct.liveTimeStr)) {
                // The first two entries of liveTimeStr are joined, so the array needs at least two
                // elements.
                tvLiveTime.setText(catStruct.liveTimeStr[0] + catStruct.liveTimeStr[1]);
                tvLiveTime.setVisibility(View.VISIBLE);
            }
        }
    }

    void loadConData() {
        // The adapter is given allBtmConList itself; the callbacks change that list and then call
        // notifyDataSetChanged.
        btmListAdapter = new ContentListAdapter4(allBtmConList, context);
        btmConListView.setAdapter(btmListAdapter);
    }


    /**
     * @param catid:加载栏目id在fragment显示时候调用
     */
    public void loadData(String catid) {//加载栏目子项数据已经实现时间控制:一定时间内数据只刷新一次

        this.catid = catid;
        //记录时间-》测试是否加载-》加载
        this.strTime = ObjTool.isNotNull(CacheTimeHelper.getRefreshTime(catid)) ? CacheTimeHelper.getRefreshTime(catid) : (TimeUtil.getCurrentTime() + "");
        // For example, a stored time 40 minutes ago with no offset gives 2,400,000 ms, which is
        // past the 1,800,000 ms limit below.
        this.hisTime = System.currentTimeMillis() + (TimeUtil.getTimeOffset() * 1000L) - StringTool.strIntoLong(strTime);
        LogUtils.e("FunFragment + hisTime : " + this.hisTime);
        // Before any pull refresh the list always auto-refreshes. After one, it auto-refreshes
        // only when more than 30 minutes have passed.
        if (!isPullRefresh || hisTime > 1000 * 60 * 30) {//30分钟刷新一次
            // The 300 ms delay defers autoRefresh until after the current call has returned.
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshView.autoRefresh();
                }
            }, 300);
        }

    }
}
