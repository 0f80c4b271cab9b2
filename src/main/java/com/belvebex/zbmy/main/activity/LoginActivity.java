/*
 * Drives the login screen: account and password login through AccountService, Sina Weibo
 * authorization through ShareSDK followed by an open-ID login task, and a graphic captcha fetched
 * through VerifyCodeTask. Click handlers write the shared fields (account, password,
 * encryptedCredentials, openId, platformName, platformUserId), and the network callbacks read them
 * back when building the saved UserInfo. Every successful path stores the user with UserSession. A
 * password login then closes the screen through finishLogin, while an open-ID login first shows a
 * popup that either opens the nickname screen or calls finishLogin. onCreate reads the push extras
 * before initAll, which binds the views before any listener is attached to them.
 */
package com.belvebex.zbmy.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.jalrirex.protollib.model.LoginInfo;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.crypto.CryptoTool;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.api.AccountService;
import com.belvebex.zbmy.main.net.SinaLoginTask;
import com.belvebex.zbmy.main.net.ThirdPartyLoginTask;
import com.belvebex.zbmy.main.net.VerifyCodeTask;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowListener;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowTwoButton;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.BitmapUtil;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 登录类
 */
public class LoginActivity extends BaseActivity
{
    EditText accountEdit;
    /**
     * Filled from the "isPush" extra in onCreate and possibly null afterwards; finishLogin
     * compares it from the literal side, so null simply means no push navigation.
     */
    String pushFlag = "";
    String pushUrl = "";
    EditText pwdEdit;
    TextView loginSubmitTv;
    TextView forgetPwdTv;
    TextView registrationTv;
    ImageView sinaLoginIcon;
    ImageView tencentLoginIcon;
    ImageView weixinLoginIcon;

    /**
     * Rebuilt on every captcha refresh or login attempt; the two paths use different CryptoTool
     * methods on the same account and password pair.
     */
    String encryptedCredentials = "";

    String account;
    String password;
    /**
     * These three stay null until a Sina authorization completes; from then on every success
     * callback copies openId and platformName onto the saved user, including a later password
     * login.
     */
    String openId = null;
    String platformName = null;
    String platformUserId = null;

    /**
     * Returned through setResult only when a password login succeeds with code 0.
     */
    final int loginResultCode = 0x01;
    private LinearLayout yzmLayout = null;
    private EditText yzmEdit = null;
    private ImageView verificationImage = null;
    private TextView changeOtherTv = null;
    private PopupWindowTwoButton twoButtonPopup = null;
    protected OnClickInfo clickInfo = new OnClickInfo();

    /**
     * The left button opens the nickname screen without finishing this activity; the right button
     * and the close fork both run finishLogin.
     */
    class PopupActionListener implements PopupWindowListener
    {

        @Override
        public void leftButListener(float x, float y, Object obj)
        {
            TranTool.toAct(context, UserModifyNickNameActivity.class);
        }

        @Override
        public void rightButListener(float x, float y)
        {
            finishLogin();
        }

        @Override
        public void forkListener(float x, float y)
        {
            finishLogin();
        }
    }

    /**
     * Only what == 0x01 is handled, by showing the progress text; both open-ID login methods post
     * it just before starting their tasks.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message message)
        {
            switch (message.what)
            {
                case 0x01:
                    showProgress("自动登录中...");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 按钮监听
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Ids are compared in order and the first matching branch runs, so each tap triggers
            // at most one action.
            if (v.getId() == R.id.login_submit_tv)
            {
                login();
            }
            else if (v.getId() == R.id.headLeft)
            {
                finish();
            }
            else if (v.getId() == R.id.forget_pwd_tv)
            {
                TranTool.toAct(context, NXFindPwdActivity.class);
                clickInfo.setLabel("忘记密码");
                MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());
            }
            else if (v.getId() == R.id.registration)
            {
                TranTool.toAct(context, RegActivity.class);
                clickInfo.setLabel("注册");
                MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());
            }
            else if (v.getId() == R.id.sina_wb_iv)
            {
                // Any existing session is cleared before authorization, so the user saved
                // afterwards comes from the new open ID.
                if (UserSession.isLoggedIn())
                {
                    UserSession.logout();
                }
                loginWithSinaWeibo();
            }
            else if (v.getId() == R.id.tx_wb_iv)
            {
                if (UserSession.isLoggedIn())
                {
                    UserSession.logout();
                }
                loginWithTencentWeibo();
            }
            else if (v.getId() == R.id.headLeft)
            {
                goBack();
            }
            else if (v.getId() == R.id.change_other)
            {
                // Re-requests the captcha image with whatever is currently typed in the two
                // fields.
                refreshCaptcha();
            }
        }
    };

    /**
     * context and label must be set first, because the click handlers and analytics calls read
     * them; initViews must run before setupHeaderBar, which attaches listeners to the views it
     * finds.
     */
    void initAll()
    {
        context = this;
        label = getResources().getString(R.string.LoginActivity);
        initViews();
        setupHeaderBar();
    }
    
