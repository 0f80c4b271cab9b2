/*
 * Shows the user-centre screen: a logged-in header with name, phone and avatar or a logged-out one
 * with a login link, plus menu rows for favourites, history, profile, about, settings, feedback
 * and a sign-in row. onCreateView inflates the layout once and keeps it in rootView, onViewCreated
 * finds the views, and both onViewCreated and onResume run bindListeners, which sets the click
 * handler, rebuilds the share popup and picks the header for the current login state. The sign-in
 * task reports back through popupMessage and showSignPopup, whose left button shares that same
 * text. Most menu actions also send a btn_click action log labelled with the item's text.
 */
package com.belvebex.zbmy.main.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.activity.AboutActivity;
import com.belvebex.zbmy.main.activity.LoginActivity;
import com.belvebex.zbmy.main.activity.NXUserAwardActivity;
import com.belvebex.zbmy.main.activity.SettingActivity;
import com.belvebex.zbmy.main.activity.UserBookMarkActivity;
import com.belvebex.zbmy.main.activity.UserFavActivity;
import com.belvebex.zbmy.main.activity.UserInfoActivity;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.CheckRegistrationTask;
import com.belvebex.zbmy.main.task.SignInTask;
import com.belvebex.zbmy.main.model.RegistrationCheckResult;
import com.belvebex.zbmy.main.model.RegistrationInfo;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowListener;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowOneImageView;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

/**
 * 用户中心.
 */
public class ZtUserCenterFragment extends BaseFragment {

    // 登录/未登录布局
    private View loggedOutView, loggedInView;

    // 个人信息
    private View userInfoView;

    // 签到
    private View signInView;

    // 菜单
    private RelativeLayout settingsLayout, feedbackLayout,
            favoriteLayout, historyLayout, aboutLayout,  extraLayout;
    // 用户信息
    private ImageView avatarView;
    private TextView userNameView;
    private TextView phoneView;
    private TextView loginView;
    /**
     * Never assigned in this class, so it stays empty; it is the page key passed to the action
     * logs and to ShareHelper.share.
     */
    private String pageId = "";
    /**
     * Set only when onCreateView first inflates the layout; navigation, toasts and the popup's
     * host activity all come from it.
     */
    private Context context;

    /**
     * Rebuilt each time bindListeners runs, so it always refers to the current context.
     */
    private PopupWindowOneImageView sharePopup = null;
    /**
     * Holds the last non-null reply of requestRegistrationCheck; a null reply keeps the previous
     * value.
     */
    private RegistrationCheckResult checkResult = null;
    /**
     * Text of the latest sign-in reply or error; showSignPopup displays it and the popup's share
     * button sends it, so it must be set before either runs.
     */
    private String popupMessage = "";
    /**
     * Latest successful sign-in reply, whose message becomes popupMessage.
     */
    private RegistrationInfo signInResult = null;
    /**
     * Snapshot of the session's UserInfo taken by bindListeners when logged in.
     */
    private UserInfo userInfo;

    /**
     * 绑定视图
     */
    private void bindViews(View convertView) {
        // Both header layouts are looked up so that bindListeners can show exactly one of them.
        loggedInView = convertView.findViewById(R.id.is_login);
        loggedOutView = convertView.findViewById(R.id.un_login);
        avatarView = (ImageView) convertView.findViewById(R.id.tx_iv);
        userNameView = (TextView) convertView.findViewById(R.id.userName);
        phoneView = (TextView) convertView.findViewById(R.id.phone);
        loginView = (TextView) convertView.findViewById(R.id.tv_login);
        userInfoView = convertView.findViewById(R.id.toUserInfo);
        signInView = convertView.findViewById(R.id.lq_con);


        favoriteLayout = (RelativeLayout) convertView.findViewById(R.id.wdsc_ll);
        historyLayout = (RelativeLayout) convertView.findViewById(R.id.llls_ll);
        feedbackLayout = (RelativeLayout) convertView.findViewById(R.id.yhfk_ll);
        aboutLayout = (RelativeLayout) convertView.findViewById(R.id.gywm_ll);
        settingsLayout = (RelativeLayout) convertView.findViewById(R.id.xtsz_ll);
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        // Every clickable row shares menuClickListener, which branches on the view id, so a new
        // row needs a setOnClickListener here and a matching case there.
        loginView.setOnClickListener(menuClickListener);
        // 个人资料
        userInfoView.setOnClickListener(menuClickListener);
        // 签到
        signInView.setOnClickListener(menuClickListener);
        favoriteLayout.setOnClickListener(menuClickListener);
        historyLayout.setOnClickListener(menuClickListener);
        feedbackLayout.setOnClickListener(menuClickListener);
        aboutLayout.setOnClickListener(menuClickListener);
        settingsLayout.setOnClickListener(menuClickListener);

        // The cast requires context to be an Activity; it is the host captured in onCreateView.
        sharePopup = new PopupWindowOneImageView((Activity) context, new PopupWindowListener() {
            @Override
            public void forkListener(float x, float y) {
            }

            @Override
            public void leftButListener(float x, float y, Object data) {
                // Shares whatever popupMessage holds when the button is pressed, which is the text
                // of the latest sign-in reply.
                ShareHelper.share(context, popupMessage, pageId);
            }

            @Override
            public void rightButListener(float x, float y) {
            }
        });

        // Login state is read on every call, so after returning from LoginActivity the onResume
        // call switches to the logged-in header.
        if (UserSession.isLoggedIn()) {
            // 已登录
            loggedOutView.setVisibility(View.GONE);
            loggedInView.setVisibility(View.VISIBLE);
            userInfo = UserSession.getUserInfo();

            // This branch dereferences getUserInfo directly, so it relies on the session having a
            // UserInfo whenever isLoggedIn is true.
            userNameView.setText(userInfo.getUsername());
            phoneView.setText(userInfo.getMobile());

            // The avatar is loaded asynchronously through the application's shared image loader
            // with its avatar display options.
            CustomApplication.instance.getImageLoader().displayImage(userInfo.getAvatar(),
                    avatarView, CustomApplication.avatarOptions, CustomApplication.commonData);
        } else {
            // 未登录
            loggedInView.setVisibility(View.GONE);
            loggedOutView.setVisibility(View.VISIBLE);
        }
    }

