/*
 * Verifies a phone number for the signed-in user: the user requests an SMS code, then submits the
 * number, the original password and the code. requestSmsCode and submitVerify each validate input,
 * set needNewBind from their choice argument and call AccountService. A successful check marks the
 * cached UserInfo as mobile-checked. Replies asking to rebind open a two-button dialog whose left
 * button resubmits with "yes". A Timer drives a 60-second countdown through countdownHandler, and
 * isActive keeps late replies from showing popups after destruction.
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

import com.belvebex.zbmy.main.api.AccountService;
import com.belvebex.zbmy.main.model.ReturnInfo;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.crypto.CryptoTool;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowListener;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowOneButton;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowTwoButton;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class AuthenticationPhoneActivity extends BaseActivity {

	/**
	 * True when the request should rebind the number; it is set from the choice argument just
	 * before each sendSmsCode or checkMobile call.
	 */
	protected boolean needNewBind;

	private EditText mobileEdit;// 手机号

	private EditText codeEdit;// 验证码编辑框

	private EditText passwordEdit;// 原始密码 

	private PopupWindowTwoButton confirmDialog = null;

	private PopupWindowTwoButton resubmitDialog = null;

	private PopupWindowOneButton noticeDialog = null;

	private TextView submitText = null;// 提交按钮

	private Button getCodeButton = null;// 获取验证码

	/**
	 * Cleared in onDestroy so network replies arriving afterwards do not show popups on a closed
	 * screen.
	 */
	private boolean isActive = true;

	/**
	 * Stays "" until ConfirmYesListener sets it to "yes". The submit button passes it on, so from
	 * then on submissions also use needNewBind true.
	 */
	private String choice = "";

	private TextView countdownText;// 倒计时

	private int countdown = 60;

	private Timer countdownTimer;

	/**
	 * Created on the main thread, so the timer thread's messages update views there. msg.what
	 * carries the seconds left, and 0 swaps the countdown text back for the get-code button.
	 */
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				countdownTimer.cancel();
				countdownText.setVisibility(View.GONE);
				getCodeButton.setVisibility(View.VISIBLE);
			} else {
				countdownText.setText(msg.what + "秒后重新获取");
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.headLeft:
				goBack();
				break;
			case R.id.submit_tv:
				submitVerify(choice);
				break;
			case R.id.getIdentifyingCode:
				// This button always requests without rebinding; only ConfirmYesListener requests
				// with "yes".
				requestSmsCode("no");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Success shows the same notice and local flag update as submitVerify. A ReturnInfo status of
	 * "3" also opens the continue-or-cancel dialog besides the toast.
	 */
	NetCallBack verifyCallBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... objects) {
			hideLoading();
			showNoticeDialog(Html.fromHtml("手机号认证成功"), "当前认证的手机号"
					+ mobileEdit.getText().toString().trim(), "知道了");
			UserInfo uif = UserSession.getUserInfo();
			uif.setMobile_checked(true);
			UserSession.saveUserInfo(uif);
		}

		@Override
		public void onError(Object... objects) {
			hideLoading();
			String msg = "未知错误";
			if (ObjTool.isNotNull(objects)) {
				ReturnInfo info = (ReturnInfo) objects[0];
				if(ObjTool.isNotNull(info.getMessage())){
					msg = info.getMessage();
				}
				if ("3".equals(info.getStatus())) {
					showConfirmDialog(Html.fromHtml(info.getMessage()), Html.fromHtml(""), "继续认证", "取消认证");
				}
			}
			AppTool.tsMsg(context, "" + msg);
		}
	};

	NetCallBack sendCodeCallBack = new NetCallBack() {
		@Override
		public void onSuccess(Object... objects) {
			hideLoading();
		}

		@Override
		public void onError(Object... objects) {
			hideLoading();
			String msg = "未知错误";
			// The first argument is shown as the error text, turned into a string by
			// concatenation.
			if (ObjTool.isNotNull(objects)) {
				msg = objects[0] + "";
			}
			AppTool.tsMsg(context, "" + msg);
		}
	};

	/**
	 * The number must be non-empty and pass StringTool.validateMoblie before any request. Each
	 * failure shows its own message and returns without contacting the server.
	 */
	private void requestSmsCode(String choice) {
		if(!ObjTool.isNotNull(mobileEdit.getText().toString().trim())){
			AppTool.tlMsg(context, "手机号不能为空");
			return;
		}
		if(!StringTool.validateMoblie(mobileEdit.getText().toString().trim())){
			AppTool.tlMsg(context, "请输入正确的手机号");
			return;
		}
		showProgress("数据提交中...");
		if("yes".equals(choice)) {
			needNewBind = true;
		} else {
			needNewBind = false;
		}
		AccountService.getInstance().sendSmsCode(mobileEdit.getText().toString().trim(), needNewBind,
				new ResultCallback<SingleResult<String>>() {
					@Override
					public void onSuccess(SingleResult<String> result) {
						hideLoading();
						if (result != null) {
							AppTool.tsMsg(context, result.getMessage());
							// Only code 0 starts the countdown, but the server message is shown
							// either way.
							if (result.getCode() == 0) {
								startCountdown();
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

	private void submitVerify(String choice) {
		// validateInput stops at the first empty or invalid field, so nothing is sent until all
		// four checks pass.
		if(validateInput()){
			showProgress("数据提交中...");
			CryptoTool.encryptParams(new String[]{mobileEdit.getText().toString().trim(), passwordEdit.getText().toString().trim()});
			if("yes".equals(choice)) {
				needNewBind = true;
			} else {
				needNewBind = false;
			}
			AccountService.getInstance().checkMobile(mobileEdit.getText().toString().trim(),
					passwordEdit.getText().toString().trim(), codeEdit.getText().toString().trim(),
					needNewBind, new ResultCallback<SingleResult<String>>() {
						@Override
						public void onSuccess(SingleResult<String> result) {
							hideLoading();
							if (result != null) {
								// Saving the updated UserInfo means later reads from UserSession
								// see the phone as checked without another fetch.
								if (result.getCode() == 0) {
									showNoticeDialog(Html.fromHtml("手机号认证成功"), "当前认证的手机号"
											+ mobileEdit.getText().toString().trim(), "知道了");
									UserInfo uif = UserSession.getUserInfo();
									uif.setMobile_checked(true);
									UserSession.saveUserInfo(uif);
								} else if("20902".equals(result.getCode() + "")){
									showConfirmDialog(Html.fromHtml(result.getMessage()), Html.fromHtml(""), "继续认证", "取消认证");
								} else {
									AppTool.tlMsg(context, result.getMessage());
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
	}

	private boolean validateInput() {
		if(!ObjTool.isNotNull(mobileEdit.getText().toString().trim())){
			AppTool.tlMsg(context, "手机号不能为空");
			return false;
		}
		if(!StringTool.validateMoblie(mobileEdit.getText().toString().trim())){
			AppTool.tlMsg(context, "手机号码不符合规则");
			return false;
		}
		if(!ObjTool.isNotNull(passwordEdit.getText().toString().trim())){
			AppTool.tlMsg(context, "原始密码不能为空");
			return false;
		}
		if(!ObjTool.isNotNull(codeEdit.getText().toString().trim())){
			AppTool.tlMsg(context, "验证码不能为空");
			return false;
		}
		return true;	
	}

	protected void showConfirmDialog(Spanned title, Spanned content, String left_text, String right_text) {
		// Each show method reuses a popup built in initViews, refilling its text before centring
		// it over the header bar. None shows anything once isActive is false.
		if (isActive) {
			confirmDialog.initData(title, content, left_text, right_text);
			confirmDialog.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
		}
	}

	protected void showNoticeDialog(Spanned title, String content, String btn_text) {
		if (isActive) {
			noticeDialog.initData(title, content, btn_text);
			noticeDialog.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
		}
	}

	protected void showResubmitDialog(Spanned title, Spanned content, String leftText, String rightText) {
		if (isActive) {
			resubmitDialog.initData(title, content, leftText, rightText);
			resubmitDialog.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		mobileEdit = (EditText) findViewById(R.id.reg_mobile_et);
		codeEdit = (EditText) findViewById(R.id.reg_yzm_et);// 验证码
		countdownText = (TextView) findViewById(R.id.identifyingCode);
		submitText = (TextView) findViewById(R.id.submit_tv);// 认证按钮
		getCodeButton = (Button) findViewById(R.id.getIdentifyingCode);// 获取验证码
		passwordEdit = (EditText) findViewById(R.id.reg_password_et);
		// The three dialogs are built once and reused. noticeDialog closes the screen,
		// confirmDialog resubmits with rebinding, and resubmitDialog requests a code with
		// rebinding.
		noticeDialog = new PopupWindowOneButton((Activity) context, new ExitDialogListener());// 初始化认证成功后提示弹出框
		confirmDialog = new PopupWindowTwoButton((Activity) context, new ResubmitListener());// 认证不成功，重新认证弹出框
		resubmitDialog = new PopupWindowTwoButton((Activity) context, new ConfirmYesListener());

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_authentication_phone_num);
		initialize();
	}

	@Override
	public void onDestroy() {
		// Cancelling stops further ticks from reaching the handler once the screen is gone.
		if (this.countdownTimer != null) {
			this.countdownTimer.cancel();
		}
		this.isActive = false;
		super.onDestroy();
	}

	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		headerHolder.headTitleTv.setText("认证手机号");
		headerHolder.headLeftTv.setOnClickListener(clickListener);
		countdownText.setOnClickListener(clickListener);
		submitText.setOnClickListener(clickListener);
		getCodeButton.setOnClickListener(clickListener);
	}

	public void startCountdown() {
		countdownText.setVisibility(View.VISIBLE);
		getCodeButton.setVisibility(View.GONE);
		// Resetting to 60 restarts the count for a repeated request. The first tick fires at once
		// and then one follows each second.
		countdown = 60;
		countdownTimer = new Timer();
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The post-decrement sends the current value, so the handler gets 60, 59, … 1,
				// then 0, when it cancels this timer.
				countdownHandler.sendEmptyMessage(countdown--);
			}
		}, 0, 1000);
	}

	/**
	 * context must be set before initViews, which casts it to Activity to build the popups.
	 * initViews must come before setupHeaderBar, which attaches listeners to the views found
	 * there.
	 */
	void initialize() {
		context = this;
		this.initViews();
		this.setupHeaderBar();
	}

	class ExitDialogListener implements PopupWindowListener {
		@Override
		public void forkListener(float xPos, float yPos) {
			ContentNavigator.handleClick(context, xPos, yPos);
		}

		@Override
		public void leftButListener(float xPos, float yPos, Object tag) {
			ContentNavigator.handleClick(context, xPos, yPos);
			ContentNavigator.handleClick(context, xPos, yPos);
			// Dismissing the success notice with its button ends the screen.
			finish();
		}

		@Override
		public void rightButListener(float xPos, float yPos) {
			ContentNavigator.handleClick(context, xPos, yPos);
		}
	}

	class ResubmitListener implements PopupWindowListener {// 认证不通过，重新认证提示窗

		@Override
		public void forkListener(float xPos, float yPos) {
			ContentNavigator.handleClick(context, xPos, yPos);
		}

		@Override
		public void leftButListener(float xPos, float yPos, Object tag) {
			ContentNavigator.handleClick(context, xPos, yPos);
			// Retries the same inputs with needNewBind true after the user chooses to continue.
			submitVerify("yes");
		}

		@Override
		public void rightButListener(float xPos, float yPos) {
			ContentNavigator.handleClick(context, xPos, yPos);
		}
	}

	class ConfirmYesListener implements PopupWindowListener {// 获取验证码提示框

		@Override
		public void forkListener(float xPos, float yPos) {
			ContentNavigator.handleClick(context, xPos, yPos);
		}

		@Override
		public void leftButListener(float xPos, float yPos, Object tag) {
			ContentNavigator.handleClick(context, xPos, yPos);
			choice = "yes";
			requestSmsCode(choice);

		}

		@Override
		public void rightButListener(float xPos, float yPos) {
			ContentNavigator.handleClick(context, xPos, yPos);
		}
	}
}
