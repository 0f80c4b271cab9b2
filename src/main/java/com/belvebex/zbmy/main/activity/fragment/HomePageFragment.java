/*
 * Builds the home screen: a horizontal column bar above a ViewPager holding one page view per
 * subscribed channel. On first view creation, initViews wires the widgets and initData starts a
 * background task. That task merges the cached server channel configuration with the channel
 * groups stored through ChannelDao, rewrites the store, and returns the subscribed group. On the
 * UI thread loadChannels turns that group into channelList and one page per channel. A swipe or a
 * column tap reaches selectChannel through PageChangeListener, which asks the page's view to load
 * its category and logs a navigation event. The channel popup and the static pendingLoad flag
 * trigger a reload from the store when subscriptions change.
 */
package com.belvebex.zbmy.main.activity.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.protollib.util.MATool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.activity.SearchValueActivity;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ChannelEntity;
import com.belvebex.zbmy.main.model.RssInfo;
import com.belvebex.zbmy.main.model.RssInfo.RssChannelEntity;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.ChannelDao;
import com.belvebex.zbmy.main.util.helper.MessageHelper;
import com.belvebex.zbmy.main.view.AudioChannelView;
import com.belvebex.zbmy.main.view.CatSmallListView;
import com.belvebex.zbmy.main.view.DianboView;
import com.belvebex.zbmy.main.view.QuxianView;
import com.belvebex.zbmy.main.view.ShipinListView;
import com.belvebex.zbmy.main.view.WebInnerOpenView;
import com.belvebex.zbmy.main.view.XHomeViewNew;
import com.belvebex.zbmy.main.view.YanJieItemView;
import com.belvebex.zbmy.main.view.ZbChannelView;
import com.belvebex.zbmy.main.view.ZbChannelView_jt;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowChannel;
import com.belvebex.zbmy.main.view.scrollview.MyHorizontalScrollView;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.TranTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */
@SuppressLint("ValidFragment")
public class HomePageFragment extends BaseFragment implements View.OnClickListener, MyHorizontalScrollView.onHorizonztailScrollChangedListener {
    /**
     * 首页的栏目列表
     */
    private YanJieItemView columnView = null;

    /**
     * 页面类表的ViewPager
     */
    private ViewPager viewPager = null;

    /**
     * 页面ViewPager的页面
     */
    private List<View> pageViews = null;

    /**
     * ViewPager的页面适配器
     */
    private ViewPagerAdapter pagerAdapter = null;

    /**
     * 标题栏目的左边布局
     */
    private View topLeftLayout;
    /**
     * 标题栏目的右边布局
     */
    private View topRightLayout;
    /**
     * 当前被选中的频道下标,默认为0
     */
    private int currentIndex = 0;

    /**
     * 当前选中的栏目
     */
    private ChannelEntity currentChannel = null;

    /**
     * 所有栏目
     */
    private List<ChannelEntity> channelList = new ArrayList<ChannelEntity>();

    /**
     * Static, so it is shared by every instance; setupPagerAdapter and refreshChannels each act on
     * it only when set and clear it afterwards.
     */
    public static boolean pendingLoad;

    /**
     * 顶部状态栏的添加栏目菜单按钮
     */
    private ImageView addChannelButton = null;

    /**
     * 浮层显示时底部的添加栏目按钮
     */
    private ImageView addChannelBottomButton;

    /**
     * 包含在网页中的内容展示View
     */
    protected WebInnerOpenView webInnerOpenView;

    /**
     * Recomputed by updateDeviceId before each selection: only a channel whose special field is
     * "7" gets the real device id, every other channel gets an empty string.
     */
    private String deviceId = ""; //设备id

