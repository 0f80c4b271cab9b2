/*
 * Shows the signed-in user's favorites in a pull-to-refresh list that loads one page at a time.
 * onCreate sets the layout and then calls initViews and setupHeaderBar in that order.
 * setupHeaderBar starts an automatic refresh when the network is up. A pull refresh resets page to
 * 1 and replaces contentList through refreshCallback. Load more increments page and appends
 * through loadMoreCallback, and both callbacks use the returned Pagebar to turn paging off on the
 * last page. A long press confirms a delete, and deletePosition carries the chosen row from the
 * dialog to deleteFavorite and then to deleteCallback.
 */
package com.belvebex.zbmy.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.belvebex.zbmy.main.adapter.BookmarkAdapter;
import com.belvebex.zbmy.main.task.api.BookmarkApi;
import com.belvebex.zbmy.main.task.CancelFavoriteTask;
import com.belvebex.zbmy.main.model.ConListEntity;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.Pagebar;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.view.refresh.PtrClassicFrameLayout;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 用户收藏
 */
public class UserFavActivity extends BaseActivity {
    /**
     * Pull-to-refresh container that drives both reloads and paging; the refreshComplete and
     * loadMoreComplete calls in the callbacks end each spinner.
     */
    private PtrClassicFrameLayout refreshLayout;
    /**
     * The same list instance is handed to BookmarkAdapter, and the callbacks change it in place
     * and then notify; assigning a new list would leave the adapter showing the old one.
     */
    ArrayList<ContentStruct> contentList;
    BookmarkAdapter adapter;
    ListView listView;
    /**
     * Page number sent to getFavorites; it is reset to 1 on pull refresh, raised before each
     * load-more request and lowered again if that request fails.
     */
    private int page;
    /**
     * Row index picked in the long-press dialog; deleteFavorite reads it to find favBmID and
     * deleteCallback removes the same index on success, so it must not change while a delete is
     * pending.
     */
    int deletePosition = 0;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.headLeft:
                    goBack();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The list is created here, before onCreate, so refreshList can give the adapter an existing
     * list on the first response.
     */
    public UserFavActivity() {
        contentList = new ArrayList<ContentStruct>();
    }

    private void initActivity() {
        context = this;
        label = getResources().getString(R.string.UserFavActivity);
        initViews();
        setupHeaderBar();
    }

    NetCallBack deleteCallback = new NetCallBack() {
        @Override
        public void onError(Object... objects) {
            hideLoading();
            AppTool.tsMsg(context, objects[0] + "");
        }

        @Override
        public void onSuccess(Object... objects) {
            // A row is dropped only after the server confirms; for example, confirming a delete on
            // row 3 sends row 3's favBmID and then removes index 3 here.
            hideLoading();
            AppTool.tsMsg(context, "删除成功");
            contentList.remove(deletePosition);
            adapter.notifyDataSetChanged();
        }
    };

    private void deleteFavorite() {
        showLoading();
        // The chosen row's favBmID names the bookmark to cancel, and the session auth is passed
        // with it.
        new CancelFavoriteTask(deleteCallback).execute(UserSession.getAuth(), contentList.get(deletePosition).favBmID);
    }