    private void refreshUserInfo() {
        // Unlike bindListeners, this refreshes only name and avatar, does nothing when the session
        // has no UserInfo, and leaves the phone as last set.
        UserInfo info = UserSession.getUserInfo();

        if (null != info) {
            userNameView.setText(info.getUsername());

            // 显示头像
            CustomApplication.instance.getImageLoader().displayImage(info.getAvatar(),
                    avatarView, CustomApplication.avatarOptions, CustomApplication.commonData);
        }
    }

    private void openFavorites() {
        // The target screen opens and the click is logged only for a logged-in user; otherwise
        // checkLoggedIn has already sent the user to LoginActivity.
        if (checkLoggedIn()) {
            // 收藏
            TranTool.toAct(context, UserFavActivity.class);

            // clickInfo is one shared object whose label is overwritten before each log, so the
            // label must be set right before sending.
            clickInfo.setLabel("我的收藏");
            MATool.getInstance().sendActionLog(context, pageId, "btn_click",
                    JSONHelper.toJSON(clickInfo).toString());
        }
    }

    /**
     * 检查是否登录
     */
    private boolean checkLoggedIn() {
        boolean isLoggedIn = false;
        if (UserSession.isLoggedIn()) {
            isLoggedIn = true;
        } else {
            // Logged out: opens LoginActivity and shows a prompt, and the caller gets false so it
            // skips its own action.
            TranTool.toAct(getActivity(), LoginActivity.class);
            AppTool.tsMsg(context, "请先登录");
        }
        return isLoggedIn;
    }

    private void openHistory() {
        if (checkLoggedIn()) {
            // 历史
            TranTool.toAct(context, UserBookMarkActivity.class);

            clickInfo.setLabel("历史记录");
            MATool.getInstance().sendActionLog(context, pageId, "btn_click",
                    JSONHelper.toJSON(clickInfo).toString());
        }
    }

    private void openAwards() {
        if (checkLoggedIn()) {
            // Same login-gated pattern as the favourites and history rows, logged with the prizes
            // label.
            TranTool.toAct(context, NXUserAwardActivity.class);

            clickInfo.setLabel("我的奖品");
            MATool.getInstance().sendActionLog(context, pageId, "btn_click",
                    JSONHelper.toJSON(clickInfo).toString());
        }
    }

    /**
     * 先判断是否签到过
     */
    private void requestRegistrationCheck() {
        // A successful reply is only stored in checkResult; the user sees something only when the
        // call fails.
        CheckRegistrationTask task = new CheckRegistrationTask(new NetCallBack() {
            @Override
            public void onError(Object... objects) {
                // The error payload is turned into text by string concatenation, so a null payload
                // shows as "null".
                AppTool.tsMsg(context, "" + objects[0]);
            }

            @Override
            public void onSuccess(Object... objects) {
                if (ObjTool.isNotNull(objects[0])) {
                    checkResult = (RegistrationCheckResult) objects[0];
                }
            }
        });
        // The session token is the task's only argument.
        task.execute(UserSession.getUserToken());
    }

