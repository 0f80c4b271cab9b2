/*
 * Shows one category's content list with pull-to-refresh and paged loading. After the view is
 * created, it reads the category id from the arguments. When the cache age check allows, a worker
 * thread reads the cache file named by that id and posts the text to a handler. The handler shows
 * the parsed cache and starts a page-one network request. Header pulls reload page one and replace
 * the list, while footer pulls fetch the next page and append it. Both paths share the page
 * counter, which is rolled back when a footer request fails or returns nothing.
 */
package com.belvebex.zbmy.main.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvebex.zbmy.main.adapter.ContentAdapter2;
import com.belvebex.zbmy.main.task.ContentListParser;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.util.time.CacheTimeHelper;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.ocean.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class FunFragment extends BaseFragment {
    /**
     * Hides BaseFragment's context field; initViews assigns this one.
     */
    private Context context;
    private ListView listView;
    private static FunFragment instance;
    private ContentAdapter2 adapter = null;
    private PullToRefreshView refreshView;
    private String catId;
    private String lastUpdate;

    private List<ContentStruct> contents,  moreContents;
    private long cacheAge;
    private boolean loaded=false;
    private int page; // 下一页的页码
    private ContentListParser task = new ContentListParser();
    /**
     * Built with no looper argument, so it runs messages on the thread that creates the fragment,
     * which lets the worker thread's cache result update the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both branches end by requesting page one from the network; cached content, when
            // present, is only shown while that request runs.
            if (ObjTool.isNotNull(msg.obj)) {
                contents = task.parseContents((String) msg.obj);
                // Puts the header into its refreshing state, which headerCallBack ends with
                // onHeaderRefreshComplete.
                refreshView.headerRefreshing();
                if (contents != null) {
                    showList(contents);
                }
                page = 1;
                requestData(headerCallBack);
            } else {
                page = 1;
                requestData(headerCallBack);
            }
        };
    };
    private void initViews(View view) {
        context = getActivity();
        // Needs arguments carrying "catid"; the same id later names the cache file.
        catId = getArguments().getString("catid");
        LogUtils.e("FunFragment + catid : " + catId);
        listView = (ListView) view.findViewById(R.id.lv_fun);
        refreshView = (PullToRefreshView) view.findViewById(R.id.refresh);
        // 整页刷新

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                page = 1;
                requestData(headerCallBack);
            };
        });
        // 底部加载更多的事件

        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page is advanced before the request, and the footer callback restores it
                // when no items arrive.
                page++;
                loadMore();
            }
        });
    }

    /**
     * 刷新频道数据
     */
    private void requestData(NetCallBack callBack) {
        // Passes the current page, a size of 20 and the category id to the parser task; without an
        // id it only shows a toast and no callback fires.
        if (ObjTool.isNotNull(catId))
            new ContentListParser(callBack).execute(page, 20, catId);
        else
            AppTool.tsMsg(context, "栏目数据为空");
    }

    /**
     *显示内容列表
     * */
    private void showList(List<ContentStruct> contentStructs) {
        // Builds a new adapter on every call instead of updating the old one, so the list jumps
        // back to the top; footerCallBack restores the position itself.
        adapter = new ContentAdapter2(context, contentStructs);
        listView.setAdapter(adapter);
    }

    /**
     * Creates the instance on the first call and returns that same object on each later call.
     */
    public static FunFragment getInstance() {
        if (instance == null)
            instance = new FunFragment();
        return instance;
    }

    NetCallBack headerCallBack = new NetCallBack() {
        @Override
        public void onError(Object... params) {
            refreshView.onHeaderRefreshComplete();
            AppTool.tsMsg(getActivity(), "数据请求失败，请稍后再试");
        }

        @Override
        public void onSuccess(Object... params) {
            refreshView.onHeaderRefreshComplete();

            List<ContentStruct> contentStructs = (ArrayList<ContentStruct>) params[0];
            LogUtils.e("FunFragment + contentStructs : " + contentStructs);
            // Replaces the whole list with page one, even when the result is null; footerCallBack
            // then starts a new list.
            contents=contentStructs;
            if (contentStructs != null) {
                showList(contentStructs);
            }
        }
    };
    /**
     * 加载本地的数据信息
     * */
    private void loadLocal(final String cacheName) {
        // Uses the stored cache time for this name, or the server time when none is stored.
        lastUpdate = ObjTool.isNotNull(CacheTimeHelper.getCacheTime(cacheName)) ? CacheTimeHelper.getCacheTime(cacheName) : (TimeUtil
                .getServerTime() + "");
        // The age is the local clock plus the offset in seconds times 1000, minus the stored time;
        // a stored time 2,000,000 ms behind the adjusted clock gives 2,000,000, above the limit.
        cacheAge = System.currentTimeMillis() + TimeUtil.getTimeOffsetSeconds() * 1000L - StringTool.strIntoLong(lastUpdate);
        LogUtils.e("FunFragment + hisTime : " + cacheAge);
        // The thread starts while loaded is false or the age passes 30 × 60 × 1000 = 1,800,000 ms;
        // otherwise nothing is read and no refresh starts here.
        if (!loaded || cacheAge > 30 * 60 * 1000)// 半小时刷新一次
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The file read runs off the main thread, and every run sends its result to
                    // the handler, null or not.
                    String localData = FileTool.readFile(AppConfig.CACHE_DIR
                            + cacheName);
                    LogUtils.e("FunFragment + localData : " + localData);
                    Message message = Message.obtain();
                    message.obj = localData;
                    handler.sendMessage(message);
                }
            }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This override does not call super, so the base class leaves its context unset; this
        // class sets its own context field.
        return inflater.inflate(R.layout.fragment_fun, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        loadLocal(catId);
    }
    /**
     * 加载更多的数据信息
      */
    private void loadMore() {
        if (ObjTool.isNotNull(catId))
            new ContentListParser(footerCallBack).execute(page, 20,catId);
        else {
            AppTool.tsMsg(context, "栏目数据为空");
        }
    }
    NetCallBack footerCallBack = new NetCallBack() {
        @Override
        public void onError(Object... params) {

            refreshView.onFooterRefreshComplete();
            // Undoes the advance made before the failed request, so the next pull retries the same
            // page.
            page--;
            AppTool.tsMsg(getActivity(), "网络出现问题，请稍后再试");
        }

        @Override
        public void onSuccess(Object... params) {

            refreshView.onFooterRefreshComplete();
            moreContents = (List<ContentStruct>) params[0];
            if (moreContents != null && !moreContents.isEmpty()) {
                // New items are appended to the current list, and then a fresh adapter is built
                // over the whole list, keeping the scroll position.
                if (contents == null)
                    contents = new ArrayList<ContentStruct>();
                contents.addAll(moreContents);

                // Position and pixel offset are captured before showList replaces the adapter; for
                // example, row 12 with its top at -40 is put back 40 px above the list's top after
                // the rebuild.
                int firstPos = listView.getFirstVisiblePosition();
                View firstChild = listView.getChildAt(0);
                int firstTop = firstChild == null ? 0 : firstChild.getTop();
                showList(contents);
                listView.setSelectionFromTop(firstPos, firstTop);

            } else {
                // An empty page also rolls the counter back, so a later pull asks for the same
                // page again.
                page--;
                AppTool.tsMsg(getActivity(), "没有更多数据了");
            }
        }
    };
}