    private ChannelEntity channelEntity;
    /**
     * Subscribed channel group read from ChannelDao; fetchRssChannels reassigns it several times
     * and its final value is what the initData task returns.
     */
    private RssInfo.RssChannelEntity rssChannel;
    /**
     * The other channel groups from ChannelDao; during a merge they are replaced by the pruned
     * configuration groups before being saved.
     */
    private List<RssInfo.RssChannelEntity> rssChannels;
    private SingleResult<SystemInfoNew> sysResult = null;
    /**
     * Raw JSON of the cached server configuration; it is parsed a second time because the lists
     * from the first parse are changed in place during the merge.
     */
    private String sysJson;
    private TextView newLanMuText;
    private Timer timer;
    /**
     * startHideTimer sends 0x70, which is 112, so this branch stops the timer and hides the
     * new-column hint label.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 112) {
                timer.cancel();
                newLanMuText.setVisibility(View.GONE);
            }
        }
    };
    private ImageView scanButton; // 跳转搜索页

    /**
     * 选择栏目
     *
     * @param index 栏目在List集合中的下标
     */
    private void selectChannel(int index) {
        // The index and the entity are both stored first because the dispatch below and the log
        // call read currentChannel.
        currentIndex = index;
        currentChannel = channelList.get(currentIndex);
        // loadChannels builds the page views in the same order as channelList, so the page at an
        // index belongs to the channel at that index.
        View view = pagerAdapter.getPageView(currentIndex);
        // Each page type loads its own category id. The DianboView and WebInnerOpenView branches
        // load nothing here, since the web view already ran initData when it was built. An
        // XHomeViewNew whose special field is "7" gets an empty category id plus deviceId. Any
        // other XHomeViewNew, including those made by the default case, gets the category id and
        // an empty device id.
        if (view instanceof ZbChannelView) { //直播
            ((ZbChannelView) view).loadLiveData(currentChannel.getType_data().getCatid());
        } else if (view instanceof AudioChannelView) { //音频页面
            ((AudioChannelView) view).loadLiveData(currentChannel.getType_data().getCatid());
        } else if (view instanceof DianboView) { //点播页面
        } else if (view instanceof ZbChannelView_jt) { //直播_集团
            ((ZbChannelView_jt) view).loadLiveData(currentChannel.getType_data().getCatid(), "", 0);
        } else if (view instanceof WebInnerOpenView) { //网页页面
        } else if (view instanceof QuxianView) { //去县
            ((QuxianView) view).initData();
        } else if (view instanceof XHomeViewNew && "7".equals(currentChannel.getType_data().getSpecial_field())) {

            ((XHomeViewNew) view).loadData("", currentChannel.getType_data().getBanner_catid(), "首页" + currentChannel.getName(), buildTitle(currentChannel.getName()), deviceId);
        } else if (view instanceof XHomeViewNew) {
            ((XHomeViewNew) view).loadData(channelList.get(currentIndex).getType_data().getCatid(), channelList.get(currentIndex).getType_data().getBanner_catid(), "首页" + channelList.get(currentIndex).getName(), buildTitle(currentChannel.getName()), "");
        } else if (view instanceof ShipinListView) { //视频列表
            ((ShipinListView) view).loadData(currentChannel.getType_data().getCatid());
        } else if (view instanceof CatSmallListView) { //新闻列表
            ((CatSmallListView) view).loadData(currentChannel.getType_data().getCatid());
        }
        // The same built title serves as both the log page name and the event label, sent with the
        // "nav_click" action.
        clickInfo.setLabel(buildTitle(currentChannel.getName()));
        MATool.getInstance().sendActionLog(getActivity(), buildTitle(currentChannel.getName()), "nav_click", JSONHelper.toJSON(clickInfo));
    }