    /**
     * 签到
     */
    private void doSignIn() {
        // Both outcomes end in showSignPopup, with the share button only on success; a success
        // whose payload is null shows no popup at all.
        SignInTask task = new SignInTask(new NetCallBack() {
            @Override
            public void onError(Object... objects) {
                popupMessage = "" + objects[0];
                showSignPopup(false);
            }

            @Override
            public void onSuccess(Object... objects) {
                if (ObjTool.isNotNull(objects[0])) {
                    signInResult = (RegistrationInfo) objects[0];
                    popupMessage = signInResult.message;
                    // Credits 5 gold in the session, based on the UserInfo count: a count of 12
                    // becomes 17.
                    UserSession.setGoldCount(UserSession.getUserInfo().getGoldCount() + 5);
                    showSignPopup(true);
                }
            }
        });
        task.execute(UserSession.getUserToken());
    }

    /**
     * 弹出签到结果提示
     *
     * @param needShowAward 是否显示分享按钮
     */
    protected void showSignPopup(boolean needShowAward) {
        // A reply that arrives after the fragment has left its activity shows nothing.
        if (getActivity() == null) {
            return;
        }
        // 0 goes to initData when no share button is wanted, otherwise the share-button drawable.
        int awardResId = 0;
        if (needShowAward) {
            awardResId = R.drawable.anniu_fenxiang;
        }

        // popupMessage may carry HTML markup, so it is parsed with Html.fromHtml before display.
        sharePopup.initData(Html.fromHtml(popupMessage), null, awardResId);

        // Centred over the host activity's window.
        sharePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Rows are told apart only by view id, which must match the ids found in bindViews.
            switch (v.getId()) {
                case R.id.gywm_ll:
                    TranTool.toAct(context, AboutActivity.class);
                    clickInfo.setLabel("关于");
                    MATool.getInstance().sendActionLog(context, pageId, "btn_click",
                            JSONHelper.toJSON(clickInfo).toString());
                    break;
                case R.id.xtsz_ll: // 系统设置
                    // Settings opens without a login check and without an action log.
                    TranTool.toAct(context, SettingActivity.class);
                    break;
                case R.id.tv_login:
                    // No login check here, since this link is shown only in the logged-out header.
                    TranTool.toAct(context, LoginActivity.class);
                    clickInfo.setLabel("登录");
                    MATool.getInstance().sendActionLog(context, pageId, "btn_click",
                            JSONHelper.toJSON(clickInfo).toString());
                    break;

                case R.id.wdsc_ll: // 收藏
                    openFavorites();
                    break;
                case R.id.llls_ll: // 历史记录
                    openHistory();
                    break;
                case R.id.toUserInfo: // 个人资料
                    // The profile row is login-gated inline rather than through a helper method.
                    if (checkLoggedIn()) {
                        TranTool.toAct(context, UserInfoActivity.class);
                        clickInfo.setLabel("个人资料");
                        MATool.getInstance().sendActionLog(context, pageId, "btn_click",
                                JSONHelper.toJSON(clickInfo).toString());
                    }

                    break;

                case R.id.lq_con: // 签到
                    // Sign-in starts without checkLoggedIn, and the click is logged at once,
                    // before the task replies.
                    doSignIn();

                    clickInfo.setLabel("签到");
                    MATool.getInstance().sendActionLog(context, pageId, "btn_click",
                            JSONHelper.toJSON(clickInfo).toString());
                    break;
                case R.id.yhfk_ll:
                    // Opens the feedback web form titled 反馈 through ContentNavigator, with no
                    // login check.
                    ContentNavigator.openUrl(context, "http://mob.portal.example/index.php?m=formguide&c=index&a=show&formid=24&siteid=1&pc_hash=PC_HASH", "反馈", null);

                    clickInfo.setLabel(getResources().getString(R.string.my_advice));
                    // Unlike the other cases, this log uses title as the page key and passes the
                    // JSON object itself.
                    MATool.getInstance().sendActionLog(context, title, "btn_click",
                            JSONHelper.toJSON(clickInfo));
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * 刷新
     */
    void loadData() {
        // When logged out there is nothing to refresh; bindListeners has already shown the
        // logged-out header.
        if (UserSession.isLoggedIn()) {
            // 已登录
            refreshUserInfo();

        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in rootView and reused on later calls, and context is
        // captured only on that first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.act_user_center_layout, null, false);
            context = getActivity();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // bindListeners runs first so the header matches the current login state before loadData
        // refreshes name and avatar.
        bindListeners();
        loadData();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run before bindListeners, which dereferences every view it finds.
        bindViews(rootView);
        bindListeners();
    }

}
