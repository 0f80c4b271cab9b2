/*
 * Common base for the app's AppCompat screens. It registers each screen with ExitApplication, and
 * forwards pause, resume and stop to MATool and JPush, with a timestamp taken at creation.
 * Subclasses set their layout, call initViews (which builds the shared header holder) and then
 * setupHeaderBar, which uses that holder. One lazily created ProgressDialog is shared by
 * showProgress, showLoading and hideLoading.
 */
package com.belvebex.zbmy.main.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.HolderHeader;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.app.ExitApplication;
import com.ocean.util.LogUtils;
import com.ocean.util.StringTool;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Already equals this when the instance is built; several subclasses assign it again in their
     * init.
     */
    protected Context context = this;
    protected String pageName = "";
    protected ProgressDialog progressDialog;
    protected String label = "";
    protected String className = getClass().getName();
    protected OnClickInfo clickInfo = new OnClickInfo();
    protected HolderHeader headerHolder;
    /**
     * Creation time converted by StringTool.toUnixTime. It is set once in onCreate and passed to
     * MATool on every pause.
     */
    private String unixTime = "";
    /**
     * Reports only the class name of the given context and the exception message, not the stack
     * trace.
     */
    protected void reportError(Exception ex , Context context){
        MATool.getInstance().sendErrorLog(context.getClass().getName(), ex.getMessage());
    }
    /**
     * Shares the same dialog instance with showLoading, so a second call just changes the message
     * of the dialog already created.
     */
    protected void showProgress(String title) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(title);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /** 初始化 */
    protected void initViews() {
        // Subclasses call this after setContentView, since the header views are looked up in the
        // current layout. headerHolder is null until this runs, so setupHeaderBar must come after
        // it.
        initHeader();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        // Taken once per activity instance, so every onPause reports the same creation time, not
        // the time of the last resume.
        unixTime = StringTool.toUnixTime(String.valueOf(TimeUtil.getCurrentTime()));
        LogUtils.e("----------name------->"+getClass().getSimpleName());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page name, the creation time and the current user id when leaving the
        // screen; pageName stays empty unless a subclass sets it.
        MATool.onPauseCdtv(context, pageName, unixTime, UserSession.getUserId());
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MATool.onResumeCdtv(context);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MATool.onStopCdtv(context);
    }

    /**
     * Needs initHeader to have run; the header back button is wired to goBack, and subclasses
     * often replace this listener afterwards.
     */
    protected void setupHeaderBar() {
        headerHolder.headLeftTv.setBackgroundResource(R.drawable.back_btn_selector);
        headerHolder.headLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Single exit path for both the system back key and the header back button; subclasses can
     * override it to change both at once.
     */
    protected void goBack() {
        finish();
    }


    /**
     * 显示加载框
     */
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
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 初始化头部 ID
     */
    protected void initHeader() {
        headerHolder = new HolderHeader();
        headerHolder.headLeftTv = (TextView) findViewById(R.id.headLeft);
        headerHolder.headTitleTv = (TextView) findViewById(R.id.headTitle);
        headerHolder.headRightTv = (TextView) findViewById(R.id.headRight);
        headerHolder.headRightTv2 = (TextView) findViewById(R.id.headRight2);
        headerHolder.hContainer = (RelativeLayout) findViewById(R.id.headRl);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.headerBar);
        // Only region 2 recolours the title bar. It prefers the headRl container and falls back to
        // the headerBar layout when headRl is absent from the layout.
        switch (CustomApplication.regionId) {
            case 2:
                if (headerHolder.hContainer != null)
                    headerHolder.hContainer.setBackgroundColor(getResources().getColor(R.color.zizhou_titlebar_background));
                else if (rl != null)
                    rl.setBackgroundColor(getResources().getColor(R.color.zizhou_titlebar_background));
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        // peekDecorView returns null if the window has no decor yet; in that case there is no
        // window token and the keyboard is left alone.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