    /**
     * 栏目选中监听器，切换到对应的ViewPager页面
     *
     */
    public class ItemSelectedListener implements YanJieItemView.OnItemSelectedListener {
        @Override
        public void onItemSelected(View tagView, ChannelEntity channel, int position) {
            // Only moves the pager; the data load then happens in
            // PageChangeListener.onPageSelected, which calls selectChannel.
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * 加载栏目数据到ViewPager的页面
     *
     * @param channelList List<ChannelEntity>
     */
    private void loadChannels(List<ChannelEntity> channelList) {
        // Both lists are cleared and refilled together so page i always matches channel i, and
        // currentIndex returns to 0 for the new set.
        this.channelList.clear();
        this.pageViews.clear();
        this.channelList.addAll(channelList);
        currentIndex = 0;
        // The column bar gets the dp value of the dp50 dimension, converted back from pixels, and
        // a listener that switches pages on tap.
        columnView.initColumn(this.channelList, PhoneUtil.px2dip(getActivity(), getResources().getDimensionPixelOffset(R.dimen.dp50)), new ItemSelectedListener());

        for (ChannelEntity entity : this.channelList) {
            // deviceId is recomputed for each entity here; selection recomputes it again for the
            // channel actually chosen.
            updateDeviceId(entity);
            View contentView = null;

            // The special field string picks the page class, so it must not be null, since
            // switching on a null String throws NullPointerException; any unlisted value, like
            // "7", yields an XHomeViewNew.
            switch (entity.getType_data().getSpecial_field()) {//栏目类型 1,直播 2,音频 3,点播 4,集团直播 5,网页 6,去县 7,首页 12,视频列表 13,新闻列表
                case "1":
                    contentView = new ZbChannelView(getActivity());
                    break;

                case "2":
                    contentView = new AudioChannelView(getActivity());
                    break;
                case "13":
                    contentView = new CatSmallListView(getActivity());
                    break;
                case "12":
                    contentView = new ShipinListView(getActivity());
                    break;

                case "3":
                    contentView = new DianboView(getActivity());
                    break;
                case "4":
                    contentView = new ZbChannelView_jt(getActivity());
                    break;
                case "5":
                    // The web view is also kept in webInnerOpenView for getWebInnerOpenView; with
                    // several "5" channels only the last one built stays there.
                    webInnerOpenView = new WebInnerOpenView(getActivity(), 1);
                    webInnerOpenView.initData();
                    contentView = webInnerOpenView;

                    break;
                case "6": // 去县
                    contentView = new QuxianView(getActivity());
                    break;
                case "7": // 首页
                    contentView = new XHomeViewNew(getActivity());
                    break;

                default:
                    contentView = new XHomeViewNew(getActivity());
                    break;
            }

            pageViews.add(contentView);
        }

        // A fresh adapter is built on every load, replacing any earlier one on the pager.
        setupPagerAdapter();
    }

    /**
     * Sets deviceId to the phone's id only when the entity, its type data and its type id are
     * non-null and the special field is "7"; every other case resets it to "". Returns true only
     * in that first case.
     */
    private boolean updateDeviceId(ChannelEntity entity) {
        boolean flag = false;
        if (ObjTool.isNotNull(entity) && ObjTool.isNotNull(entity.getType_data()) && ObjTool.isNotNull(entity.getType_data().getType_id())) {
            if ("7".equals(entity.getType_data().getSpecial_field())) {
                flag = true;
                deviceId = PhoneUtil.getDeviceId(getActivity());
            } else {
                deviceId = "";
            }
        } else {
            deviceId = "";
        }
        return flag;
    }

    private String buildTitle(String childTitle) {
        // title is set to "首页" in initData, so a child title "X" gives "首页_X".
        return title + "_" + childTitle;
    }

    /**
     * 页面选择响应函数
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            LogUtils.e(title + "--" + channelList.size() + "--" + position);
            // Skips a position that has no matching channel in the current list.
            if (channelList.size() > position) {
                // The device id is refreshed before selectChannel so that a "7" home page receives
                // the real id.
                updateDeviceId(channelList.get(position));
                columnView.slidingAround(position);
                selectChannel(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }


    private void initData() {
        // title must be set before any buildTitle call, and pageViews must exist before
        // loadChannels clears it.
        title = "首页";
        pageViews = new ArrayList<View>();

        viewPager.setOnPageChangeListener(new PageChangeListener());

        // The store and the cache file are read on a background thread; loadChannels and the first
        // selection run in onPostExecute on the UI thread.
        new AsyncTask<Void, Void, RssInfo.RssChannelEntity>() {

            @Override
            protected RssInfo.RssChannelEntity doInBackground(Void... param) {
                return fetchRssChannels();
            }

            @Override
            protected void onPostExecute(RssInfo.RssChannelEntity result) {
                super.onPostExecute(result);
                if (result != null) {
                    // result is the rssChannel field itself, so its lists become the channel list.
                    loadChannels(rssChannel.getLists());
                }
                // After loadChannels currentIndex is 0, so the first channel is selected; if the
                // list is still empty, nothing is selected.
                if (channelList.size() > 0) {
                    currentChannel = channelList.get(currentIndex);

                    updateDeviceId(currentChannel);
                    if (ObjTool.isNotNull(currentChannel)) {
                        selectChannel(currentIndex);
                    }
                }

            }
        }.execute();

    }

    /**
     * 设置页面的ViewPager显示
     */
    private void setupPagerAdapter() {
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        // If pendingLoad was set before the channels arrived, page 0 is loaded here and the flag
        // is consumed.
        if (pendingLoad) {
            selectChannel(0);
            pendingLoad = false;
        }
    }

    /**
     * 获取频道栏目列表
     */
    private RssChannelEntity fetchRssChannels() {
        // Both the subscribed group and the other groups come from ChannelDao before any merging.
        rssChannel = ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).getSubscribedChannels();
        rssChannels = ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).getChannelGroups();

