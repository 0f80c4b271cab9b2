/*
 * Shows a paged list of content items for the category id in the fragment's arguments, filled from
 * a cached file and refreshed from the network on each resume. After the view is created, a
 * background thread reads the cache file and posts it to handler, which shows it only if nothing
 * is loaded yet. onResume resets page to 1 and requests a full refresh through refreshCallback.
 * Stopping a scroll on the last item requests the next page through loadMoreCallback, guarded by
 * loading. The cache read starts in onViewCreated and the refresh in onResume, so either may
 * finish first.
 */
package com.belvebex.zbmy.main.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belvebex.zbmy.main.adapter.ContentAdapter;
import com.belvebex.zbmy.main.task.ContentLoadTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends BaseFragment {

    private ListView listView;
    /**
     * Page last requested: 1 after a refresh or a cache load, raised by each load-more and lowered
     * only when a load-more fails.
     */
    private int page;
    /**
     * Blocks a second load-more while one is pending.
     */
    private boolean loading;
    private List<ContentStruct> contents;
    private ContentAdapter adapter;
    private String catId;
    private static PersonalFragment instance;

    private Context context;

    /**
     * Used only to parse cached text; requests go through new ContentLoadTask objects.
     */
    private ContentLoadTask loader = new ContentLoadTask();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The contents == null check keeps a late cache read from replacing a list that the
            // network refresh has already shown.
            if (ObjTool.isNotNull(msg.obj) && contents == null) {
                contents = loader.parseContents((String) msg.obj);
                if (contents != null) {
                    showList(contents);
                }

                page = 1;
            }
        }
    };

    private void initViews(View v) {
        context = getActivity();
        // The "catid" argument names the cache file and is passed to each request.
        catId = getArguments().getString("catid");
        listView = (ListView) v.findViewById(R.id.lv_personal);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE: {
                        int lastItemPosition = listView.getLastVisiblePosition();
                        // Triggers when the last visible position is the last index, e.g. position
                        // 9 of 10 items.
                        if (!loading && lastItemPosition == contents.size() - 1) {
                            loading = true;
                            // The page is raised before the request, and onError lowers it again.
                            page++;

                            new ContentLoadTask(loadMoreCallback).execute(page, 20, catId);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void requestPage(NetCallBack callBack) {
        // With no category id, no request is sent and AppTool.tsMsg is called instead.
        if (ObjTool.isNotNull(catId)) {
            new ContentLoadTask(callBack).execute(page, 20, catId);
        } else {
            AppTool.tsMsg(context, "栏目数据为空");
        }
    }

    private void showList(List<ContentStruct> contents) {
        // Each call builds a new adapter over the given list, which resets the list view.
        adapter = new ContentAdapter(context, contents);
        listView.setAdapter(adapter);
    }

    /**
     * Lazily creates one shared fragment; its "catid" argument must be supplied elsewhere before
     * initViews reads it.
     */
    public static PersonalFragment getInstance() {
        if (instance == null) {
            instance = new PersonalFragment();
        }
        return instance;
    }

    private void loadFromFile() {
        new Thread() {
            public void run() {
                super.run();
                // Cache path is AppConfig.CACHE_DIR followed directly by catId.
                String data = FileTool.readFile(AppConfig.CACHE_DIR + catId);
                android.os.Message msg = android.os.Message.obtain();
                msg.obj = data;
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_personal, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initViews(v);
        loadFromFile();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume, including the first one after onViewCreated, restarts from page 1 and
        // replaces the list.
        page = 1;
        requestPage(refreshCallback);
    }

    NetCallBack refreshCallback = new NetCallBack() {
        @Override
        public void onSuccess(Object... objects) {
            ArrayList<ContentStruct> contents1 = (ArrayList<ContentStruct>) objects[0];
            // A null result keeps whatever list is showing, cached or earlier.
            if (contents1 != null) contents = contents1;
            if (contents1 != null) showList(contents1);
        }

        @Override
        public void onError(Object... objects) {
            AppTool.tsMsg(getActivity(), "数据请求失败，请稍后再试");
        }
    };

    NetCallBack loadMoreCallback = new NetCallBack() {
        @Override
        public void onSuccess(Object... objects) {
            ArrayList<ContentStruct> moreItems = (ArrayList<ContentStruct>) objects[0];
            // loading is cleared before the result is checked, so a null result also allows
            // another scroll to load.
            loading = false;
            // An empty list is appended as no change, and page stays raised, so the next scroll
            // asks for the page after it.
            if (moreItems != null) {
                contents.addAll(moreItems);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Object... objects) {
            // Undoes the scroll listener's increment, so the same page is requested on the next
            // idle scroll at the end.
            page--;
            loading = false;
            AppTool.tsMsg(getActivity(), "亲没有更多数据了");
        }
    };
}
