/*
 * A home-tab view that shows a pull-to-refresh news list, an optional carousel header, and, for
 * one menu, a horizontal strip of live video and audio entries. loadData stores the category,
 * carousel and uuid ids, and its first call starts an automatic refresh. The refresh handler then
 * loads either the paged category list through netCallback or the single uuid list. netCallback
 * replaces or appends rows depending on isPullFresh and currPage, which the refresh and load-more
 * handlers set before each request. For the special menu, setMenuID reads live and audio category
 * ids from cached system config, loadLiveData chains into loadAudioData, and the audio callback
 * builds the strip as an extra list header.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvebex.zbmy.main.adapter.ContentListAdapter4;
import com.belvebex.zbmy.main.activity.VideoZBActivity;
import com.belvebex.zbmy.main.activity.home.BaseSlideActivity;
import com.belvebex.zbmy.main.activity.radio.AudioLivingBroadcastActivity;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.AudioListTask;
import com.belvebex.zbmy.main.net.ConListApi;
import com.belvebex.zbmy.main.task.LiveDataTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.AudioInfo;
import com.belvebex.zbmy.main.model.AudioLiveList;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.model.ConListEntity;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.LiveItemStruct;
import com.belvebex.zbmy.main.model.LiveStruct;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.CacheUtil;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.view.refresh.PtrClassicFrameLayout;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.app.BaseApplication;
import com.ocean.net.NetCallBack;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.TranTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Fills a BaseFrameLayout with the news list UI; context, mLabel and wCat are not declared here
 * and are assigned from init and loadData.
 */
public class XHomeViewNew extends BaseFrameLayout implements View.OnClickListener{

    private AutoSwitchGallery gallery;
    /**
     * Replaced wholesale by each successful carousel response rather than appended to.
     */
    private List<ContentStruct> allGalleryList = new ArrayList<ContentStruct>();
    private ListView btmConListView;//底部新闻列表
    /**
     * Shared with the adapter and read by the item click handler, so its order must match the rows
     * shown after the header offset.
     */
    private List<ContentStruct> allBtmConList = new ArrayList<ContentStruct>();//列表所有数据
    private ContentListAdapter4 btmListAdapter;//列表adapter
    protected View headerView;//头部轮播Gallery
    protected PtrClassicFrameLayout pullView;
    /**
     * True makes the next netCallback response clear the list, reload the carousel and write the
     * cache; false makes it append a page.
     */
    public boolean isPullFresh = false;
    /**
     * One-based page index: reset to 1 on refresh, incremented by load-more, and not rolled back
     * when a page request fails.
     */
    private int currPage = 1;
    private String catId = "";
    private String strTime;
    public long hisTime = 0;
    private String typeValue;
    private String galleyId = "";
    /**
     * A non-empty value switches both refresh and load-more from category paging to the single
     * uuid list.
     */
    private String uuid = "";
    private TextView huanyihuan = null;
    private View loadingView;
    /**
     * Only the first loadData call triggers autoRefresh; later calls just change the ids that the
     * next refresh reads.
     */
    private boolean isFirstLoad = true;


    public XHomeViewNew(Context context) {
        super(context);
        init(context);
    }