        // Without the cached configuration no merging happens, and the subscribed group read above
        // is returned as it is.
        sysJson = FileTool.readFile(AppConfig.CACHE_DIR + "sys");

        if (ObjTool.isNotNull(sysJson)) {

            sysResult = new Gson().fromJson(sysJson, new TypeToken<SingleResult<SystemInfoNew>>() {
            }.getType());

            // Merging needs the configuration's group list; with a stored subscription the two are
            // reconciled, otherwise the subscription is built from the configuration alone.
            if (ObjTool.isNotNull(sysResult.getData()) && ObjTool.isNotNull(sysResult.getData().getRss()) && ObjTool.isNotNull(sysResult.getData().getRss().getLists())) {
                if (ObjTool.isNotNull(rssChannel) && ObjTool.isNotNull(rssChannel.getLists())) {

                    // The subscribed group is appended as the last group so the pruning pass below
                    // covers it too; it is taken back off the end later.
                    rssChannels.add(rssChannel);
                    //删除不在配置的返回的栏目数据中的栏目
                    for (RssChannelEntity entity : rssChannels) {
                        // Removes from every stored group each channel whose rss_id appears in no
                        // configuration group; i steps back after a removal so the element shifted
                        // into slot i is not skipped.
                        for (int i = 0; i < entity.getLists().size(); i++) {
                            Boolean flag = false;
                            for (RssChannelEntity entity2 : sysResult.getData().getRss().getLists()) {
                                for (ChannelEntity entity3 : entity2.getLists()) {
                                    if (entity.getLists().get(i).getRss_id().equals(entity3.getRss_id())) {
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                            if (!flag) {
                                entity.getLists().remove(i);
                                i--;
                            }
                        }
                    }

                    RssChannelEntity subNewsChannelEntity = new RssChannelEntity();
                    List<ChannelEntity> newChannelEntityList = new ArrayList<>();
                    //将配置中新增的栏目添加到新栏目的收集集合中
                    for (RssChannelEntity entity2 : sysResult.getData().getRss().getLists()) {
                        for (ChannelEntity entity3 : entity2.getLists()) {
                            // 判断是否在数据库中
                            Boolean flag = false;
                            for (RssChannelEntity entity : rssChannels) {
                                for (ChannelEntity channelEntity : entity.getLists()) {
                                    if (entity3.getRss_id().equals(channelEntity.getRss_id())) {
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                            // 如果不在数据库中，就是新的栏目，添加到新栏目的收集集合中
                            if (!flag && !"1".equals(entity3.getFixed()) && !"1".equals(entity3.getIsdefault())) {
                                newChannelEntityList.add(entity3);
                                LogUtils.e("+++++++++++++++:" + entity3);
                            }
                        }
                        LogUtils.e("newChannelEntityList.size():" + newChannelEntityList.toString());
                    }
                    // The rebuilt subscription uses cate_id "0" and is later saved with flag 1,
                    // while the other groups are saved with 0.
                    subNewsChannelEntity.setCate_id("0");
                    subNewsChannelEntity.setName("已订阅栏目");
                    //将配置中重新设置为固定栏目或者默认订阅的栏目从原始配置中删除掉，添加到订阅的栏目中（subNewsChannelEntity）
                    for (RssChannelEntity entity : sysResult.getData().getRss().getLists()) {
                        for (int i = 0; i < entity.getLists().size(); i++) {
                            if ("1".equals(entity.getLists().get(i).getFixed()) || "1".equals(entity.getLists().get(i).getIsdefault())) {
                                subNewsChannelEntity.getLists().add(entity.getLists().get(i));
                                entity.getLists().remove(i);
                                i--;
                            }
                        }

                    }


                    //取出上次保存的已订阅栏目组
                    int rssChannelsIndex = rssChannels.size();
                    // The last group is the one appended earlier, so this takes back the pruned
                    // previous subscription and leaves rssChannels holding only the other groups.
                    rssChannel = rssChannels.get(rssChannelsIndex - 1);
                    rssChannels.remove(rssChannelsIndex - 1);
                    // 判断订阅中的数据是否与原配置的栏目相同，相同则从订阅中移除
                    subLoop:
                    for (int i = 0; i < subNewsChannelEntity.getLists().size(); i++) {
                        // 判断是否固定栏目
                        if (!"1".equals(subNewsChannelEntity.getLists().get(i).getFixed())) {
                            // A default, non-fixed channel is dropped from the new subscription
                            // when another group, or a non-fixed entry of the previous
                            // subscription, already has its rss_id. Fixed channels are not removed
                            // in this loop. continue subLoop moves on after a removal, with i
                            // already stepped back.
                            if ("1".equals(subNewsChannelEntity.getLists().get(i).getIsdefault())) { //判断是否默认栏目,默认订阅的栏目有可能
                                // 1.已在其他栏目组中的
                                for (RssChannelEntity entity : rssChannels) {
                                    for (ChannelEntity channelEntity : entity.getLists()) {
                                        if (subNewsChannelEntity.getLists().get(i).getRss_id().equals(channelEntity.getRss_id())) {
                                            subNewsChannelEntity.getLists().remove(i);
                                            i--;
                                            continue subLoop;
                                        }
                                    }
                                }
                                // 2.已在上次订阅中的
                                for(ChannelEntity entity : rssChannel.getLists()){
                                    if(!"1".equals(entity.getFixed())) {
                                        if (subNewsChannelEntity.getLists().get(i).getRss_id().equals(entity.getRss_id())) {
                                            subNewsChannelEntity.getLists().remove(i);
                                            i--;
                                            continue subLoop;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //将原有的栏目从新加到订阅的栏目中,自定义过的栏目应该在原始配置中
                    for(ChannelEntity entity : rssChannel.getLists()){
                        // Each non-fixed channel of the previous subscription not yet present by
                        // rss_id is appended. Example: the previous subscription is [A, B] and the
                        // configuration holds A plus a default C. B is pruned, C moves in first
                        // and A is appended, giving [C, A].
                        if(!"1".equals(entity.getFixed())) {
                            boolean flag = false;
                            for (int i = 0; i < subNewsChannelEntity.getLists().size(); i++) {
                                //判断原栏目是否存在于订阅栏目中，不存在则添加进订阅栏目
                                if (entity.getRss_id().equals(subNewsChannelEntity.getLists().get(i).getRss_id())) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {
                                subNewsChannelEntity.getLists().add(entity);
                            }
                        }
                    }

                    //再将取消固定栏目订阅取消的重新加入订阅栏目
                    for (ChannelEntity entity : newChannelEntityList) {
                        if (!"1".equals(entity.getFixed()) && "1".equals(entity.getIsdefault())) {
                            boolean flag = false;
                            for (int i = 0; i < subNewsChannelEntity.getLists().size(); i++) {
                                if (entity.getRss_id().equals(subNewsChannelEntity.getLists().get(i).getRss_id())) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {
                                subNewsChannelEntity.getLists().add(entity);
                            }
                        }

                        // 并且添加到之前的栏目组里面
                        for (RssChannelEntity entity2 : rssChannels) {
                            if (entity2.getCate_id().equals(entity.getCate_id())) {
                                entity2.getLists().add(entity);
                                break;
                            }
                        }
                    }

                    //处理相同的新增栏目从栏目组里面删除
                    if (ObjTool.isNotNull(sysJson)) {

                        sysResult = new Gson().fromJson(sysJson, new TypeToken<SingleResult<SystemInfoNew>>() {
                        }.getType());

                        for (RssChannelEntity entity : sysResult.getData().getRss().getLists()) {
                            for (int i = 0; i < entity.getLists().size(); i++) {
                                for (ChannelEntity channelEntity : subNewsChannelEntity.getLists()) {
                                    if (entity.getLists().get(i).getRss_id().equals(channelEntity.getRss_id())) {
                                        entity.getLists().remove(i);
                                        i--;
                                        break;
                                    }
                                }
                            }
                        }


                        rssChannels = sysResult.getData().getRss().getLists();

                    }

                    // The store is cleared first so the saves fully replace it: the subscription
                    // with flag 1, then each remaining group with flag 0.
                    ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).clear();
                    ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).save(subNewsChannelEntity, 1);

                    for (RssChannelEntity entity4 : rssChannels) {
                        ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).save(entity4, 0);
                    }


                } else {
                    //首次进入栏目订阅
                    RssInfo.RssChannelEntity subNewsChannelEntity = new RssInfo.RssChannelEntity();
                    // First run: the subscription is exactly the fixed or default configuration
                    // channels, moved out of their groups, and the groups left over are saved as
                    // unsubscribed.
                    subNewsChannelEntity.setCate_id("0");
                    subNewsChannelEntity.setName("已订阅栏目");
                    for (RssInfo.RssChannelEntity entity : sysResult.getData().getRss().getLists()) {
                        for (int i = 0; i < entity.getLists().size(); i++) {
                            LogUtils.e("对比栏目：" + entity.getLists().get(i));
                            if ("1".equals(entity.getLists().get(i).getFixed()) || "1".equals(entity.getLists().get(i).getIsdefault())) {
                                LogUtils.e("订阅栏目：" + entity.getLists().get(i));
                                subNewsChannelEntity.getLists().add(entity.getLists().get(i));
                                entity.getLists().remove(i);
                                i--;
                            }
                        }
                    }

                    ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).clear();
                    ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).save(subNewsChannelEntity, 1);

                    for (RssInfo.RssChannelEntity entity4 : sysResult.getData().getRss().getLists()) {
                        ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).save(entity4, 0);
                    }

                }
            }
            // Read back from the store so the returned group is exactly what was saved.
            rssChannel = ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).getSubscribedChannels();
        }
        return rssChannel;
    }

    /**
     * 初始化子布局控件
     *
     * @param view
     */
    protected void initViews(View view) {
        // Every view is looked up before initData, which uses viewPager, columnView and the click
        // targets.
        topLeftLayout = view.findViewById(R.id.top_left_layout);
        topRightLayout = view.findViewById(R.id.top_right_layout);
        columnView = (YanJieItemView) view.findViewById(R.id.columnItemView);
        columnView.setOnScrollChangedListener(this);
        viewPager = (ViewPager) view.findViewById(R.id.vpViewPager);
        addChannelButton = (ImageView) view.findViewById(R.id.add_channel);
        newLanMuText = (TextView) view.findViewById(R.id.newLanMu);
        scanButton = (ImageView) view.findViewById(R.id.to_scanning);
        addChannelBottomButton = (ImageView) view.findViewById(R.id.add_channel_bottom);

        // The new-column hint shows only once: the flag is written back as false right away, and
        // startHideTimer hides the label after 4 seconds.
        if (MessageHelper.getSystemInfo().isNeedOnClick()) {
            newLanMuText.setVisibility(View.VISIBLE);
            startHideTimer();
            SystemInfoNew sin = MessageHelper.getSystemInfo();
            sin.setNeedOnClick(false);
            MessageHelper.saveSystemInfo(sin);
        }

        addChannelButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);

        // Keeps up to four pages on each side of the current one alive, so nearby pages keep their
        // loaded state while swiping.
        viewPager.setOffscreenPageLimit(4);
        initData();
    }

    /**
     * The TimerTask runs on the Timer's own thread, so it only posts message 0x70 and leaves the
     * timer cancel and the view change to handler.
     */
    public void startHideTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0x70);
            }
        }, 4000);
    }

