/*
 * TabActivity base that registers each tab host with ExitApplication on creation and offers the
 * same show and hide loading dialog used by the other base screens.
 */
package com.belvebex.zbmy.main.activity;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.os.Bundle;

import com.ocean.app.ExitApplication;

/***
 * activity基类
 */
public class BaseTabActivity extends TabActivity {

    /**
     * Never assigned here, so a subclass must set it before showLoading builds the dialog with it.
     */
    protected Context context;
    protected ProgressDialog progressDialog;

    /** 显示加载框 **/
    protected void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("数据加载中,请稍候...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * 隐藏加载框
     */
    protected void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
    }
}
