/*
 * Base for fragments shown in the slide-menu activity: it gives subclasses one reusable progress
 * dialog, a title-bar holder whose left button toggles the sliding menu, and an error logger, and
 * it reports resume, pause and stop to MATool. Subclasses implement initViews and loadData;
 * context and mainActivity start null here and are left to subclasses to set.
 */
package com.belvebex.zbmy.main.activity.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.HolderHeader;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.StringTool;

public abstract class BaseFragment extends Fragment {
    protected ProgressDialog progressDialog;
    protected Context context = null;
    protected HolderHeader headerHolder;
    protected String pageName = "";
    /**
     * getClass() runs on the concrete instance, so this holds the subclass's name.
     */
    protected String pageClassName = getClass().getName();

    protected MainActivity mainActivity;

    /**
     * Computed once when the fragment object is built, so every onPause reports that creation time
     * rather than the latest resume time.
     */
    private String unixTimeStamp = StringTool.toUnixTime(String.valueOf(TimeUtil.getCurrentTime()));

    /**
     * 进度
     */
    protected void showProgress() {
        // Created on first use and reused afterwards, so context must already be set.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("数据加载中,请稍候...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * 进度
     */
    protected void showProgressWithMessage(String message) {
        if (progressDialog == null) {
            // Same lazy dialog as showProgress, with the caller's message in place of the loading
            // text.
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    protected void dismissProgress() {
        // Does nothing if no dialog was created or it is already hidden, so onDestroy can call it
        // unconditionally.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    protected void initHeader(View contentView) {
        // A new holder is built on each call, collecting the title-bar views by id.
        headerHolder = new HolderHeader();
        headerHolder.headLeftTv = (TextView) contentView.findViewById(R.id.headLeft);
        headerHolder.headTitleTv = (TextView) contentView.findViewById(R.id.headTitle);
        headerHolder.headRightTv = (TextView) contentView.findViewById(R.id.headRight);
        headerHolder.headRightTv2 = (TextView) contentView.findViewById(R.id.headRight2);
        headerHolder.hContainer = (RelativeLayout) contentView.findViewById(R.id.headRl);

        headerHolder.headLeftTv.setBackgroundResource(R.drawable.home_slidemenu);
        headerHolder.headLeftTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                toggleMenu();
            }
        });

        RelativeLayout headBackground = (RelativeLayout) contentView.findViewById(R.id.headRl);
        // Only region id 2 gets the region-specific title-bar colour; any other value keeps the
        // layout's own background.
        switch (CustomApplication.regionId) {
            case 2:
                if (null != headBackground) {
                    headBackground.setBackgroundColor(getResources().getColor(R.color.zizhou_titlebar_background));
                }
                break;
            default:
                break;
        }
    }

    protected void toggleMenu() {
        // Outside the slide-menu screen (AreaNewsActivity) there is no menu to toggle.
        if (mainActivity != null) {
            mainActivity.getSlidingMenu().toggle();
        }
    }

    protected void logError(Exception exception, Context context) {
        // Reports under the class name of the given context, not this fragment, with the
        // exception's message.
        MATool.getInstance().sendErrorLog(context.getClass().getName(), exception.getMessage());
    }


    abstract void initViews(View contentView);

    abstract void loadData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends the page name, the creation timestamp and the current user id.
        MATool.onPauseCdtv(getActivity(), pageName, unixTimeStamp, UserSession.getUserId());
    }

    @Override
    public void onResume() {
        super.onResume();
        MATool.onResumeCdtv(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // 页面结束时调用
        MATool.onStopCdtv(context);
    }
}