    void fetchFavorites(ResultCallback callback) {
        // Both refresh and load more come through here; the caller picks the callback, which
        // decides whether the returned page replaces or extends contentList.
        BookmarkApi.getInstance().getFavorites(UserSession.getAuth(), page, callback);
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (ListView) findViewById(R.id.listview);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarts paging at the first page and turns load more back on, since the last
                // page's response may have switched it off.
                page = 1;
                fetchFavorites(refreshCallback);
                if (!frame.isLoadMoreEnable()) {
                    frame.setLoadMoreEnable(true);
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.chanven.lib.cptr.loadmore.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The increment comes before the request so getFavorites asks for the next page;
                // loadMoreCallback.onFailure undoes it.
                page++;
                fetchFavorites(loadMoreCallback);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initActivity, because its findViewById calls depend on it.
        setContentView(R.layout.act_only_conlist);
        initActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setupHeaderBar() {
        super.setupHeaderBar();
        headerHolder.headTitleTv.setText("我的收藏");
        headerHolder.headLeftTv.setOnClickListener(clickListener);
        if (ContentNavigator.isNetworkAvailable(context)) {
            // Opening the screen starts the first load through onRefreshBegin; with no network the
            // list stays empty until the user pulls.
            refreshLayout.autoRefresh();
        }
    }

    /**
     * The first call builds the adapter over contentList and attaches the click and long-press
     * listeners once; later calls only notify, because the adapter already wraps the list the
     * callbacks filled.
     */
    void refreshList() {
        if (ObjTool.isNotNull(adapter)) {
            adapter.notifyDataSetChanged();
        } else if (ObjTool.isNotNull(contentList)) {
            adapter = new BookmarkAdapter(contentList, context);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Copies contentid into id when present, so the item passed to openContent
                    // carries the content's id.
                    if (ObjTool.isNotNull(contentList.get(position).getContentid())) {
                        contentList.get(position).setId(contentList.get(position).getContentid());
                    }
                    ContentNavigator.openContent(context, contentList.get(position),
                            getResources().getString(R.string.UserFavActivity), "");
                }
            });

            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("是否删除此条记录?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // position is final so the dialog button can capture it after the
                            // long-press handler has returned.
                            deletePosition = position;
                            deleteFavorite();

                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                    // Returning true consumes the long press, so no normal item click follows it.
                    return true;
                }
            });

        } else {
            AppTool.tsMsg(context, "无数据...");
        }
    }

    ResultCallback<SingleResult<ConListEntity>> refreshCallback = new ResultCallback<SingleResult<ConListEntity>>() {

        @Override
        public void onResponse(SingleResult<ConListEntity> singleResult) {
            refreshLayout.refreshComplete();// 刷新完成
            if (ObjTool.isNotNull(singleResult)) {
                if (singleResult.getResult() == 1) {
                    if (ObjTool.isNotNull(singleResult.getData())) {
                        contentList.clear();
                        // A refresh replaces the whole list with the rows of page 1.
                        contentList.addAll(singleResult.getData().getLists());
                        refreshList();
                    }

                    Pagebar pagebar = singleResult.getPagebar();
                    // Load more stays on until the current page reaches the total: page 1 of 1
                    // turns it off, page 1 of 3 keeps it on, and a missing Pagebar keeps it on.
                    if (ObjTool.isNotNull(pagebar) && page >= pagebar.getPages()) {
                        refreshLayout.loadMoreComplete(false);
                    } else {
                        refreshLayout.loadMoreComplete(true);
                    }
                } else {
                    AppTool.tlMsg(context, singleResult.getData().getMessage());
                }

            }
        }

        @Override
        public void onFailure(Call call, Exception e) {
            refreshLayout.refreshComplete();// 刷新完成
            AppTool.tsMsg(context, "网络连接失败");
        }
    };

    NetCallBack listCallback = new NetCallBack() {
        @Override
        public void onError(Object... objects) {
            refreshLayout.refreshComplete();// 刷新完成
            AppTool.tsMsg(context, objects[0] + "");
        }

        @Override
        public void onSuccess(Object... objects) {
            refreshLayout.refreshComplete();// 刷新完成
            if (ObjTool.isNotNull(objects)) {

                contentList.clear();
                contentList.addAll((ArrayList<ContentStruct>) objects[0]);
                refreshList();
                if (contentList.size() < 20) {
                    refreshLayout.loadMoreComplete(false);
                } else {
                    refreshLayout.loadMoreComplete(true);
                }
            }
        }
    };

    ResultCallback<SingleResult<ConListEntity>> loadMoreCallback = new ResultCallback<SingleResult<ConListEntity>>() {
        @Override
        public void onResponse(SingleResult<ConListEntity> singleResult) {
            refreshLayout.refreshComplete();// 刷新完成
            if (ObjTool.isNotNull(singleResult)) {
                if (singleResult.getResult() == 1) {
                    if (ObjTool.isNotNull(singleResult.getData())) {
                        // Load more appends the new rows, unlike refresh, which clears the list
                        // first.
                        contentList.addAll(singleResult.getData().getLists());
                        refreshList();
                    }

                    Pagebar pagebar = singleResult.getPagebar();
                    if (ObjTool.isNotNull(pagebar) && page >= pagebar.getPages()) {
                        refreshLayout.loadMoreComplete(false);
                    } else {
                        refreshLayout.loadMoreComplete(true);
                    }
                } else {
                    // Keeps load more enabled after a server-side failure so the user can try
                    // again.
                    refreshLayout.loadMoreComplete(true);
                    AppTool.tlMsg(context, singleResult.getData().getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call call, Exception e) {
            refreshLayout.refreshComplete();// 刷新完成
            // Undoes the increment made in loadMore; for example, if page 3 fails, page goes back
            // to 2, so the next attempt asks for page 3 again.
            page--;
            refreshLayout.loadMoreComplete(true);
            AppTool.tlMsg(context, "网络连接失败");
        }
    };

    NetCallBack moreListCallback = new NetCallBack() {
        @Override
        public void onError(Object... objects) {
            refreshLayout.refreshComplete();// 刷新完成
        }

        @Override
        public void onSuccess(Object... objects) {
            refreshLayout.refreshComplete();// 刷新完成
            if (ObjTool.isNotNull(objects)) {
                contentList.addAll((ArrayList<ContentStruct>) objects[0]);
                refreshList();
                if ((((ArrayList<ContentStruct>) objects[0]).size() < 20)) {
                    refreshLayout.loadMoreComplete(false);
                } else {
                    refreshLayout.loadMoreComplete(true);
                }
            }
        }
    };

}
