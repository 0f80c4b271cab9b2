/*
 * Shows a pull-to-refresh list of content for one column, identified by catid, fetched from
 * ConListApi at 20 items per request. loadData stores the column id and, after a 300 ms delay,
 * triggers autoRefresh. The refresh handler resets to page 1 and fetches through funcallback,
 * which replaces the shared contentStructList. Load-more increments currpage and fetches through
 * morecallback, which appends to that list. Both callbacks use the returned Pagebar to switch
 * load-more on or off, and a failed refresh falls back to JSON cached on disk under the column id.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.belvebex.zbmy.main.adapter.ContentColumnAdapter;
import com.belvebex.zbmy.main.task.ContentListParser;
import com.belvebex.zbmy.main.net.ConListApi;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ConListEntity;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.Pagebar;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.util.time.CacheTimeHelper;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.view.refresh.PtrClassicFrameLayout;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShipinListView extends BaseFrameLayout {
    private String catid;//栏目ID
    private PtrClassicFrameLayout mRefreshView;
    private ListView shipinListView;//视频列表

    public ShipinListView(Context context) {
        super(context);
        init(context);
    }

    public ShipinListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShipinListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context context;
    /**
     * Inflates shipin_view into this layout and wires the refresh frame. Pulling down resets to
     * page 1 and reloads, while load-more advances currpage before fetching, so currpage holds the
     * page being requested.
     */
    private void init(Context context) {
        this.context=context;

        View view = LayoutInflater.from(context).inflate(R.layout.shipin_view, this);


        mRefreshView = (PtrClassicFrameLayout) view.findViewById(R.id.pulltorefresh);

        shipinListView=(ListView)view.findViewById(R.id.lv_fun);
        mRefreshView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks that a refresh has begun, which makes later loadData calls apply the
                // 30-minute check instead of refreshing unconditionally.
                isPullFresh=true;
                currpage=1;
                loadNetData();
                // Re-enables load-more in case the previous paging ended with
                // loadMoreComplete(false) on the last page or after a failure.
                if (!frame.isLoadMoreEnable()){
                    mRefreshView.setLoadMoreEnable(true);
                }
            }
        });
        mRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                currpage++;
                loadMoreData();
            }
        });

    }

    private List<ContentStruct> contentStructList = new ArrayList<ContentStruct>();
    private ContentColumnAdapter funDataAdapter;

    /**
     * Binds a new adapter over the given list. Callers pass contentStructList, so later
     * clear/addAll followed by notifyDataSetChanged updates what the ListView shows.
     */
    private void fillConListData(List<ContentStruct> list){
        funDataAdapter = new ContentColumnAdapter(context, list);
        shipinListView.setAdapter(funDataAdapter);
    }

    private int currpage;
    private boolean isPullFresh=false;

    private ContentListParser funListTask = new ContentListParser();

    /**
     * Requests page currpage with 20 items. With no column id set it only shows a toast, and no
     * callback runs.
     */
    private void loadMoreData() {

        if (ObjTool.isNotNull(catid)){
            ConListApi.getInstance().getConList(catid, currpage, 20, morecallback);
        }else {
            AppTool.tlMsg(context,"栏目数据为空");
        }

    }

    /**
     * Appends the next page to the shown list. A null page list is treated as the end of data:
     * load-more is disabled and the user is told there is no more.
     */
    ResultCallback<SingleResult<ConListEntity>> morecallback = new ResultCallback<SingleResult<ConListEntity>>() {
        @Override
        public void onSuccess(SingleResult<ConListEntity> response) {
            List<ContentStruct> contentList=response.getData().getLists();
            if (contentList!=null){
                contentStructList.addAll(contentList);
                funDataAdapter.notifyDataSetChanged();
                Pagebar pagebar=response.getPagebar();
                // Disables load-more once the current page reaches the page count; for example,
                // nowpage 3 of pages 3 gives loadMoreComplete(false), while nowpage 2 of 3 keeps
                // it enabled. A missing pagebar keeps load-more enabled.
                if (ObjTool.isNotNull(pagebar) && pagebar.getNowpage()>=pagebar.getPages()){
                    mRefreshView.loadMoreComplete(false);
                }else {
                    mRefreshView.loadMoreComplete(true);
                }


            }else {
                mRefreshView.loadMoreComplete(false);
                AppTool.tsMsg(context,"没有更多数据了");
            }

        }

        @Override
        public void onFailure(Call call, Exception e) {
            // Turns load-more off after a network failure; the next pull-to-refresh turns it back
            // on.
            mRefreshView.loadMoreComplete(false);
            AppTool.tsMsg(context,"网络出现问题，请稍后再试");
        }
    };

    /**
     * Fetches the page in currpage, which the refresh handler has reset to 1, and hands the reply
     * to funcallback.
     */
    private void loadNetData() {
        if (ObjTool.isNotNull(catid)) {
            ConListApi.getInstance().getConList(catid, currpage, 20, funcallback);
        }else {
            AppTool.tlMsg(context,"栏目数据为空");
        }
    }

    /**
     * Closes the refresh header first, then replaces the list only for a response with result code
     * 1. Any other code leaves both the list and the load-more state as they were.
     */
    ResultCallback<SingleResult<ConListEntity>> funcallback = new ResultCallback<SingleResult<ConListEntity>>() {
        @Override
        public void onSuccess(SingleResult<ConListEntity> result) {
            mRefreshView.refreshComplete();
            if (ObjTool.isNotNull(result) && result.getResult() == 1) {
                if (ObjTool.isNotNull(result.getData())) {
                    ArrayList<ContentStruct> contentStructs = (ArrayList<ContentStruct>) result.getData().getLists();
                    LogUtils.e("FunFragment + contentStructs : " + contentStructs);
                    if (ObjTool.isNotNull(contentStructs)) {
                        // Replaces rather than appends, because a refresh restarts at page 1. The
                        // adapter is created on the first data and afterwards only notified.
                        contentStructList.clear();
                        contentStructList.addAll(contentStructs);
                        if (ObjTool.isNotNull(funDataAdapter)) {
                            funDataAdapter.notifyDataSetChanged();
                        } else {
                            fillConListData(contentStructList);
                        }
                    }
                }
                Pagebar pagebar = result.getPagebar();
                if (pagebar != null && pagebar.getNowpage() >= pagebar.getPages()) {
                    mRefreshView.loadMoreComplete(false);
                } else {
                    mRefreshView.loadMoreComplete(true);
                }
            }
        }

        @Override
        public void onFailure(Call call, Exception e) {
            mRefreshView.refreshComplete();

            AppTool.tsMsg(context, "数据请求失败，请稍后再试");
            // fall back to the cached list of this column
            String jsonStr = FileTool.readFile(AppConfig.CACHE_DIR + catid);
            // The cache file path is AppConfig.CACHE_DIR joined directly with catid. If the file
            // is missing or parses to null, the current list stays as it was.
            if (ObjTool.isNotNull(jsonStr)) {
                List<ContentStruct> list = funListTask.parseContentList(jsonStr);
                if (ObjTool.isNotNull(list)) {
                    contentStructList.clear();
                    contentStructList.addAll(list);
                    if (ObjTool.isNotNull(funDataAdapter)) {
                        funDataAdapter.notifyDataSetChanged();
                    } else {
                        fillConListData(contentStructList);
                    }
                }
            }
        }
    };

    private long hisTime;
    private String strTime;

    /**
     * Sets the column and decides whether to auto-refresh. Until a refresh has begun, isPullFresh
     * is false, so the call always refreshes; after that it refreshes only when hisTime exceeds 30
     * * 60 * 1000 = 1,800,000.
     */
    public void loadData(String catid){
        this.catid=catid;
        // 防止过于频繁更新
        strTime = ObjTool.isNotNull(CacheTimeHelper
                .getRefreshTime(catid)) ? CacheTimeHelper.getRefreshTime(catid) : ""
                + TimeUtil.getCurrentTime();
        // Because + binds tighter than ?:, the "" + concatenation applies only to the fallback, so
        // with no stored refresh time strTime is TimeUtil.getCurrentTime(). hisTime is the local
        // clock plus the server offset (multiplied by 1000) minus strTime parsed as a long; for
        // example, a value 2,400,000 below that clock passes the 1,800,000 limit.
        hisTime = System.currentTimeMillis() + TimeUtil.getServerTimeOffset()
                * 1000L - StringTool.strIntoLong(strTime);
        LogUtils.e("FunFragment + hisTime : " + hisTime);
        if (!isPullFresh || hisTime > 30 * 60 * 1000) {
            // Posting with a 300 ms delay runs autoRefresh on the view's message queue after
            // loadData has returned.
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshView.autoRefresh();
                }
            }, 300);
        }



    }

    /**
     * Handles a JSON string in msg.obj. A non-empty string is parsed after 300 ms and becomes a
     * new contentStructList with a fresh adapter. A null or empty payload instead resets to page 1
     * and triggers autoRefresh.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ObjTool.isNotNull(msg.obj)){
                final String  content=(String)msg.obj;
                if (ObjTool.isNotNull(content)) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reassigning the field means later refresh and load-more callbacks
                            // work on this parsed list, which fillConListData binds to a new
                            // adapter.
                            contentStructList = funListTask.parseContentList(content);
                            if (contentStructList != null) {
                                fillConListData(contentStructList);
                            }
                        }
                    }, 300);
                }else {
                    currpage=1;

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshView.autoRefresh();
                        }
                    }, 300);
                }
            }else {
                currpage=1;

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshView.autoRefresh();
                    }
                }, 300);
            }

        }
    };
}
