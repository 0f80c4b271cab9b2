/*
 * Lets a user reset a forgotten password in two steps: request a verification code for a phone
 * number or email, then submit that code with a new password. The code button's listener picks the
 * account type and calls BookmarkApi. Its callback shows a popup and starts a 60-second countdown
 * that hides the button, with a Timer thread feeding the seconds left to a main-thread Handler.
 * Submitting validates the fields, encrypts the account and password and runs ResetPasswordTask,
 * whose callback logs the user out and closes the screen. The account type chosen when the code is
 * requested is shared with the submit step, and initViews must run before setupHeaderBar, which
 * wires the listeners and creates the popup.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.crypto.CryptoTool;
import com.belvebex.zbmy.main.task.api.BookmarkApi;
import com.belvebex.zbmy.main.task.ResetPasswordTask;
import com.belvebex.zbmy.main.model.ReturnInfo;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowListener;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowOneButton;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 忘记密码
 */
public class NXFindPwdActivity extends BaseActivity{

    private String mobile,verifyCode,password,repassword;
    private EditText mobileEt,verifyCodeEt,passwordEt,repasswordEt;
    private TextView countdownTv,submitTv;
    private Button identifyingCodeBtn;
    /**
     * Created in setupHeaderBar; showDialog dereferences it, so no dialog may be shown before the
     * header is set up.
     */
    private PopupWindowOneButton popupWindow = null;
    /**
     * Cleared in onDestroy so that a verification-code reply arriving after the screen is gone
     * does not try to show the popup.
     */
    private boolean showPopup=true;
    /**
     * Also sent with the reset request, so if no code was requested in this session the reset goes
     * out with "email".
     */
    private String accountType = "email";
    private Timer countdownTimer;
    private int countdownSeconds = 60;
    private OnClickInfo clickInfo = new OnClickInfo();
    /**
     * Built on the thread that constructs the activity, so messages sent from the timer thread are
     * handled on the UI thread, where the views may be touched; each message's what is the number
     * of seconds left.
     */
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The last tick carries 0: stop the timer and swap the countdown text back for the
            // request button.
            if(msg.what==0){
                countdownTimer.cancel();
                countdownTv.setVisibility(View.GONE);
                identifyingCodeBtn.setVisibility(View.VISIBLE);
            }else{
                countdownTv.setText(msg.what + "秒后重新获取");
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.submit_tv:
                    submit();
                    break;
                case R.id.getIdentifyingCode:
                    // accountType starts as "email" and switches to "mobile" only when the number
                    // validates. Any other entry sets it to "email".
                    if(ObjTool.isNotNull(mobileEt.getText().toString().trim())){
                        if(StringTool.validateMoblie(mobileEt.getText().toString().trim())){
                            accountType = "mobile";
                        }else{
                            accountType = "email";
                        }
                        showProgress("数据提交中....");
                        // The account goes out untrimmed here, although the checks above used the
                        // trimmed text.
                        BookmarkApi.getInstance().sendVerifyCode(mobileEt.getText().toString(), accountType, "change", identifyCallBack);
                    }else{
                        AppTool.tlMsg(context, "手机号不能为空");
                    }
                    break;
            }
        }
    };

    ResultCallback<ReturnInfo> identifyCallBack = new ResultCallback<ReturnInfo>(){
        @Override
        public void onSuccess(ReturnInfo bean) {
            hideLoading();
            if(ObjTool.isNotNull(bean)){
                if(bean.isState()){
                    // Code 0 means the code was sent: show the server's message and lock the
                    // button for the countdown.
                    if(bean.getCode()==0){
                        showDialog(Html.fromHtml(""), bean.getMessage(), "知道了");
                        startCountdown();
                    }else{
                        if("2".equals(bean.getStatus())){//提示
                            showDialog(Html.fromHtml(""), bean.getMessage(), "知道了");
                        }
                        // Every nonzero code is also toasted, so a reply with status "2" shows
                        // both the popup and a toast.
                        AppTool.tlMsg(context,bean.getMessage());
                    }
                }else{
                    AppTool.tlMsg(context, bean.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call call, Exception exception) {
            hideLoading();
            AppTool.tlMsg(context, "网络连接失败");
        }
    };

    NetCallBack resetCallBack = new NetCallBack(){
        @Override
        public void onError(Object... args) {
            hideLoading();
            // Expects the task to pass a ReturnInfo as the first argument on error; its message is
            // shown as is.
            ReturnInfo returnInfo=(ReturnInfo)args[0];
            AppTool.tsMsg(context,returnInfo.getMessage());
        }
        @Override
        public void onSuccess(Object... args) {
            hideLoading();
            AppTool.tsMsg(context,"修改密码成功,请重新登录");
            // The session is cleared because the old password no longer holds; the action log
            // afterwards uses the label set in initAll.
            UserSession.logout();
            finish();
            clickInfo.setLabel("改密码");
            MATool.getInstance().sendActionLog(context,label,"btn_click", JSONHelper.toJSON(clickInfo).toString());
        }
    };

    /**
     * 提交修改密码
     */
    private void submit(){
        mobile = mobileEt.getText().toString().trim();
        verifyCode = verifyCodeEt.getText().toString().trim();
        password = passwordEt.getText().toString().trim();
        repassword = repasswordEt.getText().toString().trim();
        String msg = validateInput();
        if(ObjTool.isNotNull(msg)){
            AppTool.tsMsg(context, msg);
        }else {
            // The account and the new password, twice, go through CryptoTool as one array, and the
            // result travels as the task's first argument; the verification code is passed on as
            // entered.
            String encyMobile = CryptoTool.encrypt(new String[]{mobile,password,password});
            showProgress("数据提交中...");
            new ResetPasswordTask(resetCallBack).execute(encyMobile, "change", accountType, verifyCode);
        }
    }

    /**
     * 验证输入
     * @return 错误提示，输入无误时为 null
     */
    private String validateInput(){
        // Checks in order and returns the first failure, so an empty account wins over password
        // errors: "" with mismatched passwords yields the empty-number message.
        String msg = null;
        if(!ObjTool.isNotNull(mobile)){
            msg = "手机号不能为空";
        }else if(!ObjTool.isNotNull(repassword)||!ObjTool.isNotNull(password)){
            msg = "密码不能为空";
        }else if(!password.equals(repassword)){
            msg = "两次输入密码不一致";
        }
        return msg;
    }

    /**
     * Shows only while the activity is alive, centered over the window using the header bar as
     * anchor.
     */
    protected void showDialog(Spanned spanned, String message, String buttonName){
        if(showPopup) {
            popupWindow.initData(spanned, message,buttonName);
            popupWindow.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        mobileEt = (EditText) findViewById(R.id.reg_mobile_et);
        verifyCodeEt = (EditText) findViewById(R.id.reg_yzm_et);
        passwordEt = (EditText) findViewById(R.id.reg_pwd_et);
        repasswordEt = (EditText) findViewById(R.id.reg_repwd_et);
        submitTv = (TextView) findViewById(R.id.submit_tv);
        countdownTv = (TextView) findViewById(R.id.identifyingCode);
        identifyingCodeBtn = (Button) findViewById(R.id.getIdentifyingCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_find_pwd);
        initAll();
    }

    @Override
    public void onDestroy() {
        showPopup = false;
        // Cancelling the timer stops ticks from reaching the Handler after destruction; it is null
        // if no code was ever requested.
        if(countdownTimer != null){
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setupHeaderBar() {
        super.setupHeaderBar();
        headerHolder.headTitleTv.setText("找回密码");
        popupWindow = new PopupWindowOneButton((Activity) context,
                new PopupActionListener());
        submitTv.setOnClickListener(clickListener);
        identifyingCodeBtn.setOnClickListener(clickListener);
    }

    /**
     * Shows the countdown text and hides the button before scheduling, and resets the counter to
     * 60 on every call.
     */
    public void startCountdown(){
        countdownTv.setVisibility(View.VISIBLE);
        identifyingCodeBtn.setVisibility(View.GONE);
        countdownSeconds = 60;
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Sends, then decrements, starting at once and repeating every 1000 ms: messages
                // go 60, 59, … 0, so the button returns about 60 seconds later, after 61 messages.
                countdownHandler.sendEmptyMessage(countdownSeconds--);
            }
        }, 0, 1000);
    }

    /**
     * context and label must be set first, since setupHeaderBar builds the popup with context and
     * wires listeners onto views found by initViews.
     */
    void initAll(){
        context = this;
        label = getResources().getString(R.string.NXUserModifyPwdActivity);
        initViews();
        setupHeaderBar();
    }

    /**
     * Every popup button routes the same way, opening content by the given cid and type.
     */
    class PopupActionListener implements PopupWindowListener {
        @Override
        public void forkListener(float cid,float type) {
            ContentNavigator.navigate(context,cid,type);
        }

        @Override
        public void rightButListener(float cid, float type) {
            ContentNavigator.navigate(context,cid,type);
        }

        @Override
        public void leftButListener(float cid, float type, Object extra) {
            ContentNavigator.navigate(context,cid,type);
        }
    }
}
