/*
 * Lists the signed-in user's saved items page by page: a pull-to-refresh reloads page 1 and
 * replaces the list, and a load-more fetches the next page and appends it, both through
 * BookmarkApi with the current page number. The Pagebar in each response decides whether load-more
 * stays on. Tapping a row opens it through ContentNavigator, and a long press asks for
 * confirmation, after which DeleteBookmarkTask removes it on the server and, on success, from the
 * list. The list is shared by the adapter, the callbacks and the delete path, so it is changed in
 * place and the adapter is notified.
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
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.belvebex.zbmy.main.adapter.BookmarkAdapter;
import com.belvebex.zbmy.main.task.api.BookmarkApi;
import com.belvebex.zbmy.main.task.DeleteBookmarkTask;
import com.belvebex.zbmy.main.model.ConListEntity;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.Pagebar;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.refresh.PtrClassicFrameLayout;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.util.ArrayList;

import okhttp3.Call;

/**
 *用户书签列表界面
 */
public class UserBookMarkActivity extends BaseActivity {
	/**
	 * Page last requested; set to 1 on refresh, raised before each load-more and lowered again
	 * when that request fails, so a retry asks for the same page.
	 */
	private int page;
	private PtrClassicFrameLayout refreshLayout;
	BookmarkAdapter bookmarkAdapter;
	ListView listView;
	ArrayList<ContentStruct> bookmarks = new ArrayList<>();
	/**
	 * Index chosen in the long-press dialog; deleteBookmark and deleteCallback both read it, so it
	 * has to be set before the task starts.
	 */
	int deletePosition = 0;

	private void initActivity() {
		context = this;
		label = getResources().getString(R.string.UserBookMarkActivity);
		initViews();
		setupHeaderBar();
	}

