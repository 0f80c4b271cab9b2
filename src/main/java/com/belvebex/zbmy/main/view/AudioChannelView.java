/*
 * Shows a pull-to-refresh list of audio live channels under a header gallery of recommended items.
 * loadLiveData stores the column id and starts two requests. ContentListTask fills the gallery
 * through topGalleryCallBack, and AudioListTask replaces the list contents through
 * catConListCallBack. Both callbacks end the refresh and hide the loading view. isPullFresh gates
 * loading, so a repeat call reloads only after a pull refresh or while the list is empty.
 * setTypeValue should come before loadLiveData, because both requests take typeValue.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.util.MATool;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.belvebex.zbmy.main.adapter.AudioChannelAdapter;
import com.belvebex.zbmy.main.activity.radio.AudioLivingBroadcastActivity;
import com.belvebex.zbmy.main.task.AudioListTask;
import com.belvebex.zbmy.main.task.ContentListTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.AudioInfo;
import com.belvebex.zbmy.main.model.AudioLiveList;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.view.refresh.PtrClassicFrameLayout;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.util.ArrayList;
import java.util.List;

public class AudioChannelView extends BaseFrameLayout implements View.OnClickListener {
    private ListView conListView;

    private AudioChannelAdapter conListAdapter;

    /**
     * Last response of the channel request; its getLists fills list.
     */
    private AudioLiveList liveList = null;

    protected View headerView;//大图数据

    private PtrClassicFrameLayout mPullRefreshScrollView = null;

    private AutoSwitchGallery gallery;//画廊


    /**
     * Gallery entries from the last successful gallery request.
     */
    private List<ContentStruct> allGalleryList = new ArrayList<ContentStruct>();//大图推荐数据

    private String typeValue;

    private long hisTime;

    private String strTime;

    /**
     * Backing list shared with the adapter built in init. catConListCallBack changes it in place
     * and then notifies the adapter.
     */
    private List<AudioInfo> list = new ArrayList<AudioInfo>();

    /**
     * Column id from the last loadLiveData call that ran. Pull refresh reloads with it, and the
     * gallery request uses it.
     */
    private String galleyId;

    public AudioChannelView(Context context) {
        super(context);
        init(context);
    }

    public AudioChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioChannelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * 处理大图推荐
     *
     * @param list
     */
    private void fillGalleryData(List<ContentStruct> list) {
        // A result that ObjTool rejects leaves the gallery as it was. list must be an ArrayList,
        // since it is cast for setData.
        if (ObjTool.isNotNull(list)) {
            gallery.setVisibility(View.VISIBLE);
            gallery.setData((ArrayList<ContentStruct>) list, mLabel, "大图推荐");
        }
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.audio_channel_view, this);
        conListView = (ListView) view.findViewById(R.id.listview);
        loadingView = view.findViewById(R.id.loading_view);
        mPullRefreshScrollView = (PtrClassicFrameLayout) findViewById(
                R.id.pulltorefresh);
        // Only pull-down refresh is used. The handler sets isPullFresh so that loadLiveData does
        // not skip the reload.
        mPullRefreshScrollView.setLoadMoreEnable(false);
        mPullRefreshScrollView.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                isPullFresh = true;
                loadLiveData(galleyId);

            }
        });
        conListAdapter = new AudioChannelAdapter(list, context);
        conListView.setAdapter(conListAdapter);

        conListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the header rows of the list view, so they are subtracted: with
                // the gallery header present, position 1 is list index 0.
                int x = conListView.getHeaderViewsCount();
                AudioInfo audioInfo = list.get(position - x);
                Bundle b = new Bundle();
                b.putSerializable("audioInfo", audioInfo);
                TranTool.toAct(getContext(), AudioLivingBroadcastActivity.class, b);
            }
        });

        // The gallery header is added once here, and loadTopGalleryData removes it when no column
        // id is known.
        headerView = View.inflate(getContext(), R.layout.header_gallery, null);
        gallery = (AutoSwitchGallery) headerView.findViewById(R.id.auto_scroll_gallery);
        conListView.addHeaderView(headerView);

    }

    private void loadTopGalleryData(String type) {
        // With no column id, no gallery request is sent and the header is taken out, so the list
        // starts at the first channel.
        if (ObjTool.isNotNull(galleyId)) {
            ContentListTask task = new ContentListTask(topGalleryCallBack);
            task.execute(galleyId, "1", AppConfig.CONTENT_TYPES[0], 5, type);
        } else {
            //没有栏目id则不显示区域
            conListView.removeHeaderView(headerView);
        }

    }


    /**
     * Swaps in a fresh adapter over the given list, with a click handler that logs a content_view
     * action carrying the channel's id and name and then opens the live broadcast screen. A list
     * that ObjTool rejects leaves the current adapter in place.
     */
    private void showList(final List<AudioInfo> list) {
        if (ObjTool.isNotNull(list)) {
            conListAdapter = new AudioChannelAdapter(list, context);
            conListView.setAdapter(conListAdapter);
            conListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AudioInfo audioInfo = list.get(position);
                    ContentView contentView = new ContentView();
                    contentView.setCat_id("");
                    contentView.setContent_id(audioInfo.getFc_id());
                    contentView.setContent_title(audioInfo.getFc_name());
                    contentView.setContent_type("");
                    contentView.setSwitch_type("");
                    contentView.setIs_push("0");
                    // Keeps the first 10 characters of the current time's decimal form.
                    contentView.setView_time(String.valueOf(TimeUtil.getCurrentTime()).substring(0, 10));

                    MATool.getInstance().sendActionLog(context, "侧边栏_直播_广播直播",
                            "content_view", JSONObject.toJSONString(contentView));
                    Bundle b = new Bundle();
                    b.putSerializable("audioInfo", audioInfo);
                    TranTool.toAct(context, AudioLivingBroadcastActivity.class, b);
                }
            });
        }
    }

    /**
     * Gallery response; objects[0] must be an ArrayList of ContentStruct.
     */
    NetCallBack topGalleryCallBack = new NetCallBack() {

        @Override
        public void onSuccess(Object... objects) {
            mPullRefreshScrollView.refreshComplete();
            disLoading(loadingView);
            if (ObjTool.isNotNull(objects)) {
                allGalleryList = (ArrayList<ContentStruct>) objects[0];
                fillGalleryData(allGalleryList);
            }

        }

        @Override
        public void onError(Object... objects) {
            disLoading(loadingView);
            mPullRefreshScrollView.refreshComplete();
            // Shows the first error value as a toast, so objects must hold at least one value.
            AppTool.tsMsg(context, objects[0].toString());
        }
    };

    /**
     * Starts true, so the first loadLiveData always loads. loadLiveData clears it and each pull
     * refresh sets it again.
     */
    protected boolean isPullFresh = true;

    NetCallBack catConListCallBack = new NetCallBack() {
        @Override
        public void onError(Object... objects) {

            mPullRefreshScrollView.refreshComplete();
            disLoading(loadingView);
            AppTool.tsMsg(context, objects[0] + "");
        }

        @Override
        public void onSuccess(Object... objects) {
            disLoading(loadingView);
            mPullRefreshScrollView.refreshComplete();
            if (ObjTool.isNotNull(objects)) {
                liveList = (AudioLiveList) objects[0];
                // The channels are replaced only when ObjTool accepts getLists(); otherwise the
                // channels shown before stay.
                if (ObjTool.isNotNull(liveList.getLists())) {
                    list.clear();
                    list.addAll(liveList.getLists());
                    conListAdapter.notifyDataSetChanged();
                }
            }
        }
    };


    @Override
    public void onClick(View v) {

    }

    public void loadLiveData(String column_id) {
        // Example: after a first load has filled the list, a second call with isPullFresh false
        // does nothing, even with a different column_id.
        if (isPullFresh || conListAdapter == null || conListAdapter.getCount() == 0) {
            galleyId = column_id;
            showLoading(loadingView);
            // Cleared as soon as loading starts, so later calls load again only while the adapter
            // is empty or after a pull refresh.
            isPullFresh = false;
            loadTopGalleryData(typeValue);
            new AudioListTask(catConListCallBack).execute(typeValue);
        }
    }


    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }


}
