/*
 * Shows one category's content as a pull-to-refresh list, paged 20 items at a time through
 * ContentListTask. initCatID sets the category and starts the first load only while isLoading is
 * false. After that, pulling down reloads page 1 and pulling up asks for the next page. Both paths
 * share currPage and conList: the refresh callback replaces conList, the load-more callback
 * appends to it, and each calls showList so the single adapter sees the change. Once fewer than
 * currPage * 20 items have arrived, pull-up is switched off.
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
import com.belvebex.zbmy.main.adapter.ContentListAdapter2;
import com.belvebex.zbmy.main.task.ContentListTask;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class XConPCLHListView extends BaseFrameLayout {

    private Context mContext = null;

    private PullToRefreshListView pullToRefreshListView = null;//下拉刷新控件

    public String catId;//栏目ID

    private int currPage = 1;//当前页面

    private List<ContentStruct> conList = new ArrayList<>();//内容列表

    private ContentListAdapter2 conListAdapter = null;

    /**
     * Set only by a successful refresh. From then on initCatID keeps the catId already loaded and
     * skips the reload, even when a different siteId is passed; only mLabel and wCat are still
     * updated.
     */
    public boolean isLoading = false;//是否已加载过数据

    public XConPCLHListView(Context context) {
        super(context);
        init(context);
    }

    public XConPCLHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XConPCLHListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_p_clh_conlist, this);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        loadingView = view.findViewById(R.id.loading_view);

        //设置模式-BOTH-即可上拉也可下拉
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new CatRefreshListener(pullToRefreshListView));
        pullToRefreshListView.setOnItemClickListener(new CatItemClickListener());

    }

    /**
     * 加载服务端
     */
    private void loadData(NetCallBack callBack) {
        // Requests page currPage of catId with "n" and 20 items, and the passed callback decides
        // whether the result replaces or extends conList. With no catId no request is sent, so no
        // callback runs to end the loading view or the refresh indicator.
        if (ObjTool.isNotNull(catId)) {
            new ContentListTask(callBack).execute(catId, currPage, "n",20);
        } else
            AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
    }

    public List<ContentStruct> getConList() {
        return conList;
    }

    public void initCatID(String siteId, String lableId, String wCat) {
        this.mLabel = lableId;
        this.wCat = wCat;
        if (!isLoading) {
            this.catId = siteId;
            currPage = 1;
            showLoading(loadingView);
            loadData(conListRefreshCallBack);
        }

    }

    public void setConList(List<ContentStruct> conList) {
        this.conList = conList;
    }

    /**
     * 刷新列表
     *
     */
    public void showList() {
        // The adapter is built once around the conList object, so later calls rely on conList
        // being changed in place; that is why the callbacks use clear and addAll instead of
        // assigning a new list.
        if (conListAdapter == null) {
            conListAdapter = new ContentListAdapter2(conList, mContext);
            pullToRefreshListView.setAdapter(conListAdapter);
        } else {
            conListAdapter.notifyDataSetChanged();
        }
    }

    class CatItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position counts the list's header row, so position - 1 is the index into conList.
            ContentNavigator.openContent(mContext, conList.get(position - 1), mLabel, wCat);

        }
    }

    /**
     * 下拉刷新监听类
     */
    class CatRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        private PullToRefreshListView listView = null;
        public CatRefreshListener(PullToRefreshListView listView) {
            this.listView = listView;
        }

        //下拉刷新
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            currPage = 1;
            loadData(conListRefreshCallBack);

        }

        //上拉加载
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Advanced before the request so the task fetches the next page; the load-more error
            // path steps it back.
            currPage += 1;
            loadData(conListLoadMoreCallBack);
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

            AppTool.tsMsg(mContext, "" + objects[0]);
        }

        @Override
        public void onSuccess(Object... objects) {
            isLoading = true;
            disLoading(loadingView);
            pullToRefreshListView.onRefreshComplete();
            if (ObjTool.isNotNull(objects)) {
                // A refresh starts again from page 1, so the old items are dropped rather than
                // kept.
                conList.clear();
                conList.addAll((List<ContentStruct>) objects[0]);
                showList();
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
            // Undoes the increment from onPullUpToRefresh so the next pull-up asks for the same
            // page again.
            currPage -= 1;
            pullToRefreshListView.onRefreshComplete();
            AppTool.tsMsg(mContext, "" + objects[0]);
        }

        @Override
        public void onSuccess(Object... objects) {
            pullToRefreshListView.onRefreshComplete();
            if (ObjTool.isNotNull(objects)) {
                conList.addAll((List<ContentStruct>) objects[0]);
                showList();
            }
            //小于一页了
            if (conList.size() < currPage * 20) {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    };
}
