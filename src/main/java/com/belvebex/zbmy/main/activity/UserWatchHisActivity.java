/*
 * Lists the user's watch history held in ContentCache and lets them open, delete or clear entries.
 * init binds the list view and then sets up the header, which triggers loadHistory. That pulls the
 * cached list into hisList, wraps it in a ContentCardAdapter and attaches tap and long-press
 * handlers. Deletes and clears change both ContentCache and hisList before notifying the adapter,
 * and updateRightButton keeps the header's clear button in step with what hisList holds.
 */
package com.belvebex.zbmy.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.belvebex.zbmy.main.adapter.ContentCardAdapter;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.tool.ContentCache;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.util.ArrayList;

/**
 * 观看历史
 */
public class UserWatchHisActivity extends BaseActivity {

    ContentCardAdapter historyAdapter;
    /**
     * Shared by the adapter, the item handlers and removeRecord, so positions reported by the list
     * view index straight into it.
     */
    ArrayList<ContentStruct> hisList = null;
    ListView con_listview;
    // 返回监听
    View.OnClickListener backListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the header's left view, which this listener is attached to, finishes the
                // activity.
                case R.id.headLeft:// 返回
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    // 初始化控件
    @Override
    protected void initViews() {
        super.initViews();
        con_listview = (ListView) findViewById(R.id.con_listview);
    }

    // 初始化数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_only_conlist);
        init();

    }

    @Override
    protected void setupHeaderBar() {
        super.setupHeaderBar();
        headerHolder.headTitleTv.setText("观看历史");
        headerHolder.headLeftTv.setOnClickListener(backListener);

        // Loading here depends on initViews having already bound con_listview, which init ensures
        // by calling it first.
        loadHistory();

    }

    public void showClearDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.info_ico).setTitle("确定清空历史?");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Clears the persistent cache and the in-memory list, then reloads from
                        // the cache so the header button and the no-data toast reflect the result.
                        ContentCache.clear();
                        hisList.clear();
                        historyAdapter.notifyDataSetChanged();
                        loadHistory();
                    }
                });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
        builder.show();
    }

    void loadHistory() {
        hisList = ContentCache.getList();
        // The header button is updated from the freshly read list before the branch below, so it
        // follows this load whether or not anything is shown.
        updateRightButton();
        // When the cache is empty, the adapter and listeners from the previous load
        // are left as they were.
        if (ObjTool.isNotNull(hisList)) {
            // A new adapter wraps the list read on this load and replaces the one on the list
            // view.
            historyAdapter = new ContentCardAdapter(hisList, context);
            con_listview.setAdapter(historyAdapter);
            con_listview.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // Passes this screen's string resource as the source label when opening the
                    // chosen item.
                    ContentNavigator.openContent(context, hisList.get(position),
                            getResources().getString(R.string.UserWatchHisActivity), "");
                }

            });
            // 长按删除单个记录
            con_listview.setOnItemLongClickListener(new OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                               final int position, long arg3) {
                    // position is final so the confirm button can delete the row that was pressed.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context);
                    builder.setTitle("提示");
                    builder.setMessage("是否删除此条记录?");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface, int i) {
                                    removeRecord(position);
                                }

                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface, int i) {

                                }
                            });
                    builder.show();

                    // Returns true, so the long press is reported as consumed.
                    return true;
                }
            });
        } else {
            // Shown on each load that finds no history, including the reload after clearing.
            AppTool.tsMsg(context, "无数据...");
        }
    }

    private void updateRightButton() {
        if (ObjTool.isNotNull(hisList)) {
            this.headerHolder.headRightTv.setText("清空");
            this.headerHolder.headRightTv.setVisibility(View.VISIBLE);
            this.headerHolder.headRightTv.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    showClearDialog();
                }
            });
        } else {
            this.headerHolder.headRightTv.setVisibility(View.INVISIBLE);
        }

    }

    // 初始化
    private void init() {

        context = this;// 指向当前上下文
        label = this.getResources().getString(
                R.string.UserWatchHisActivity);
        initViews();
        setupHeaderBar();
    }

    // 删除单个记录
    private void removeRecord(int position) {
        // The item is taken from hisList before it is removed there, so the cache drops the same
        // entry; swapping these two lines would make the cache lose the following item instead.
        ContentCache.remove(hisList.get(position));
        hisList.remove(position);
        historyAdapter.notifyDataSetChanged();
        // Re-checks the shortened list so the clear button follows the remaining entries.
        updateRightButton();
    }
}