    /**
     * Reloads pages from the stored subscription, but only when pendingLoad is set and the stored
     * group and its list are non-null.
     */
    public void refreshChannels() {
        RssInfo.RssChannelEntity entity = ChannelDao.getInstance(CustomApplication.getInstance().getAppContext()).getSubscribedChannels();
        if (ObjTool.isNotNull(entity) && ObjTool.isNotNull(entity.getLists())) {
            List<ChannelEntity> channels = entity.getLists();
            // pendingLoad is cleared before loadChannels, so setupPagerAdapter selects nothing.
            // currentIndex is 0 again, so channel 0 is selected once below with its own device id.
            if (pendingLoad) {
                pendingLoad = false;
                loadChannels(channels);
                updateDeviceId(channelList.get(currentIndex));
                selectChannel(currentIndex);
            }
        }
    }

    public void checkChannelName() {
        if (currentChannel != null && currentChannel.getName() == null) {
        }
    }

    public WebInnerOpenView getWebInnerOpenView() {
        return webInnerOpenView;
    }

    /**
     * Created on the first tap and reused afterwards.
     */
    private PopupWindowChannel channelPopup;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_scanning:
                TranTool.toAct(getActivity(), SearchValueActivity.class);
                break;
            case R.id.add_channel: // 浮层
                // Three states: the first tap builds the popup with its dismiss listener and shows
                // it, a tap while it is showing dismisses it, and otherwise it is shown again. The
                // bottom add button is visible only while the popup is.
                if (channelPopup == null) {
                    channelPopup = new PopupWindowChannel(getActivity());
                    channelPopup.setOnDismissListener(new PopupWindowChannel.OnPopDismissListener() {
                        @Override
                        public void OnDismiss(boolean isDataChanged) {
                            // On dismiss the icon returns to normal, and the store is reread only
                            // when the popup reports changed data.
                            addChannelBottomButton.setVisibility(View.GONE);
                            addChannelButton.setImageResource(R.drawable.index_btn_dingyue_normal);
                            if (isDataChanged) {
                                //更新栏目后要重新设置栏目集合
                                refreshChannels();
                            }
                        }
                    });
                    channelPopup.showAsDropDown(rootView.findViewById(R.id.top_layout));
                    addChannelBottomButton.setVisibility(View.VISIBLE);
                } else if (channelPopup.isShowing()) {
                    channelPopup.dismiss();
                    addChannelBottomButton.setVisibility(View.GONE);
                } else {
                    channelPopup.showAsDropDown(rootView.findViewById(R.id.top_layout));
                    addChannelBottomButton.setVisibility(View.VISIBLE);
                }
                // Runs after each of the three branches and is followed by a "btn_click" log
                // labeled "首页_顶部_订阅".
                addChannelButton.setImageResource(R.drawable.index_btn_dingyue_selected);
                clickInfo.setLabel("首页_顶部_订阅");
                MATool.getInstance().sendActionLog(context, title, "btn_click", JSONHelper.toJSON(clickInfo));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated root is kept, so a recreated view reuses it and initViews with its data
        // load runs once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.act_home_page, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each web page gets the shared needWebRefresh flag, which is then cleared so that one
        // request causes one refresh.
        if (ObjTool.isNotNull(pagerAdapter)) {
            for (int i = 0; i < pagerAdapter.getPageCount(); i++) {
                View view = pagerAdapter.getPageView(i);
                if (view instanceof WebInnerOpenView) {
                    ((WebInnerOpenView) view).webRefresh(CustomApplication.needWebRefresh);
                }
            }
        }

        if (CustomApplication.needWebRefresh) {
            CustomApplication.needWebRefresh = false;
        }


    }

    /**
     * With l at 0 only the right mask shows, with l at 1 only the left mask shows, and any other
     * value shows both.
     */
    @Override
    public void onScrollChanged(int l) {
        // 根据栏目条的滚动位置切换两侧遮罩
        if (l == 0) {
            topLeftLayout.setBackgroundResource(R.drawable.transparent);
            topRightLayout.setBackgroundResource(R.drawable.matte_image_right);

        } else if (l == 1) {
            topLeftLayout.setBackgroundResource(R.drawable.matte_image_left);
            topRightLayout.setBackgroundResource(R.drawable.transparent);
        } else {
            topLeftLayout.setBackgroundResource(R.drawable.matte_image_left);
            topRightLayout.setBackgroundResource(R.drawable.matte_image_right);
        }
    }
}