    /**
     * 获取图形验证码
     */
    protected void refreshCaptcha()
    {
        // Unlike login, the text is not trimmed here, and the request proceeds when at least one
        // of the two fields is non-empty.
        account = accountEdit.getText().toString();
        password = pwdEdit.getText().toString();
        if (ObjTool.isNotNull(account) || ObjTool.isNotNull(password))
        {
            // The server receives the encrypted pair together with the plain account.
            encryptedCredentials = CryptoTool.encryptCaptchaParams(new String[] { account, password });
            new VerifyCodeTask(new NetCallBack(){

                @Override
                public void onError(Object... obj)
                {
                    // The first callback argument is shown as the error text.
                    AppTool.tlMsg(context, "" + obj[0]);
                }

                @Override
                public void onSuccess(Object... obj)
                {
                    // The first result is Base64 text, decoded to bytes and then to a bitmap for
                    // the captcha view.
                    verificationImage.setImageBitmap(BitmapUtil.getBitmapFromByte(StringTool.getFromBASE64(obj[0] + "")));
                }
                
            }).execute(encryptedCredentials, account);
        }
        else 
        {
            AppTool.tsMsg(context, "用户名或密码不能为空");
        }
    }

    /**
     * 账号密码登录
     */
    private void login()
    {
        // Read even while the captcha row is hidden, in which case it is normally an empty string.
        String yzm = yzmEdit.getText().toString().trim();
        account = accountEdit.getText().toString().trim();
        password = pwdEdit.getText().toString().trim();
        if (ObjTool.isNotNull(account) && ObjTool.isNotNull(password))
        {
            encryptedCredentials = CryptoTool.encryptLoginParams(new String[] { account, password });
            // Once either platform field is set, both must be present, or the attempt is refused
            // with a message; with neither set, it is a plain password login. Both branches make
            // the same service call, and the platform fields only affect the user saved in the
            // callback.
            if (ObjTool.isNotNull(platformName) || ObjTool.isNotNull(openId))
            {
                if (ObjTool.isNotNull(platformName) && ObjTool.isNotNull(openId))
                {
                    showProgress("登录中...");
                    AccountService.getInstance().login(encryptedCredentials,yzm, loginResultCallback);
                }
                else
                {
                    AppTool.tsMsg(context, "Platform为空或openID为空,无法登录");
                }
            }
            else
            {
                showProgress("登录中...");
                AccountService.getInstance().login(encryptedCredentials,yzm, loginResultCallback);
            }
            
        }
        else
        {
            AppTool.tsMsg(context, "用户名或密码不能为空");
        }
    }

