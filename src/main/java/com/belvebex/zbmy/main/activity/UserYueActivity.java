/*
 * Shows the user's live-broadcast bookings kept in YueStore, with single-record deletion by long
 * press and a clear-all option in the header. init binds the list view and header only; the list
 * is loaded in onResume, and only when ContentNavigator.isReloadNeeded reports so for this
 * context. loadYueList puts a new YueAdapter over yueList, while deletions and clears update
 * YueStore and yueList together before notifying the adapter.
 */
package com.belvebex.zbmy.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.belvebex.zbmy.main.adapter.YueAdapter;
import com.belvebex.zbmy.main.model.YueStruct;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.store.YueStore;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.util.ArrayList;

/**
 * 直播预约
 */
public class UserYueActivity extends BaseActivity {

    YueAdapter yueAdapter;
    /**
     * The same list is handed to the adapter and indexed by removeRecord with list-view positions.
     */
    ArrayList<YueStruct> yueList = null;
    ListView listView;
    // 返回监听
    View.OnClickListener backListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.headLeft:// 返回
                    // goBack comes from the base activity; other views reaching this listener do
                    // nothing.
                    goBack();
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
        listView = (ListView) findViewById(R.id.bill_list_lv);
    }

    // 初始化数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_yue_list);
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // context is set in init during onCreate, so it is ready when onResume runs.
        if(ContentNavigator.isReloadNeeded(context))
            loadYueList();
    }

    @Override
    protected void setupHeaderBar() {
        super.setupHeaderBar();
        headerHolder.headTitleTv.setText("直播预约");
        headerHolder.headLeftTv.setOnClickListener(backListener);

    }

    public void showClearDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.info_ico).setTitle("确定清空历史?");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Empties the store and the in-memory list, then reloads so the no-data
                        // toast shows if the store comes back empty.
                        YueStore.clear();
                        yueList.clear();
                        yueAdapter.notifyDataSetChanged();
                        loadYueList();
                    }
                });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
        builder.show();
    }

    void loadYueList() {
        yueList = YueStore.getList();
        if (ObjTool.isNotNull(yueList)) {
            // The header button is only refreshed when the list has entries; on an empty load it
            // keeps its previous state.
            updateRightButton();
            yueAdapter = new YueAdapter(yueList, context);
            listView.setAdapter(yueAdapter);
            // 长按删除单个记录
            listView.setOnItemLongClickListener(new OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                               final int position, long arg3) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context);
                    builder.setTitle("提示");
                    builder.setMessage("是否删除此条记录?");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface, int i) {
                                    // Deletes the pressed row only after the user confirms.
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

                    // Returns false, so the long press is not reported as consumed.
                    return false;
                }
            });
        } else {
            AppTool.tsMsg(context, "无数据...");
        }
    }

    private void updateRightButton() {
        if (ObjTool.isNotNull(yueList)) {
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
                R.string.UserYueActivity);
        initViews();
        setupHeaderBar();
    }

    // 删除单个记录
    private void removeRecord(int position) {
        // The entry is read from yueList before its removal there, so the store and the list drop
        // the same record.
        YueStore.remove(yueList.get(position));
        yueList.remove(position);
        yueAdapter.notifyDataSetChanged();
    }
}