    public XHomeViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XHomeViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout, wires pull-to-refresh, load-more and click handlers, and adds the
     * carousel as the first list header; the loading view stays visible until a callback hides it.
     */
    private void init(Context mcontext){
        this.context=mcontext;
        mLabel="眼界";
        LayoutInflater inflater = LayoutInflater.from(mcontext);
        View rootView = inflater.inflate(R.layout.view_homeview_new, this);
        loadingView=findViewById(R.id.loading_view);
        showLoading(loadingView);
        pullView = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
        btmConListView = (ListView) findViewById(R.id.listview);
        // Keeps horizontal swipes, such as on the carousel or the strip, from starting a pull.
        pullView.disableWhenHorizontalMove(true);
        pullView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(com.chanven.lib.cptr.PtrFrameLayout subView) {
                // A non-empty uuid selects the single-shot uuid list. That list has no paging, so
                // loadMore below only switches load-more off in that mode.
                if (ObjTool.isNotNull(uuid)) {
                    loadBtmConData2(uuid,"");
                } else {
                    isPullFresh = true;
                    currPage = 1;
                    loadBtmConData();
                }
                // Turns load-more back on at every refresh, so a list that reached its last page
                // can page again afterwards.
                if (!subView.isLoadMoreEnable()) {
                    //底部没有结束，继续加载更多新闻
                    subView.setLoadMoreEnable(true);
                }
                // On the special menu page a refresh also rebuilds the strip: with a live category
                // id it starts the live-then-audio chain, otherwise it loads audio only.
                if(isShiXunPage){
                    if(ObjTool.isNotNull(liveCatID)){
                        loadLiveData();
                    }else{
                        loadAudioData();
                    }
                }
            }
        });
        pullView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // In category mode it appends the next page; in uuid mode it reports that there is
                // nothing more to load.
                if (!ObjTool.isNotNull(uuid)) {
                    //如果uuid不为空就没有更多数据
                    isPullFresh = false;
                    currPage++;
                    loadBtmConData();
                } else {
                    pullView.loadMoreComplete(false);
                }
            }
        });
        btmListAdapter = new ContentListAdapter4(allBtmConList, context);
        btmConListView.setAdapter(btmListAdapter);
        headerView = View.inflate(getContext(), R.layout.header_gallery, null);
        // The wrapper stays in the list as a header, while fillGalleryData toggles only the inner
        // headerView between visible and gone.
        RelativeLayout rl_header_layout=new RelativeLayout(BaseApplication.mContext);
        rl_header_layout.addView(headerView);
        headerView.setVisibility(GONE);
        btmConListView.addHeaderView(rl_header_layout);

        huanyihuan = (TextView) rootView.findViewById(R.id.huanyihuan);
        gallery = (AutoSwitchGallery) headerView.findViewById(R.id.auto_scroll_gallery);

        // Refreshes only in uuid mode, because isHuanYiHuan always returns true.
        huanyihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHuanYiHuan()) {
                    if (ObjTool.isNotNull(uuid)) {
                        pullView.autoRefresh();
                    }
                }
            }
        });
        btmConListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header rows first: the carousel wrapper and, once added,
                // the strip. With two headers, position 2 maps to allBtmConList index 0.
                int paddingItem =btmConListView.getHeaderViewsCount();
                if (position < paddingItem) {
                    return;
                }
                ContentStruct contentObj = allBtmConList.get(position - paddingItem);
                ContentNavigator.open(getContext(), contentObj, "眼界_要闻", "列表");
            }
        });

        //把gallery加入到滑动手势编辑器
        if(mcontext!=null&&mcontext instanceof BaseSlideActivity) {
            ((BaseSlideActivity)mcontext).getSlidingMenu().addIgnoredView(gallery);
        }
    }

    @Override
    protected void showLoading(View loadingView) {
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    protected void disLoading(View loadingView) {
        // Null-safe, and it hides the view only when it is currently shown, so repeated callbacks
        // do no harm.
        if(loadingView!=null&&loadingView.isShown()){
            loadingView.setVisibility(GONE);
        }
    }


    private boolean isHuanYiHuan() {
        return true;
    }

    /**
     * Stores the ids for later requests; wCat is kept but no request in this view reads it.
     */
    public void loadData(String catId, String galleyId, String wCat, String label, String uuid) {

        this.catId = catId;
        this.galleyId = galleyId;
        this.wCat = wCat;
        this.mLabel = label;
        this.uuid = uuid;
        if (isFirstLoad) {
            pullView.autoRefresh();
            isFirstLoad = false;
        }
    }

    private void loadBtmConData() {
        // Requests page currPage of catId at 20 rows per page, with typeValue and "n"; the result
        // always goes to netCallback.
        ConListApi.getInstance().getConList(typeValue, catId, currPage, 20, "n", netCallback);
    }

    private void loadBtmConData2(String uuidValue, String extra) {
        if (ObjTool.isNotNull(uuidValue)) {
            // The uuid list replaces the whole list on success; an error only stops the refresh
            // spinner, and this path writes no cache.
            ConListApi.getInstance().getUuidConList(uuidValue, extra, new ResultCallback<SingleResult<ConListEntity>>() {
                @Override
                public void onResponse(SingleResult<ConListEntity> result) {
                    // Marks the state as a refresh so that a later load-more starting from
                    // netCallback behaves consistently.
                    isPullFresh = true;
                    pullView.refreshComplete();
                    if (result != null && result.getResult() == 1) {
                        allBtmConList.clear();
                        allBtmConList.addAll(result.getData().getLists());
                        fillBtmConListData(allBtmConList);
                    }
                }

                @Override
                public void onError(Call call, Exception ex) {
                    pullView.refreshComplete();
                }
            });
        }
    }


    /**
     * The shared callback for category pages, whose behaviour depends on isPullFresh at the moment
     * the response arrives.
     */
    ResultCallback<SingleResult<ConListEntity>> netCallback = new ResultCallback<SingleResult<ConListEntity>>() {
        @Override
        public void onResponse(SingleResult<ConListEntity> result) {
            disLoading(loadingView);
            if (result != null) {
                if (result.getResult() == 1) {
                    ConListEntity obj = result.getData();
                    List<ContentStruct> list = obj.getLists();
                    // A refresh reloads the carousel, clears the rows and caches the raw response
                    // under the list key plus uuid, or plus catId when uuid is empty.
                    if (isPullFresh) {
                        /****处理顶部轮播******/
                        loadTopGalleryData();
                        pullView.refreshComplete();
                        allBtmConList.clear();
                        //写入到缓存中
                        if (ObjTool.isNotNull(uuid)) {
                            CacheUtil.save(AppConfig.CON_LIST_CACHE_KEY + uuid, new Gson().toJson(result));
                        } else {
                            CacheUtil.save(AppConfig.CON_LIST_CACHE_KEY + catId, new Gson().toJson(result));
                        }
                    }
                    // After a refresh the list was just cleared, so this append amounts to a
                    // replace; on load-more it adds the page at the end.
                    if (ObjTool.isNotNull(list)) {
                        allBtmConList.addAll(list);
                    }
                    btmListAdapter.setList(allBtmConList);
                    btmListAdapter.notifyDataSetChanged();
                    // For example, nowpage 3 of pages 3 stops load-more, while page 2 of 3 allows
                    // it; a missing pagebar leaves load-more enabled.
                    if (result.getPagebar() != null && result.getPagebar().getNowpage() >= result.getPagebar().getPages()) {
                        pullView.loadMoreComplete(false);//不能加载
                    } else {
                        pullView.loadMoreComplete(true);//可以加载
                    }
                }
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            disLoading(loadingView);
            // A failed refresh falls back to the cached response under the same key that
            // onResponse writes. A failed load-more disables paging until the next refresh
            // re-enables it.
            if (isPullFresh) {
                pullView.refreshComplete();
                //加载失败使用缓存数据
                String cacheJson = CacheUtil.read(AppConfig.CON_LIST_CACHE_KEY + (ObjTool.isNotNull(uuid) ? uuid : catId));
                SingleResult<ConListEntity> cacheSingResult = new Gson().fromJson(cacheJson, new TypeToken<SingleResult<ConListEntity>>() {
                }.getType());
                if (ObjTool.isNotNull(cacheSingResult) && ObjTool.isNotNull(cacheSingResult.getData())) {
                    fillBtmConListData(cacheSingResult.getData().getLists());
                }
            } else {
                pullView.loadMoreComplete(false);
            }
        }
    };

    /**
     * Fetches the first five items of galleyId with the first content type. An empty galleyId or a
     * failed request leaves the header as it was.
     */
    private void loadTopGalleryData() {
        if (ObjTool.isNotNull(galleyId)) {
            ConListApi.getInstance().getConList(typeValue, galleyId, 1, 5, AppConfig.CONTENT_TYPES[0], new ResultCallback<SingleResult<ConListEntity>>() {
                @Override
                public void onResponse(SingleResult<ConListEntity> result) {
                    if (result != null) {
                        if (result.getResult() == 1) {
                            //大图推荐
                            allGalleryList = result.getData().getLists();
                            fillGalleryData(allGalleryList);
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception ex) {

                }
            });

        }
    }

    /**
     * Redraws rows after outside code has changed the objects inside allBtmConList.
     */
    public void notifyData(){
        btmListAdapter.notifyDataSetChanged();
    }
    /**
     * 填充Gallery数据
     *
     * @param list
     */
    private void fillGalleryData(List<ContentStruct> list) {
        // Shows the header only for a non-empty list; otherwise the whole carousel area collapses.
        if (ObjTool.isNotNull(list)) {
            headerView.setVisibility(VISIBLE);
            gallery.setVisibility(VISIBLE);
            gallery.setData((ArrayList<ContentStruct>) list, mLabel, "大图推荐");
        } else {
            headerView.setVisibility(GONE);
        }
    }
    public void fillBtmConListData(List<ContentStruct> list) {
        // Copies first because callers often pass allBtmConList itself, and clearing it without
        // the copy would empty the input before addAll.
        List<ContentStruct> items = new ArrayList<ContentStruct>(list);
        allBtmConList.clear();
        allBtmConList.addAll(items);
        btmListAdapter.setList(list);
        btmListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Runs the audio list task for typeValue, and the result goes to audioConListCallBack.
     */
    private void loadAudioData(){
        new AudioListTask(audioConListCallBack).execute(typeValue);
    }

    /**
     * Replaces the rows with the list in the first argument and ends the refresh spinner on either
     * outcome.
     */
    NetCallBack interestListTaskCallBack=new NetCallBack() {
        @Override
        public void onSuccess(Object... objects) {
            isPullFresh = true;
            pullView.refreshComplete();
            if (ObjTool.isNotNull(objects)) {
                allBtmConList.clear();
                allBtmConList.addAll((ArrayList<ContentStruct>) objects[0]);
                fillBtmConListData(allBtmConList);
            }
        }

        @Override
        public void onError(Object... objects) {
            pullView.refreshComplete();
        }
    };
    /**
     * Only the SX_MENU_ID menu marks this view as the special page. On the first such call it
     * reads the cached system JSON, and for each block and menu whose ids match it takes the live
     * and audio category ids and the audio image. If several match, the last one wins.
     */
    public void setMenuID(String menu_id){
        if(SX_MENU_ID.equals(menu_id)){
            isShiXunPage=true;
            if(isFirstLoadLive){
                isFirstLoadLive=false;
                String sysJson= FileTool.readFile(AppConfig.CACHE_DIR +"sys");
                if(ObjTool.isNotNull(sysJson)){
                    SingleResult<SystemInfoNew> systemInfoNewSingleResult=new Gson().fromJson(sysJson, new TypeToken<SingleResult<SystemInfoNew>>(){}.getType());
                    if(ObjTool.isNotNull(systemInfoNewSingleResult)){
                        List<Block> blockList =systemInfoNewSingleResult.getData().getBlocks();
                        for(Block block:blockList){
                            if(SPECIAL_BLOCK_ID.equals(block.getBlock_id())){
                                List<Block.MenusEntity> menusEntities=block.getMenus();
                                for(Block.MenusEntity menu:menusEntities){
                                    if(SPECIAL_MENU_ID.equals(menu.getMenu_id())){
                                        liveCatID=menu.getType_data().getLive_catid();
                                        audioCatID=menu.getType_data().getAudio_catid();
                                        audioIamge = menu.getType_data().getAudio_image();
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs even when the config is missing, in which case liveCatID stays empty.
                loadLiveData();
            }
        }
    }
    public void setTypeValue(String typeValue){
        this.typeValue = typeValue;
    }
    /**
     * Ensures that the config lookup and the first live load happen once per view; later loads
     * come from refresh.
     */
    private boolean isFirstLoadLive=true;
    private  String liveCatID="";
    private  String audioCatID="";
    private boolean isShiXunPage=false;
    private final String SX_MENU_ID="116";
    private final String SPECIAL_BLOCK_ID="20";
    private final String SPECIAL_MENU_ID="134";
    /**
     * Passes liveCatID and typeValue to the task; the results go to liveConListCallBack, which
     * always moves on to the audio load.
     */
    private void loadLiveData(){
        new LiveDataTask(liveConListCallBack).execute(liveCatID,typeValue);
    }
    private String audioIamge = "";
    private ArrayList<LiveItemStruct> livelist = new ArrayList<>();
    private ArrayList<AudioInfo> audiolist = new ArrayList<>();
    /**
     * Adds live entries first and then audio entries. Each is tagged under its own id so itemClick
     * can tell the two kinds apart, and all audio entries share audioIamge as their icon.
     */
    private void addItem(){
        int livelistlen = livelist.size();
        int audiolistlen = audiolist.size();
        for (int i = 0; i < livelistlen; i++) {
            View view = getItem();
            String name = livelist.get(i).getTitle();
            String thumb_mob = livelist.get(i).getThumb_mob();
            TextView textView =(TextView) view.findViewById(R.id.item_function_name);
            textView.setText(Html.fromHtml(name));
            ImageView iv = (ImageView) view.findViewById(R.id.item_function_icon);
            CustomApplication.getInstance().getImageLoader().displayImage(thumb_mob,iv, CustomApplication.newsImageOptions);
            view.setTag(R.id.live, livelist.get(i));
            view.setOnClickListener(itemClick);
            mLinearLayout.addView(view);
        }

        for (int i = 0; i < audiolistlen; i++) {
            View view = getItem();
            String name = audiolist.get(i).getFc_name();
            String thumb_mob = audioIamge;
            TextView textView =(TextView) view.findViewById(R.id.item_function_name);
            textView.setText(Html.fromHtml(name));
            ImageView iv = (ImageView) view.findViewById(R.id.item_function_icon);
            CustomApplication.getInstance().getImageLoader().displayImage(thumb_mob,iv, CustomApplication.newsImageOptions);
            view.setTag(R.id.audio, audiolist.get(i));
            view.setOnClickListener(itemClick);
            mLinearLayout.addView(view);
        }
    }
    /**
     * A view with a live tag opens the video screen; any other view is treated as audio. Both
     * kinds log a label made of mLabel, an underscore and the entry name.
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OnClickInfo info = new OnClickInfo();
            if(ObjTool.isNotNull(v.getTag(R.id.live))){
                LiveItemStruct item = (LiveItemStruct) v.getTag(R.id.live);
                Bundle bundle = new Bundle();
                bundle.putSerializable("liStruct",item);
                TranTool.toAct(context, VideoZBActivity.class,bundle);
                info.setLabel(mLabel+"_"+item.getCatname());
                MATool.getInstance().sendActionLog(context,mLabel+"_"+item.getCatname(),"nav_click", JSONHelper.toJSON(info));
            }else {
                AudioInfo audioInfo = (AudioInfo) v.getTag(R.id.audio);
                Bundle bundle = new Bundle();
                bundle.putSerializable("audioInfo",audioInfo);
                TranTool.toAct(getContext(), AudioLivingBroadcastActivity.class,bundle);
                info.setLabel(mLabel+"_"+audioInfo.getFc_name());
                MATool.getInstance().sendActionLog(context,mLabel+"_"+audioInfo.getFc_name(),"nav_click", JSONHelper.toJSON(info));
            }
        }
    };
    private LinearLayout mLinearLayout;//功能按钮
    private TranslateAnimation mShowAnimation;//显示动画
    private TranslateAnimation mHideAnimation; //隐藏动画

    /**
     * With more than four entries each gets 2/9 of the screen width and the strip scrolls;
     * otherwise the width is split evenly. For example, at 1080px six entries are 240px each and
     * three are 360px. The total is never zero, because addItem only loops over non-empty lists.
     */
    private View getItem(){
        int a=livelist.size();
        int b=audiolist.size();
        View empty = LayoutInflater.from(BaseApplication.mContext).inflate(R.layout.item_zixun_live, null);
        LinearLayout.LayoutParams params;
        if(a+b>4){
            //五个及以上
            params = new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(BaseApplication.mContext)*2/9, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            params = new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(BaseApplication.mContext)/(a+b), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.setMargins(0,getResources().getDimensionPixelSize(R.dimen.dp1),0,getResources().getDimensionPixelSize(R.dimen.dp1));
        empty.setLayoutParams(params);
        return empty;
    }
    /**
     * Builds the scroll view and row once and adds them as a list header; later calls only rebuild
     * the row's children. It does nothing when both lists are empty.
     */
    private void initFunctionView(){
        if(ObjTool.isNotNull(livelist)||ObjTool.isNotNull(audiolist)){
            if(ObjTool.isNotNull(mLinearLayout)){
                mLinearLayout.removeAllViews();
                addItem();
            }else{
                HorizontalScrollView mHorizontalScrollView = new HorizontalScrollView(BaseApplication.mContext);
                mHorizontalScrollView.setHorizontalScrollBarEnabled(false);
                mHorizontalScrollView.setBackgroundColor(getResources().getColor(R.color.white));
                mLinearLayout = new LinearLayout(BaseApplication.mContext);
                mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                mLinearLayout.setBackgroundColor(getResources().getColor(R.color.divider_line_color));
                addItem();
                mHorizontalScrollView.addView(mLinearLayout);
                btmConListView.addHeaderView(mHorizontalScrollView);
            }
        }
    }
    private void fillLiveAndAudioData(){
        initFunctionView();
    }
    /**
     * Takes the live list from the first LiveStruct in the first argument, then loads audio. An
     * error also loads audio, so the strip keeps whatever live list it already held.
     */
    NetCallBack liveConListCallBack=new NetCallBack() {
        @Override
        public void onSuccess(Object... objects) {
            disLoading(loadingView);
            if(ObjTool.isNotNull(objects)){
                ArrayList arrayList=(ArrayList)objects[0];
                LiveStruct liveStruct=(LiveStruct)arrayList.get(0);
                livelist = liveStruct.getLiveList();
                loadAudioData();
            }
        }

        @Override
        public void onError(Object... objects) {
            loadAudioData();
        }
    };
    /**
     * On success the strip is rebuilt only when the audio list is non-empty, so an empty audio
     * result leaves the strip unchanged; on error it rebuilds from the current lists.
     */
    NetCallBack audioConListCallBack=new NetCallBack() {
        @Override
        public void onSuccess(Object... objects) {
            disLoading(loadingView);
            if(ObjTool.isNotNull(objects)){
                AudioLiveList audioLiveList=(AudioLiveList)objects[0];
                if(ObjTool.isNotNull(audioLiveList.getLists())){
                    ArrayList<AudioInfo> audioLiveses=(ArrayList)audioLiveList.getLists();
                    audiolist =audioLiveses;
                    fillLiveAndAudioData();
                }
            }
        }

        @Override
        public void onError(Object... objects) {
            fillLiveAndAudioData();
        }
    };
}