	@Override
	protected void initViews() {
		super.initViews();
		listView = (ListView) findViewById(R.id.listview);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pulltorefresh);
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout layout) {
				// A refresh turns load-more back on in case the last page had switched it off.
				if (!layout.isLoadMoreEnable()) {
					layout.setLoadMoreEnable(true);
				}
				page = 1;
				loadBookmarks(refreshCallback);
			}

		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				page++;
				loadBookmarks(loadMoreCallback);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_only_conlist);
		initActivity();
	}

	ResultCallback<SingleResult<ConListEntity>> refreshCallback = new ResultCallback<SingleResult<ConListEntity>>() {
		@Override
		public void onResponse(SingleResult<ConListEntity> result) {
			// The pull indicator stops before the result is checked, so it also stops on an empty
			// or failed answer.
			refreshLayout.refreshComplete();
			if (ObjTool.isNotNull(result)) {
				if (result.getResult() == 1) {
					if (ObjTool.isNotNull(result.getData())) {
						// The rows are cleared only when data arrived, so a response without data
						// keeps the old rows.
						bookmarks.clear();
						bookmarks.addAll(result.getData().getLists());
						refreshList();
					}
					Pagebar pagebar = result.getPagebar();
					// Example: with 3 pages in the Pagebar and page 3 loaded, load-more is
					// switched off; without a Pagebar it stays on.
					if (ObjTool.isNotNull(pagebar) && page >= pagebar.getPages()) {
						refreshLayout.loadMoreComplete(false);
					} else {
						refreshLayout.loadMoreComplete(true);
					}
				} else {
					// A result other than 1 counts as failure, and its message is read from the
					// data part.
					AppTool.tlMsg(context, result.getData().getMessage());
				}
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			refreshLayout.refreshComplete();
			AppTool.tsMsg(context, "网络连接失败");
		}
	};

	ResultCallback<SingleResult<ConListEntity>> loadMoreCallback = new ResultCallback<SingleResult<ConListEntity>>() {

		@Override
		public void onResponse(SingleResult<ConListEntity> result) {
			if (ObjTool.isNotNull(result)) {
				if (ObjTool.isNotNull(result)) {
					if (result.getResult() == 1) {
						if (ObjTool.isNotNull(result.getData())) {
							// Appends rather than replaces, so rows from earlier pages stay.
							bookmarks.addAll(result.getData().getLists());
							refreshList();
						}
						Pagebar pagebar = result.getPagebar();
						if (ObjTool.isNotNull(pagebar) && page >= pagebar.getPages()) {
							refreshLayout.loadMoreComplete(false);
						} else {
							refreshLayout.loadMoreComplete(true);
						}
					} else {
						// Takes back the increment made in loadMore so the next attempt requests
						// this page again.
						page--;
						refreshLayout.loadMoreComplete(true);
						AppTool.tlMsg(context, result.getData().getMessage());
					}
				}
			}
		}

		@Override
		public void onError(Call call, Exception e) {
			refreshLayout.refreshComplete();
			page--;
			refreshLayout.loadMoreComplete(true);
			AppTool.tlMsg(context, "网络连接失败");
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setupHeaderBar() {
		super.setupHeaderBar();
		headerHolder.headTitleTv.setText("历史记录");
		headerHolder.headLeftTv.setOnClickListener(backClickListener);
		// Only a logged-in user gets the first load; autoRefresh goes through the same handler as
		// a pull, starting at page 1, and otherwise the list stays empty.
		if (ContentNavigator.checkLogin(context)) {
			refreshLayout.autoRefresh();
		}
	}

	//删除书签数据
	private void deleteBookmark() {
		showLoading();
		// Sends the user id and the favBmID of the row at deletePosition.
		new DeleteBookmarkTask(deleteCallback).execute(UserSession.getUserId(), bookmarks.get(deletePosition).favBmID);
	}

	//删除书签
	NetCallBack deleteCallback = new NetCallBack() {

		@Override
		public void onSuccess(Object... params) {
			hideLoading();
			AppTool.tsMsg(context, "删除成功");
			// The row is removed locally only after the server reports success, at the same index
			// that was sent.
			bookmarks.remove(deletePosition);
			bookmarkAdapter.notifyDataSetChanged();
		}

		@Override
		public void onError(Object... params) {
			hideLoading();
			AppTool.tsMsg(context, "" + params[0]);
		}
	};

	//调用API获取数据
	void loadBookmarks(ResultCallback callback) {
		// page is read at call time, so every caller sets it first.
		BookmarkApi.getInstance().getBookmarkList(UserSession.getUserId(), page, callback);
	}

	/**
	 * Callback in the NetCallBack form: a response with fewer than 20 rows is taken as the last
	 * page, so 15 rows switches load-more off.
	 */
	NetCallBack listCallback = new NetCallBack() {
		@Override
		public void onSuccess(Object... params) {
			refreshLayout.refreshComplete();
            if(ObjTool.isNotNull(params)){
                bookmarks.clear();
                bookmarks.addAll((ArrayList<ContentStruct>) params[0]);
                refreshList();
                if (bookmarks.size() < 20) {
                    refreshLayout.loadMoreComplete(false);
                }else{
                    refreshLayout.loadMoreComplete(true);
                }
            }
		}

		@Override
		public void onError(Object... params) {
			refreshLayout.refreshComplete();
			AppTool.tsMsg(context, "" + params[0]);
		}
	};

	NetCallBack moreCallback = new NetCallBack() {

		@Override
		public void onSuccess(Object... params) {
            if(ObjTool.isNotNull(params)) {
                bookmarks.addAll((ArrayList<ContentStruct>) params[0]);
                if (ObjTool.isNotNull(bookmarkAdapter)) {
                    bookmarkAdapter.notifyDataSetChanged();

                }
				// Compares the size of this batch, not of the whole list, with the 20-row page.
				if(((ArrayList<ContentStruct>) params[0]).size()<20){
					refreshLayout.loadMoreComplete(false);
				}else{
					refreshLayout.loadMoreComplete(true);
				}
            }
		}

		@Override
		public void onError(Object... params) {
			refreshLayout.refreshComplete();
		}
	};

	View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the header's left button leads back; clicks from other views are ignored.
			switch (v.getId()) {
			case R.id.headLeft:
				goBack();
				break;
			default:
				break;
			}
		}
	};

	void refreshList() {
		// The adapter is made once, on the first data, and afterwards only notified; the click
		// listeners are attached at the same moment.
		if (ObjTool.isNotNull(bookmarkAdapter)) {
			bookmarkAdapter.notifyDataSetChanged();
		} else {
			if (ObjTool.isNotNull(bookmarks)) {
				bookmarkAdapter = new BookmarkAdapter(bookmarks, context);
				listView.setAdapter(bookmarkAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
						// When the row carries a contentid it is copied into id before opening, so
						// the opened item uses that id instead of its own.
						if(ObjTool.isNotNull(bookmarks.get(pos).getContentid())) {
							bookmarks.get(pos).setId(bookmarks.get(pos).getContentid());
						}

						ContentNavigator.openContent(context, bookmarks.get(pos),
								getResources().getString(R.string.UserBookMarkActivity), "");
					}
				});
				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int pos, long arg3) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("提示");
						builder.setMessage("是否删除此条记录?");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								deletePosition = pos;
								deleteBookmark();
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						builder.show();
						// Returning true consumes the long press, so the item click does not also
						// open the row.
						return true;
					}
				});
			} else {
				AppTool.tsMsg(context, "无数据...");
			}
		}
	}
}