    @Override
    public void initViews()
    {
        // The base class runs first, then each widget is looked up in the act_login layout set in
        // onCreate.
        super.initViews();
        accountEdit = (EditText) findViewById(R.id.login_account_et);
        pwdEdit = (EditText) findViewById(R.id.login_pwd_et);
        loginSubmitTv = (TextView) findViewById(R.id.login_submit_tv);
        forgetPwdTv = (TextView) findViewById(R.id.forget_pwd_tv);
        registrationTv = (TextView) findViewById(R.id.registration);
        sinaLoginIcon = (ImageView) findViewById(R.id.sina_wb_iv);
        tencentLoginIcon = (ImageView) findViewById(R.id.tx_wb_iv);
        weixinLoginIcon = (ImageView) findViewById(R.id.wx_iv);
        yzmEdit = (EditText) findViewById(R.id.login_yzm_et);
        changeOtherTv = (TextView) findViewById(R.id.change_other);
        yzmLayout = (LinearLayout) findViewById(R.id.linearLayout_yzm);
        verificationImage = (ImageView) findViewById(R.id.verification);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        // Either extra may be absent, leaving the field null.
        pushFlag = getIntent().getStringExtra("isPush");
        pushUrl = getIntent().getStringExtra("url");
        initAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Adds nothing; key handling is left entirely to the base class.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 腾讯微博登录，当前为空实现
     */
    private void loginWithTencentWeibo()
    {
    }

    /**
     * 使用新浪微博开放ID登录
     */
    private void loginWithSinaWeibo()
    {
        // onError and onCancel are empty, so a failed or cancelled authorization leaves the screen
        // unchanged with no message. onComplete reads the user id from the platform's stored data;
        // a non-empty id becomes both openId and platformUserId, with platformName set to
        // PLATFORMS[1], and the Sina open-ID login then starts.
        Platform p = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        p.setPlatformActionListener(new PlatformActionListener()
        {
            public void onError(Platform platform, int action, Throwable throwable)
            {
            }

            public void onComplete(Platform platform, int action, HashMap<String, Object> res)
            {
                String id = platform.getDb().getUserId();
                if (ObjTool.isNotNull(id))
                {
                    openId = id;
                    platformName = AppConfig.PLATFORMS[1];
                    platformUserId = id;
                    loginWithSinaOpenId();
                }
            }

            public void onCancel(Platform platform, int action)
            {
            }
        });
        p.authorize();
    }

    /**
     * 使用腾讯开放ID登录
     */
    void loginWithTencentOpenId()
    {
        // The request sends PLATFORMS[0] together with openId and platformUserId, and
        // thirdPartyCallback receives the result.
        messageHandler.sendEmptyMessage(0x01);
        new ThirdPartyLoginTask(thirdPartyCallback).execute(openId, AppConfig.PLATFORMS[0], platformUserId);
    }

    /**
     * 使用新浪开放ID登录
     */
    void loginWithSinaOpenId()
    {
        // Sends PLATFORMS[1], the same value loginWithSinaWeibo stored in platformName, so the
        // request and the saved user carry the same platform.
        messageHandler.sendEmptyMessage(0x01);
        new SinaLoginTask(sinaCallback).execute(openId, AppConfig.PLATFORMS[1], platformUserId);
    }

    /**
     * On success the user is stamped with openId and platformName and saved, and askNickname runs
     * instead of closing the screen; onAuthorized only hides the progress indicator and shows a
     * toast, and onSuccess does nothing.
     */
    SinaLoginTask.SinaLoginCallback sinaCallback = new SinaLoginTask.SinaLoginCallback()
    {

        @Override
        public void onLoginSuccess(UserInfo user)
        {
            hideLoading();
            user.openID = openId;
            user.platform = platformName;
            UserSession.saveUser(user);
            AppTool.tsMsg(context, "登录成功");
            askNickname();
        }

        @Override
        public void onAuthorized(String sinaName)
        {
            hideLoading();
            AppTool.tsMsg(context, "授权成功");
        }

        @Override
        public void onError(Object... obj)
        {
            hideLoading();
            AppTool.tsMsg(context, obj[0] + "");
        }

        @Override
        public void onSuccess(Object... obj)
        {
        }

    };

    /**
     * Mirrors sinaCallback for ThirdPartyLoginTask: the same field stamping, saving and nickname
     * prompt on success.
     */
    ThirdPartyLoginTask.ThirdPartyLoginCallback thirdPartyCallback = new ThirdPartyLoginTask.ThirdPartyLoginCallback()
    {

        @Override
        public void onLoginSuccess(UserInfo user)
        {
            hideLoading();
            user.openID = openId;
            user.platform = platformName;
            UserSession.saveUser(user);
            AppTool.tsMsg(context, "登录成功");
            askNickname();
        }

        @Override
        public void onAuthorized(String qqName)
        {
            hideLoading();
            AppTool.tsMsg(context, "授权成功");
        }

        @Override
        public void onError(Object... obj)
        {
            hideLoading();
            AppTool.tsMsg(context, obj[0] + "");
        }

        @Override
        public void onSuccess(Object... obj)
        {

        }

    };

    ResultCallback<SingleResult<UserInfo>> loginResultCallback = new ResultCallback<SingleResult<UserInfo>>()
    {
        @Override
        public void onResult(SingleResult<UserInfo> netResult)
        {
            hideLoading();
            // A null result only hides the progress indicator, with no message.
            if (ObjTool.isNotNull(netResult))
            {
                if(netResult.getCode()==0){
                	UserInfo user = netResult.getData();
                	user.openID = openId;
                    user.platform = platformName;
                    UserSession.saveUser(user);
                    AppTool.tsMsg(context, "登录成功");
                    // setResult is called before finishLogin so the caller receives
                    // loginResultCode when this activity finishes.
                    setResult(loginResultCode);
                    finishLogin();				
                    //统计登录
                    LoginInfo logInfo = new LoginInfo();
                    logInfo.setResult("1");
        			// Logged with result "1" only for code 0; any other server code produces no
        			// login log.
        			MATool.getInstance().sendActionLog(context, label, "login", JSONHelper.toJSON(logInfo).toString());
                }else if(netResult.getCode()==20207){
                	// 需要图形验证码：显示输入框和验证码图片
                	yzmLayout.setVisibility(View.VISIBLE);
                	// This branch reveals the captcha row and decodes the Base64 image returned in
                	// the data.
                	String str = netResult.getData().getImageCode();
                	verificationImage.setImageBitmap(BitmapUtil.getBitmapFromByte(StringTool.getFromBASE64(str)));
                }

                // Runs for every non-null result, so a successful login shows the server message
                // after the "登录成功" toast.
                AppTool.tsMsg(context, netResult.getMessage());
            }
        }
        
        @Override
        public void onFailure(Call call, Exception e)
        {
            hideLoading();
            AppTool.tsMsg(context, "请检查网络设置");
            
            // 统计登录
            LoginInfo logInfo = new LoginInfo();
            // A transport failure is logged with result "0", in contrast to success, which is
            // logged with "1".
            logInfo.setResult("0");
            MATool.getInstance().sendActionLog(context, label, "login", JSONHelper.toJSON(logInfo).toString());

        }
        

    };

    /**
     * After a third-party login the nickname is the platform's: offers to change it (PopupActionListener).
     */
    void askNickname()
    {
        // Anchored at the center of the decor view; the button actions are handled by
        // PopupActionListener.
        twoButtonPopup = new PopupWindowTwoButton(this, Html.fromHtml("温馨提示"), Html.fromHtml("是否修改昵称?"), "修改昵称", "暂不修改", new PopupActionListener());
        twoButtonPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    void finishLogin()
    {
        // A push launch navigates to pushUrl before closing, so the pushed content opens right
        // after login.
        if ("isPush".equals(pushFlag))
        {
            ContentNavigator.open(this, pushUrl, "", "", "", "");
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the decor view's window token before finish removes the
        // window.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        finish();
    }

    @Override
    public void setupHeaderBar()
    {
        // This depends on initViews having run, because it dereferences every bound view; all of
        // those views share clickListener.
        super.setupHeaderBar();
        headerHolder.headTitleTv.setText("登录");
        headerHolder.headLeftTv.setOnClickListener(clickListener);
        loginSubmitTv.setOnClickListener(clickListener);
        forgetPwdTv.setOnClickListener(clickListener);
        registrationTv.setOnClickListener(clickListener);
        sinaLoginIcon.setOnClickListener(clickListener);
        tencentLoginIcon.setOnClickListener(clickListener);
        weixinLoginIcon.setOnClickListener(clickListener);
        changeOtherTv.setOnClickListener(clickListener);
    }

}
