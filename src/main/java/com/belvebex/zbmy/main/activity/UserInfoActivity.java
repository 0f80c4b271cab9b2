/*
 * Shows and edits the signed-in user's profile: account name, phone and avatar, plus links to the
 * nickname, password and phone screens. onCreate calls initData, which finds the views first and
 * then attaches the header and row click listeners. On each onResume, checkLogin either sends a
 * user who is not signed in to LoginActivity and closes this screen, or reloads the session user
 * into the views. Changing the avatar runs as a chain of activity results: a camera or gallery
 * pick, then the system crop intent, then a saved JPEG file and an AccountService upload.
 * itemClickListener routes row taps by view id and logs most of them through MATool.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.alibaba.fastjson.JSONArray;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.api.AccountService;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.AvatarEntity;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowListener;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowSelectPic;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowTwoButton;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.BitmapUtil;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.Call;

public class UserInfoActivity extends BaseActivity {

    Button extraButton;
    private TextView accountTv;
    private TextView phoneTv;
    private TextView usernameTv;
    private TextView txWbTv;
    private TextView sinaWbTv;
    /**
     * Created anew each time the avatar row is tapped; pickPhotoListener dismisses it before
     * starting the camera or gallery.
     */
    private PopupWindowSelectPic picPopup;
    /**
     * Session user loaded by refreshUserInfo; the nickname row reads its change count and treats a
     * null value as not editable.
     */
    public UserInfo userInfo;
    protected Button logoutButton;
    protected ImageView avatarImage;

    AlertDialog dialog;
    Button actionButton;

    /**
     * Starts as an empty UserInfo, so the phone row can call isMobile_checked before
     * refreshUserInfo (or bindCachedUser) replaces it with the session user.
     */
    private UserInfo cachedUser = new UserInfo();
    private RelativeLayout userNameLayout = null;
    private RelativeLayout phoneNumLayout = null;
    private RelativeLayout picLayout = null;
    private RelativeLayout pwdLayout = null;
    /**
     * MIME type used both for the gallery pick and as the type of the crop input.
     */
    private final static String IMAGE_MIME_TYPE = "image/*";
    private final static int REQUEST_CAMERA = 1;
    private final static int REQUEST_PICK = 2;
    /**
     * Marks the crop result in onActivityResult; camera and gallery results arrive under
     * cameraRequestCode and pickRequestCode.
     */
    private final static int REQUEST_CROP = 3;
    final int cameraRequestCode = 1;
    final int pickRequestCode = 2;
    private PopupWindowTwoButton twoButtonPopup = null;
    private Platform weiboPlatform = null;

    private void bindCachedUser() {
        cachedUser = UserSession.getUser();
        accountTv.setText(cachedUser.getUsername());
        phoneTv.setText(cachedUser.getMobile());
    }

    /**
     * The popup is anchored to the bottom of the root view R.id.main, and pickPhotoListener
     * handles its buttons.
     */
    private void showPhotoPopup() {
        picPopup = new PopupWindowSelectPic(this, pickPhotoListener);
        picPopup.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    private void fetchAvatar() {
        showLoading();
        // Runs after the cropped image is written to disk. Any non-null response shows the server
        // message, and code 0 marks success, after which the returned URL is saved in the session
        // and shown at once.
        AccountService.getInstance().uploadAvatar(UserSession.getAuth(), new ResultCallback<SingleResult<AvatarEntity>>() {
            @Override
            public void onResponse(SingleResult<AvatarEntity> singleResult) {
                hideLoading();
                if (singleResult != null) {
                    AppTool.tsMsg(context, singleResult.getMessage());
                    if (singleResult.getCode() == 0) {
                        /** 存储头像的url */
                        UserSession.saveAvatarUrl(singleResult.getData().getAvatar_url());
                        CustomApplication.instance.getImageLoader()
                                .displayImage(singleResult.getData().getAvatar_url(), avatarImage, CustomApplication.avatarOptions, CustomApplication.commonData);
                    }
                }
            }
            @Override
            public void onFailure(Call call, Exception e) {
                hideLoading();
                AppTool.tsMsg(context, "请检查网络设置");
            }
        });
    }

    private void logout() {
        UserSession.clearSession();
        goBack();
    }

    /** 移除新浪微博授权 */
    private void removeWeiboAccount() {
        UserInfo user = UserSession.getUser();
        if (user != null) {
            if (!ObjTool.isNotNull(user.platform)) {
                return;
            }
            if (user.platform.equalsIgnoreCase(AppConfig.PLATFORMS[0])) {
            } else if (user.platform.equalsIgnoreCase(AppConfig.PLATFORMS[1])) {
                Platform weibo = ShareSDK.getPlatform(UserInfoActivity.this.context, SinaWeibo.NAME);
                weibo.removeAccount();
            }
        }
    }

    private void showPhoneDialog(Spanned title, Spanned content, String okText, String cancelText) {
        // The left button opens AuthenticationPhoneActivity; the fork and right callbacks do
        // nothing here, and the popup is centred over the header bar.
        twoButtonPopup = new PopupWindowTwoButton((Activity) context, new PopupWindowListener() {

            @Override
            public void forkListener(float x, float y) {

            }

            @Override
            public void leftButListener(float x, float y, Object data) {
                TranTool.toAct(context, AuthenticationPhoneActivity.class);

            }

            @Override
            public void rightButListener(float x, float y) {

            }
        });
        twoButtonPopup.initData(title, content, okText, cancelText);
        twoButtonPopup.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
    }

    /** 设置显示状态 */
    private void hideUsernameTip() {

        // Reads the stored count from the USER_INFO preferences; a value such as "1" parses to 1
        // and hides the username tip, while 0 leaves it visible.
        SharedPreferences userPres = CustomApplication.mContext.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        String mdTimes = userPres.getString("mdTimes", "");

        int nameTimes = StringTool.strIntoInt(mdTimes);
        if (nameTimes > 0) {
            usernameTv.setVisibility(View.GONE);
        }
    }

    /** 用户登录后处理信息 */
    private void refreshUserInfo() {
        // Reloads from the session on every resume, and cachedUser follows it so the phone row
        // sees the same user; a null session user leaves the views unchanged.
        userInfo = UserSession.getUser();
        if (userInfo != null) {
            cachedUser = userInfo;
            accountTv.setText(userInfo.getUsername());
            phoneTv.setText(userInfo.getMobile());
            CustomApplication.instance.getImageLoader()
                    .displayImage(userInfo.getAvatar(), avatarImage, CustomApplication.avatarOptions, CustomApplication.commonData);
        }
    }

    private void reserved() {

    }

    private Bitmap headBitmap = null;
    /** 图片裁剪 */
    public void startCrop(Uri uri) {
        // Asks the system crop activity for a square 1:1 result of 180 by 180 pixels, returned
        // inline as the "data" extra that onActivityResult reads under REQUEST_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_MIME_TYPE);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Returns true when signed in; otherwise it opens LoginActivity, finishes this screen and
     * returns false, so onResume skips the refresh.
     */
    public boolean checkLogin(Context cxt) {
        boolean result = false;
        if (UserSession.isLogin()) {
            result = true;
        } else {
            TranTool.toAct(cxt, LoginActivity.class);
            UserInfoActivity.this.finish();
        }
        return result;
    }


    @Override
    public void initViews() {
        // Only finds views; setupHeaderBar attaches the listeners afterwards and depends on these
        // fields being set.
        super.initViews();
        headerHolder.headTitleTv.setTextColor(getResources().getColor(R.color.white));
        accountTv = (TextView) findViewById(R.id.account_tv);
        sinaWbTv = (TextView) findViewById(R.id.sina_wb_iv);
        txWbTv = (TextView) findViewById(R.id.tx_wb_iv);
        phoneTv = (TextView) findViewById(R.id.phone);
        usernameTv = (TextView) findViewById(R.id.tv_username);
        userNameLayout = (RelativeLayout) findViewById(R.id.user_name_ll);
        phoneNumLayout = (RelativeLayout) findViewById(R.id.phone_num_ll);
        picLayout = (RelativeLayout) findViewById(R.id.xgtx_ll);
        pwdLayout = (RelativeLayout) findViewById(R.id.xgmm_ll);
        logoutButton = (Button) findViewById(R.id.button_log_out);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == cameraRequestCode) {
            /** 进入图片裁剪界面 */
            String path = AppConfig.imageDir + AppConfig.captureFileName;
            // The camera wrote the picture to the EXTRA_OUTPUT file, so cropping starts only when
            // that file exists; pickPhotoListener deletes it first so an old capture is not
            // reused.
            if (FileTool.isFileExist(path)) {
                startCrop(Uri.fromFile(new File(path)));
            }
        } else if (requestCode == pickRequestCode) {
            /** 进入图片裁剪界面 */
            if (data != null) {
                // For a gallery pick, the chosen image's URI comes back in data.
                startCrop(data.getData());
            }
        } else if (requestCode == REQUEST_CROP) {
            /** 根据裁剪结果执行相应操作 */
            if (data != null) {
                Bundle extras = data.getExtras();
                // The crop activity returns the bitmap inline because startCrop set return-data to
                // true.
                if (extras != null && extras.getParcelable("data") != null) {
                    headBitmap = extras.getParcelable("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    headBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    try {
                        // Writes the cropped bitmap to temp_head_crop.jpg in imageDir; an
                        // IOException is reported and logged, and the upload below still runs.
                        BitmapUtil.storeToSD(AppConfig.imageDir + "temp_head_crop.jpg", headBitmap);
                    } catch (IOException e) {
                        reportError(e, context);
                        LogUtils.e(this.getClass().getName() + ":onActivityResult()" + e.getMessage());
                    }
                    fetchAvatar();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userinfo_new);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so the profile reflects the current session
        // whenever the screen comes back.
        if (checkLogin(context)) {
            refreshUserInfo();
        }
    }

    @Override
    public void setupHeaderBar() {
        super.setupHeaderBar();
        headerHolder.headTitleTv.setText("个人资料");
        headerHolder.headLeftTv.setOnClickListener(itemClickListener);

        // pwdLayout and the other rows come from initViews, so initData must call that method
        // before this one.
        pwdLayout.setOnClickListener(itemClickListener);
        picLayout.setOnClickListener(itemClickListener);
        userNameLayout.setOnClickListener(itemClickListener);
        phoneNumLayout.setOnClickListener(itemClickListener);
        logoutButton.setOnClickListener(itemClickListener);

        hideUsernameTip();
    }

    void initData() {
        context = this;
        label = "个人中心_我的账户";
        initViews();
        // Order matters here: initViews fills the view fields that setupHeaderBar then wires.
        setupHeaderBar();
    }

    void afterInit() {
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.headLeft:
                    goBack();
                    break;
                case R.id.user_name_ll:
                    clickInfo.setLabel("修改昵称");
                    MATool.getInstance().sendActionLog(context, label, "btn_click", JSONArray.toJSONString(clickInfo));
                    // Nickname editing opens only when username_change_times is positive;
                    // otherwise, including when userInfo is still null, the once-only message is
                    // shown.
                    if(userInfo != null && userInfo.getUsername_change_times() > 0) {
                        TranTool.toAct(context, NXUsernameModifyActivity.class);
                    }else {
                        AppTool.tlMsg(UserInfoActivity.this,"用户名只能修改一次");
                    }
                    break;
                case R.id.phone_num_ll:
                    clickInfo.setLabel("认证手机号");
                    MATool.getInstance().sendActionLog(context, label, "btn_click", JSONArray.toJSONString(clickInfo));

                    // Uses cachedUser, the session user refreshUserInfo set.
                    if (cachedUser.isMobile_checked()) {
                        showPhoneDialog(Html.fromHtml("手机号已认证"), Html.fromHtml("认证手机号为：" + cachedUser.getMobile()), "修改手机号", "取消");
                    } else {
                        TranTool.toAct(UserInfoActivity.this.context, AuthenticationPhoneActivity.class);
                    }
                    break;
                case R.id.xgtx_ll:
                    // The avatar popup appears only when FileTool.isSDExist reports storage,
                    // because the capture and crop files live under AppConfig.imageDir.
                    if (FileTool.isSDExist()) {
                        showPhotoPopup();
                        clickInfo.setLabel("修改头像");
                        MATool.getInstance().sendActionLog(context, label, "btn_click", JSONArray.toJSONString(clickInfo));
                    } else {
                        AppTool.tsMsg(UserInfoActivity.this.context, "请插入SD卡后再进行操作");
                    }
                    break;
                case R.id.xgmm_ll:
                    TranTool.toAct(UserInfoActivity.this.context, NXUserModifyPwdActivity.class);
                    clickInfo.setLabel("登录密码");
                    MATool.getInstance().sendActionLog(context, label, "btn_click", JSONArray.toJSONString(clickInfo));
                    break;
                case R.id.button_log_out:
                    // Unlike the other rows, logout closes this screen itself rather than opening
                    // another activity, after the session and user cache are cleared.
                    UserSession.logout();

                    /**
                     * 切换登录的用户，清除原来的用户缓存
                     */
                    CustomApplication.clearUserCache();
                    CustomApplication.isInitialized = true;
                    UserInfoActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    View.OnClickListener pickPhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closes any open AlertDialog before acting on the popup choice.
            if (dialog != null) {
                dialog.dismiss();
            }

            if (view.getId() == R.id.local_img_btn) {
                picPopup.dismiss();
                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                // The gallery pick is limited to images on external media, and the result comes
                // back under pickRequestCode.
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);
                startActivityForResult(pickIntent, pickRequestCode);
            } else if (view.getId() == R.id.photo_btn) {
                picPopup.dismiss();
                /** 拍照上传 */
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Makes sure imageDir exists and deletes the previous capture and crop files, so
                // the existence check in onActivityResult succeeds only for a new photo.
                FileTool.createDirPrefixx(AppConfig.imageDir);
                FileTool.delFile(AppConfig.imageDir + AppConfig.captureFileName);
                FileTool.delFile(AppConfig.imageDir + "temp_head_crop.jpg");
                // The camera writes the full image to this file rather than returning it, which is
                // why onActivityResult reads the path instead of data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(AppConfig.imageDir, AppConfig.captureFileName)));
                startActivityForResult(intent, cameraRequestCode);
            }
        }
    };

    class UserInfoCallback implements NetCallBack {

        @Override
        public void onError(Object... objects) {
            AppTool.tlMsg(context, "获取用户信息失败");
        }

        @Override
        public void onSuccess(Object... objects) {
            if (objects != null && objects[0] != null) {
                userInfo = (UserInfo) objects[0];
                UserSession.saveMobile(userInfo.getMobile());
                bindCachedUser();
            }
        }
    }

    NetCallBack uploadCallback = new NetCallBack() {
        @Override
        public void onError(Object... objects) {
            hideLoading();
            AppTool.tsMsg(context, objects[0] + "");
        }

        @Override
        public void onSuccess(Object... objects) {
            hideLoading();
            AppTool.tsMsg(context, "上传成功");
            UserSession.saveAvatarUrl(objects[0] + "");
        }
    };

}
