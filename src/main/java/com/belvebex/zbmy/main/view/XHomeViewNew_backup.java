/*
 * Shows a pull-to-refresh list of content items with an optional gallery header, in one of two
 * modes chosen by loadData: category mode keyed by catId, or interest mode whenever uuid is
 * non-empty. loadData first shows cached file contents, then starts a network load. The refresh
 * handler, the load-more listener and the huanyihuan button each start a ContentListTask or
 * InterestListTask. Their NetCallBack fields write results back into allBtmConList and
 * allGalleryList and end the refresh or load-more state. currPage, isPullFresh and uuid are shared
 * by all these paths, so loadData must set the ids before a refresh has anything to request.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.protollib.util.PhoneTool;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.belvebex.zbmy.main.adapter.ContentListAdapter4;
import com.belvebex.zbmy.main.activity.home.BaseSlideActivity;
import com.belvebex.zbmy.main.task.InterestListTask;
import com.belvebex.zbmy.main.task.ContentListTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.Pagebar;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.time.CacheTimeHelper;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.view.refresh.PtrClassicFrameLayout;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked", "deprecation"})
public class XHomeViewNew_backup extends BaseFrameLayout implements View.OnClickListener {
    protected View headerView;
    private List<ContentStruct> allGalleryList = new ArrayList<>();//放轮播的数据
    private AutoSwitchGallery gallery;
    private ListView btmConListView;
    private List<ContentStruct> allBtmConList = new ArrayList<>();//放列表的数据
    private ContentListAdapter4 btmListAdapter;
    protected PtrClassicFrameLayout pullView;
    // Set true after a successful network list load; while true, loadData reloads only when
    // hisTime exceeds 1800000.
    public boolean isPullFresh = false;
    // Page number sent with each category request; reset to 1 on refresh and raised by one per
    // load-more.
    private  int currPage=1;
    private String catId="";
    private String topData="";
    private String bottomData="";
    private String strTime;//时间戳
    private ContentListTask conListTask=new ContentListTask();
    public  long hisTime=0l;//数据差异间隔
    private TranslateAnimation mShowAnimation;
    private TranslateAnimation mHideAnimation;
    private View loadingView;
    private String galleyId="";
    private String typeValue;
    // A non-empty value switches the refresh, load-more and button paths to interest mode; it is
    // set only through loadData.
    private String uuid="";
    private TextView huanyihuan=null;


    public XHomeViewNew_backup(Context context) {
        super(context);
        init(context);
    }

    public XHomeViewNew_backup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XHomeViewNew_backup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setTypeValue(String typeValue) {
        this.typeValue=typeValue;
    }

    /**
     * 请求轮播图数据回调
     */
    NetCallBack topGalleryCallBack = new NetCallBack() {
        @Override
        public void onError(Object... objects) {
            pullView.refreshComplete();
            AppTool.tsMsg(context, objects[0].toString());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object... objects) {
            // Ends the refresh spinner before rebuilding the gallery header from the first result
            // object.
            pullView.refreshComplete();
            if (ObjTool.isNotNull(objects)) {
                allGalleryList = (ArrayList<ContentStruct>) (objects[0]);
                fillGalleryData(allGalleryList);
            }

        }
    };
    //为轮播图填充数据
    private void fillGalleryData(List<ContentStruct> allGalleryList) {
        // A null or empty list removes the header so the list starts directly with items; a
        // non-empty one re-adds it only when the header count is 0, so it is never added twice.
        if (ObjTool.isNotNull(allGalleryList)) {
            if (btmConListView.getHeaderViewsCount() == 0) {
                btmConListView.addHeaderView(headerView);
            }
            gallery.setVisibility(VISIBLE);
            gallery.setData((ArrayList<ContentStruct>) allGalleryList, mLabel, "大图推荐");
        }else {
            btmConListView.removeHeaderView(headerView);
        }

    }




    /**
     * 初始化界面，设置监听
     **/
    private void init(Context context) {
        // Runs from every constructor, so pullView, huanyihuan and the adapter exist before
        // loadData or any callback touches them.
        this.context = context;
        mLabel = "眼界";
        View view = LayoutInflater.from(context).inflate(R.layout.view_homeview_new, this);
        loadingView = findViewById(R.id.loading_view);
        // The loading view stays visible until a loadData cache read finishes and calls
        // disLoading.
        showLoading(loadingView);
        pullView = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
        btmConListView = (ListView) findViewById(R.id.listview);

        pullView.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // In interest mode a pull reloads the whole interest list with an empty state;
                // otherwise it restarts category paging at page 1, and btmListCallBack replaces
                // the list.
                if(ObjTool.isNotNull(uuid)){
                    loadBtmConData2(interestListTaskCallBack,uuid,"");
                }else {
                    currPage = 1;
                    loadOrFreshDataFromNet(btmListCallBack);
                }

                // loadData switches load-more off in uuid mode, and a refresh in category mode turns it back on.
                if (!ObjTool.isNotNull(uuid) && !frame.isLoadMoreEnable()) {
                    frame.setLoadMoreEnable(true);
                }
            }

        });

        pullView.disableWhenHorizontalMove(true);
        pullView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Paging applies only to category mode; currPage is raised before the request, so
                // btmListMoreCallBack receives page currPage.
                if (!ObjTool.isNotNull(uuid)){
                    currPage += 1;
                    loadBtmConData(btmListMoreCallBack);
                }
            }
        });
        // 最底部的列表的数据
        btmListAdapter = new ContentListAdapter4(allBtmConList, context);
        btmConListView.setAdapter(btmListAdapter);
        headerView = View.inflate(getContext(), R.layout.header_gallery, null);
        // The header is added before any data arrives; fillGalleryData later keeps or removes it.
        btmConListView.addHeaderView(headerView);
        huanyihuan=(TextView)view.findViewById(R.id.huanyihuan);
        gallery = (AutoSwitchGallery) headerView.findViewById(R.id.auto_scroll_gallery);
        huanyihuan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button acts only in interest mode and asks for a new batch by sending state
                // "1" instead of the empty state used by refreshes.
                if (ObjTool.isNotNull(uuid)){
                    pullView.refreshComplete();
                    loadBtmConData2(interestListTaskCallBack,uuid,"1");
                }
            }
        });
        btmConListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerViewsCount = btmConListView.getHeaderViewsCount();
                // Clicks on the gallery header are ignored, and item positions are offset by the
                // header count: with one header, position 1 opens allBtmConList item 0.
                if (position < headerViewsCount) {
                    return;
                }
                ContentStruct contentStruct = allBtmConList.get(position - headerViewsCount);
                ContentNavigator.open(getContext(), contentStruct, "眼界_要闻", "列表");

            }
        });

        //注册轮播图
        if (context != null && context instanceof BaseSlideActivity) {
            ((BaseSlideActivity) context).getSlidingMenu().addIgnoredView(gallery);

        }
    }

    /**
     * 填充数据到列表中
     **/
    public void fillBtmConListData(List<ContentStruct> flist) {
        // 传入的列表可能就是 allBtmConList 本身，此时不能先清空
        if (flist != allBtmConList) {
            allBtmConList.clear();
            allBtmConList.addAll(flist);
        }
        // The adapter gets flist itself, while the click handler reads allBtmConList, so both must
        // hold the same items for clicks to open the right entry.
        btmListAdapter.setList(flist);
        btmListAdapter.notifyDataSetChanged();

    }
    /**
     * 上拉加载接口回调
     **/
    NetCallBack btmListMoreCallBack = new NetCallBack() //底部列表的回调
    {
        @Override
        public void onError(Object... objects) {
            // Passing false, as btmListCallBack does on the last page, turns load-more off after a
            // failed page.
            pullView.loadMoreComplete(false);
        }

        @Override
        public void onSuccess(Object... objects) {

            if (ObjTool.isNotNull(objects)) {

                ArrayList<ContentStruct> alist = (ArrayList<ContentStruct>) (objects[0]);

                // Appends the new page to the existing items rather than replacing them.
                allBtmConList.addAll(alist);
                btmListAdapter.setList(allBtmConList);
                btmListAdapter.notifyDataSetChanged();
                ContentListTask aTask = new ContentListTask();
                // Paging state for catId is read through a new ContentListTask: nowpage 3 with
                // pages 3 turns load-more off, while nowpage 2 of 3 keeps it on.
                Pagebar bp = aTask.getPagebar(catId);
                if (ObjTool.isNotNull(bp)) {
                    AppTool.tlMsg(context,"现在是第"+bp.getNowpage()+"页");

                    if (bp.getNowpage() >= bp.getPages()) {
                        pullView.loadMoreComplete(false);
                    } else {
                        pullView.loadMoreComplete(true);
                    }
                } else {
                    AppTool.tlMsg(context, "pagerbar为空");
                }


            }
        }
    };

    /**
     * 加载显示数据适配器
     **/
    public void loadOrFreshDataFromNet(NetCallBack callBack) {

        // The refresh handler passes btmListCallBack here, so the result replaces the list instead
        // of appending.
        loadBtmConData(callBack);

    }

    /**
     * 下拉刷新数据、列表 *
     */
    NetCallBack btmListCallBack = new NetCallBack() {

        @Override
        public void onError(Object... objects) {
            // The gallery is still requested after a failed list load, so it can update on its
            // own.
            pullView.refreshComplete();
            loadTopGalleryData();

        }

        @Override
        public void onSuccess(Object... objects) {

            // Marks a fresh network load, so later loadData calls inside the time window keep the
            // current contents.
            isPullFresh = true;
            //请求轮播数据
            loadTopGalleryData();
            pullView.refreshComplete();


            if (ObjTool.isNotNull(objects)) {

                ArrayList<ContentStruct> alist = (ArrayList<ContentStruct>) (objects[0]);

                // Replaces the list, since a pull-to-refresh always starts again from page 1.
                allBtmConList.clear();
                allBtmConList.addAll(alist);
                btmListAdapter.setList(allBtmConList);
                btmListAdapter.notifyDataSetChanged();
                ContentListTask aTask = new ContentListTask();
                Pagebar bp = aTask.getPagebar(catId);
                if (ObjTool.isNotNull(bp)) {

                    if (bp.getNowpage() >= bp.getPages()) {
                        pullView.loadMoreComplete(false);//false设列表不能显示  ture显示
                    } else {
                        pullView.loadMoreComplete(true);
                    }
                } else {
                    AppTool.tlMsg(context, "pagerbar为空");
                }


            }
        }
    };


    @Override
    public void onClick(View v) {
    }

    //加载底部列表数据
    private void loadBtmConData(NetCallBack nc) {
        if (ObjTool.isNotNull(catId)) {
            // currPage must already hold the wanted page; refresh resets it and load-more raises
            // it before calling.
            new ContentListTask(nc).execute(catId, currPage, "n",20,typeValue);

        } else {
            AppTool.tsMsg(context, "栏目ID为空，无法获取数据");
        }

    }

    //加载新界面数据
    private void loadBtmConData2(NetCallBack nc,String uuid,String state) {
        if (ObjTool.isNotNull(uuid)) {
            // The request is keyed by the device id; uuid only decides whether it is sent at all.
            new InterestListTask(interestListTaskCallBack).execute(PhoneTool.getDeviceId(context),state);

        }

    }


    //填充界面数据
    private void loadTopGalleryData() {
        // Skipped when loadData set no gallery category id, leaving any gallery already shown in
        // place.
        if (ObjTool.isNotNull(galleyId)) {
            new ContentListTask(topGalleryCallBack).execute(galleyId, "1", AppConfig.CONTENT_TYPES[0], 5,typeValue);

        }
    }

    /**
     * 加载样式
     ****/

    @Override
    protected void showLoading(View vl) {
        vl.setVisibility(VISIBLE);
    }

    @Override
    protected void disLoading(View vl) {
        // Hides the view only while it is shown, so repeated calls do nothing.
        if (vl != null && vl.isShown()) {
            vl.setVisibility(GONE);
        }
    }

    NetCallBack interestListTaskCallBack = new NetCallBack() {

        @Override
        public void onError(Object... objects) {
            pullView.refreshComplete();

        }

        @Override
        public void onSuccess(Object... objects) {

            // Uses the same flag as the category path, so a first network success in either mode
            // stops loadData from reloading inside the window.
            isPullFresh = true;

            pullView.refreshComplete();
            if (ObjTool.isNotNull(objects)) {
                allBtmConList.clear();
                ArrayList<ContentStruct> alist = (ArrayList<ContentStruct>) (objects[0]);
                allBtmConList.addAll(alist);
                // Passes allBtmConList itself, which fillBtmConListData detects, so it does not
                // clear it.
                fillBtmConListData(allBtmConList);

            }

        }
    };

    public void loadData(String cat_id, String topCatId, String cid, String buzId, String uuid) {
        // Stores the mode and ids that every later refresh, load-more and gallery request reads.
        catId = cat_id;
        galleyId=topCatId;
        wCat = cid;
        mLabel = buzId;
        this.uuid=uuid;
        LogUtils.e("catid + "+cat_id  +" +  galleyID"+topCatId);
        // Uses the cached time for cat_id when one exists, otherwise the current time.
        strTime = ObjTool.isNotNull(CacheTimeHelper.getCacheTime(cat_id)) ? CacheTimeHelper
                .getCacheTime(cat_id) : TimeUtil.getCurrentTime() + "";
        // hisTime is the offset-adjusted current time minus strTime. If that difference is
        // 2,000,000, it exceeds 1800000 and even a pulled-fresh view reloads; 1,000,000 keeps the
        // current contents.
        hisTime = System.currentTimeMillis()
                + TimeUtil.getTimeOffset() * 1000L
                - StringTool.strIntoLong(strTime);
        // 首次加载或距上次缓存超过30分钟时才重新加载
        if (!isPullFresh || hisTime > 1800000) {
            if (ObjTool.isNotNull(uuid)) {
                if (isHuanYiHuan()){
                    huanyihuan.setVisibility(VISIBLE);
                }
                // Interest mode has no paging, so load-more is turned off here; the next
                // category-mode refresh turns it back on.
                pullView.setLoadMoreEnable(false);

                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... params) {
                        // Cached interest data is read on a background thread from the file named
                        // by uuid under CACHE_DIR.
                        bottomData=FileTool.readFile(AppConfig.CACHE_DIR+uuid);
                        return bottomData;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);

                        allBtmConList.clear();
                        // A null or empty parse leaves the list empty instead of adding
                        // nothing-valued items; the cache string is parsed a second time to add
                        // the items.
                        if (ObjTool.isNotNull(conListTask.parseList(result))) {
                            allBtmConList.addAll(conListTask.parseList(result));
                        }

                        fillBtmConListData(allBtmConList);
                        disLoading(loadingView);
                        // After the cached items are shown, the network request replaces them with
                        // the current interest list.
                        loadBtmConData2(interestListTaskCallBack,uuid,"");

                    }
                }.execute();
            } else {
                huanyihuan.setVisibility(GONE);
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... params) {
                        bottomData=FileTool.readFile(AppConfig.CACHE_DIR+cat_id);
                        // The gallery cache is read on the same background thread, from the file
                        // named by topCatId.
                        topData=FileTool.readFile(AppConfig.CACHE_DIR+topCatId);
                        return bottomData;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        allGalleryList=conListTask.parseList(topData);
                        allBtmConList.clear();
                        if (ObjTool.isNotNull(conListTask.parseList(result))) {
                            allBtmConList.addAll(conListTask.parseList(result));
                        }

                        fillBtmConListData(allBtmConList);
                        fillGalleryData(allGalleryList);
                        disLoading(loadingView);
                        // Starts the refresh animation, which triggers onRefreshBegin and so loads
                        // page 1 from the network over the cached content.
                        pullView.autoRefresh();
                    }
                }.execute();
            }
        }

    }
    private boolean isHuanYiHuan(){
        // Always true, so in interest mode the button is always shown.
        return true;
    }

}
