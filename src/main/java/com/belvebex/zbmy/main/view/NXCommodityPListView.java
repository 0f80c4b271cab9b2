/*
 * Shows a paged list of commodities in a pull-to-refresh list, fetching each page through
 * CommodityListTask with the current typeid, sortId and currPage. Pulling down or calling
 * initCatID goes back to page 1, and the refresh callback replaces the contents of conList.
 * Pulling up moves currPage forward, and the load-more callback appends to the same list. Both
 * callbacks share conList, on which the adapter is built once and then notified. Both switch the
 * list to pull-from-start only once the total falls short of 20 items per page loaded.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvebex.zbmy.main.adapter.CommodityListAdapter;
import com.belvebex.zbmy.main.task.CommodityListTask;
import com.belvebex.zbmy.main.model.Commodity;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分页列表View，支持下拉刷新和上拉加载
 */
public class NXCommodityPListView extends BaseFrameLayout {
    /**
     * Kept for inflating, building the adapter, formatting the refresh label and showing toast
     * messages.
     */
    private Context mContext = null;
    private PullToRefreshListView pullToRefreshListView = null;
    /**
     * Starts at 1. Refresh sets it back to 1. Load-more raises it before the request and lowers it
     * again on error, so it names the page last asked for.
     */
    private int currPage = 1;  //当前页码
    public String typeid,sortId;
    /**
     * One list is shared by both callbacks and handed to the adapter on the first showList.
     * Refresh clears and refills it in place, so the adapter keeps seeing the same object.
     */
    private List<Commodity> conList = new ArrayList<>();
    private CommodityListAdapter conListAdapter = null;
    /**
     * Becomes true on the first successful refresh and is not reset in this class. Once it is
     * true, initCatID returns without loading.
     */
    public boolean isLoading = false;

    public NXCommodityPListView(Context context) {
        super(context);
        init(context);
    }

    public NXCommodityPListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NXCommodityPListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Gives rows a click listener that does nothing.
     */
    class NoOpItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }

    /**
     * Maps the library's two pull directions onto the two loading paths.
     */
    class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        private PullToRefreshListView listView;

        public PullRefreshListener(PullToRefreshListView listView) {
            this.listView = listView;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Abbreviated date and time of this pull, which the header shows as the last update.
            String label = DateUtils.formatDateTime(
                    mContext.getApplicationContext(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Pull-down restarts from page 1, so the result replaces the list instead of extending
            // it.
            currPage = 1;
            loadData(conListRefreshCallBack);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page is advanced before the request and is rolled back in onError.
            currPage++;
            loadData(conListLoadMoreCallBack);
        }
    }

    /**
     * Starts one asynchronous page request using whatever typeid, sortId and currPage hold at call
     * time. The callback passed in decides whether the result replaces or extends conList.
     */
    private void loadData(NetCallBack callBack){
        CommodityListTask cvt = new CommodityListTask(callBack);
        cvt.execute(null, currPage, "n", typeid ,sortId);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as the root attaches the layout to it, so the lookups below
        // search this frame.
        View root = LayoutInflater.from(mContext).inflate(R.layout.view_p_conlist, this);
        pullToRefreshListView = (PullToRefreshListView)root.findViewById(R.id.pullToRefreshListView);
        // loadingView is inherited and is what showLoading and disLoading receive.
        loadingView = root.findViewById(R.id.loading_view);
        // BOTH turns on pull-down refresh and pull-up load-more. The success callbacks narrow it
        // to PULL_FROM_START when the data runs out.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullRefreshListener(pullToRefreshListView));
        pullToRefreshListView.setOnItemClickListener(new NoOpItemClickListener());
    }

    public List<Commodity> getConList() {
        return conList;
    }

    NetCallBack conListRefreshCallBack = new NetCallBack() {
        @Override
        public void onError(Object... params) {
            disLoading(loadingView);
            // Ends the pull animation on failure too, so the list does not stay in its refreshing
            // state. The toast text is params[0].
            pullToRefreshListView.onRefreshComplete();
            AppTool.tsMsg(mContext, params[0] + "");
        }

        @Override
        public void onSuccess(Object... params) {
        	// Marks that a first load has finished, which blocks later initCatID calls.
        	isLoading = true;
            disLoading(loadingView);
            pullToRefreshListView.onRefreshComplete();
            // With null params the old list stays, but the mode is still worked out below.
            if (ObjTool.isNotNull(params)) {
                conList.clear();
                conList.addAll((List<Commodity>) params[0]);
                showList();
            }
            // 判断是否可以加载更多
            if (conList.size() < currPage * 20) {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                // Setting BOTH again here lets a refresh bring back pull-up after the end of the
                // data was reached.
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    };

    NetCallBack conListLoadMoreCallBack = new NetCallBack() {
        @Override
        public void onError(Object... params) {
            // Undoes the increment from onPullUpToRefresh, so the next pull-up asks for the same
            // page again. The check keeps the page at 1 or more.
            if (currPage > 1) {
                currPage--;
            }
            pullToRefreshListView.onRefreshComplete();
            AppTool.tsMsg(mContext, params[0] + "");
        }

        @Override
        public void onSuccess(Object... params) {
            pullToRefreshListView.onRefreshComplete();
            if (ObjTool.isNotNull(params)) {
                conList.addAll((List<Commodity>) params[0]);
                showList();
            }
            // 判断是否可以加载更多
            if (conList.size() < currPage * 20) {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    };

    /**
     * Switches category and sort, shows the loading view and reloads from page 1. It is ignored
     * once isLoading is true.
     */
    public void initCatID(String typeid,String sortId){
    	if(isLoading){
    		return;
    	}
    	this.typeid = typeid;
    	this.sortId = sortId;
    	currPage = 1;
        showLoading(loadingView);
        loadData(conListRefreshCallBack);
    }

    /**
     * Replaces the list reference used by later callbacks. An adapter already created keeps the
     * list it was built with.
     */
    public void setConList(List<Commodity> conList) {
        this.conList = conList;
    }

    /**
     * The first call creates the adapter around the current conList. Later calls only notify it of
     * changes.
     */
    public void showList() {
        if (conListAdapter == null) {
            conListAdapter = new CommodityListAdapter(conList, mContext);
            pullToRefreshListView.setAdapter(conListAdapter);
        } else {
        	conListAdapter.notifyDataSetChanged();
        }
    }

}
