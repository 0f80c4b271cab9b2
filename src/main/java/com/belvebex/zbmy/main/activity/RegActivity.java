/*
 * Registers a new account: the user enters a mobile number, an SMS code, the password twice and an
 * optional invitation code, then must tick the agreement box before submitting. Requesting a code
 * runs VerifyCodeTask. On success it starts a 60-second countdown: a Timer thread posts each
 * remaining second to countdownHandler, which swaps the request button for a label and back again.
 * Submission checks the fields in a fixed order, encrypts the mobile number and password with
 * CryptoTool and runs RegisterTask. Its netCallBack then picks a success popup by region. The
 * listeners and popups are wired in setupHeaderBar, so init must call initViews before it.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.crypto.CryptoTool;
import com.belvebex.zbmy.main.model.ReturnInfo;
import com.belvebex.zbmy.main.net.RegisterTask;
import com.belvebex.zbmy.main.net.VerifyCodeTask;
import com.belvebex.zbmy.main.util.ClickUtil;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowListener;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowOneButton;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowOneImageView;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;

import java.util.Timer;
import java.util.TimerTask;

public class RegActivity extends BaseActivity {
	
	private EditText pwdEt;
	private EditText repwdEt;
	private EditText mobileEt;
	private EditText yzmEt;
	private EditText referralEt;	//邀请码
	TextView protocolTv;
	TextView submitTv;
	
	String pwd;
	String rePwd;
	String yzm;
	String mobile;
	String referral; //邀请码
	/**
	 * Holds the CryptoTool output built in submitReg from mobile and password; it is the first
	 * argument passed to RegisterTask.
	 */
	String encryptedPwd = "";
	/**
	 * Region-1 success popup; clicks on it go to ImagePopupListener, and it is built in
	 * setupHeaderBar once context is set.
	 */
	private PopupWindowOneImageView imagePopup = null;
	
	private Button identifyingCodeBtn=null;
	private TextView identifyingCodeTv=null;
	//checkbox
	private CheckBox agreeCheckBox=null;

	private Timer countdownTimer;
	/**
	 * Cleared in onDestroy so that showDialog stops showing popups once the activity is going
	 * away.
	 */
	private boolean isActive=true;

	private PopupWindowOneButton sharePopup=null;
	/**
	 * Seconds left before another code may be requested; it is decremented on the Timer thread and
	 * reset to 60 by startCountdown.
	 */
	private int countdown=60;

	/**
	 * 统计需要的参数
	 */
	private OnClickInfo clickInfo = new OnClickInfo();

	/**
	 * Created on the main thread as a field, so timer messages are handled here, where views may
	 * be touched; msg.what carries the remaining seconds.
	 */
	private Handler countdownHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {

			// Zero is the last tick: the timer is stopped and the request button comes back. Any
			// other value only updates the label text.
			if (msg.what==0) {
				countdownTimer.cancel();
				identifyingCodeTv.setVisibility(View.GONE);
				identifyingCodeBtn.setVisibility(View.VISIBLE);
			} else {
				identifyingCodeTv.setText(msg.what+"秒后重新获取");
			}
		}
	};

	// ---------------------------- Activity Events -----------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reg);
		init();
	}
	
	@Override
	public void onDestroy(){
		// Set before the timer is cancelled so that no dialog is shown while the activity is being
		// destroyed.
		isActive=false;
		if(null!=countdownTimer)countdownTimer.cancel();
		super.onDestroy();
	}

	// ---------------------------- Override Methods -----------------------------------
	@Override
	public void setupHeaderBar(){
		super.setupHeaderBar();
		headerHolder.headTitleTv.setText("注册");
		headerHolder.headLeftTv.setOnClickListener(clickListener);
		// These views are found in initViews, which init calls first; in the other order these
		// calls would hit null fields.
		protocolTv.setOnClickListener(clickListener);
		submitTv.setOnClickListener(clickListener);
		identifyingCodeBtn.setOnClickListener(clickListener);
		// Both popups take the activity context assigned in init, so it must already be set.
		sharePopup=new PopupWindowOneButton((Activity) context,new SharePopupListener());
		imagePopup=new PopupWindowOneImageView((Activity) context, new ImagePopupListener());
	}

	@Override
	public void initViews() {
		super.initViews();
		
		pwdEt=(EditText) findViewById(R.id.reg_pwd_et);
		repwdEt=(EditText) findViewById(R.id.reg_repwd_et);
		mobileEt=(EditText) findViewById(R.id.reg_mobile_et);
		yzmEt=(EditText) findViewById(R.id.reg_yzm_et);
		referralEt=(EditText) findViewById(R.id.reg_referral); //邀请码输入
		protocolTv=(TextView) findViewById(R.id.reg_protocol_tv);
		protocolTv.setText("《用户注册协议》");
		submitTv=(TextView) findViewById(R.id.reg_submit_tv);
		identifyingCodeBtn = (Button)findViewById(R.id.getIdentifyingCode);
		identifyingCodeTv = (TextView)findViewById(R.id.identifyingCode);
		agreeCheckBox = (CheckBox) findViewById(R.id.checkBox_agree);

	}

	public void startCountdown(){
		// Hides the request button so no second request can start while the countdown runs.
		identifyingCodeTv.setVisibility(View.VISIBLE);
		identifyingCodeBtn.setVisibility(View.GONE);
		countdown=60;
		// A new Timer is made on each call, because cancel() was called on the old one when the
		// countdown ended.
		countdownTimer=new Timer();
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The post-decrement sends the current value before lowering it: with period 1000
				// ms and no delay, ticks send 60, 59, … 1, 0, and the tick that sends 0 makes the
				// handler cancel the timer.
				countdownHandler.sendEmptyMessage(countdown--);
			}
		}, 0, 1*1000);
	}
	//	--------------------------------- Private Methods ------------------------------------>

	void init() {
		context = this;
		label=getResources().getString(R.string.RegActivity);
		// Views must exist before setupHeaderBar attaches listeners and builds popups.
		initViews();
		setupHeaderBar();
	}
	
	private void submitReg() {
		pwd = pwdEt.getText().toString().trim();
		rePwd =	repwdEt.getText().toString().trim();
		yzm =	yzmEt.getText().toString().trim();
		mobile = mobileEt.getText().toString().trim();
		referral = referralEt.getText().toString().trim(); //邀请码

		// Checks run in order and stop at the first failure: agreement, mobile present and valid,
		// code present, password length, then passwords match; only one toast is shown per tap.
		if (agreeCheckBox.isChecked()==false){
			AppTool.tlMsg(context, "请先阅读并同意《用户注册协议》");
			return;
		}
		if(!ObjTool.isNotNull(mobile)){
			AppTool.tlMsg(context, "手机号不能为空");
			return;
		}else if (!StringTool.validateMoblie(mobile)) {
			AppTool.tlMsg(context, "请输入正确的手机号");
			return;
		}
		if(!ObjTool.isNotNull(yzm)){
			AppTool.tlMsg(context, "验证码不能为空");
			return;
		}
		// Accepts lengths from 6 to 16 after trimming.
		if (pwd.length()<6||pwd.length()>16) {
			AppTool.tlMsg(context, "密码请输入6到16位字符");
			return;
		}
		if (!pwd.equals(rePwd)) {
			AppTool.tlMsg(context, "两次输入密码不一致");
			return;
		}else {
			showProgress("数据提交中...");
			// The password is passed twice with the mobile number; the combined result goes into
			// encryptedPwd.
			encryptedPwd = CryptoTool.encrypt(new String[]{mobile,pwd,pwd});
			// Argument order is encrypted value, mobile, code, invitation code (may be an empty
			// string after trim) and the "reg" marker; the result comes back through netCallBack.
			new RegisterTask(
					netCallBack).execute(encryptedPwd,mobile,yzm,referral,"reg"); //referral邀请码
		}
	}

	protected void showDialog(Spanned text, String text1, String text2){
		// Skips showing when the activity has been destroyed.
		if(isActive){
			sharePopup.initData(text,text1,text2);
			// headerBar is used only as the anchor window for a centered popup.
			sharePopup.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
		}
	}


	protected void showRegSuccess(){
		// Inline HTML colours the number in the message; the drawable is the button image for the
		// share action handled by ImagePopupListener.
		imagePopup.initData(Html.fromHtml("注册成功"),Html.fromHtml("恭喜获得<font color=\"#e22d1e\">100</font>个小绿羊"),R.drawable.anniu_fenxiang);
		imagePopup.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
	}

	// ---------------------------------Inner Classes ---------------------------------------->

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.headLeft:
					goBack();
					break;
				case R.id.getIdentifyingCode:
					// Only the trimmed length is checked here, with exactly 11 characters
					// required, unlike submitReg, which also calls StringTool.validateMoblie.
					if(mobileEt.getText().toString().trim().length()==11){
						showProgress("数据提交中....");
						new VerifyCodeTask(new NetCallBack(){
							@Override
							public void onError(Object... params) {
								hideLoading();
								// With no params, only the loading indicator is hidden and nothing
								// is shown to the user.
								if(ObjTool.isNotNull(params)){
									ReturnInfo info=(ReturnInfo)params[0];
									// Code 20303 shows its message in the one-button dialog; any
									// other error code shows the message as a toast.
									if(info.getCode()==20303){
										showDialog(Html.fromHtml(""),info.getMessage(),"知道了");
									}else{
										AppTool.tlMsg(context, info.getMessage());
									}

								}
							}

							@Override
							public void onSuccess(Object... params) {
								ReturnInfo info=(ReturnInfo)params[0];
								hideLoading();
								// The countdown starts only when the server reports success, so a
								// failed request leaves the button usable.
								if (info.isState()) {
									showDialog(Html.fromHtml(""),info.getMessage(),"知道了");
									startCountdown();
								}else{
									AppTool.tlMsg(context, info.getMessage());
								}
							}}).execute(mobileEt.getText().toString().trim(),"reg", UserSession.getSessionId());

					} else {
						AppTool.tlMsg(context, "请输入正确的手机号");
					}
					break;
				case R.id.reg_protocol_tv:
					Bundle pbundle = new Bundle();
					// Regions 1 to 7 each pick a category id for the agreement page; any other
					// region falls back to region 1's id.
					switch (CustomApplication.regionId) {
						case 1:
							pbundle.putString("catID", "47");
							break;
						case 2:
							pbundle.putString("catID", "219");
							break;
						case 3:
							pbundle.putString("catID", "228");
							break;
						case 4:
							pbundle.putString("catID", "372");
							break;
						case 5:
							pbundle.putString("catID", "449");
							break;
						case 6:
							pbundle.putString("catID", "404");
							break;
						case 7:
							pbundle.putString("catID", "520");
							break;
						default:
							pbundle.putString("catID", "47");
							break;
					}

					pbundle.putString("title", "注册协议");
					// Passes this screen's label on as the source entry.
					pbundle.putString("mLabel", label);   //来源入口标识
					TranTool.toAct(context, TxtImgNewActivity.class,pbundle);
					break;
				case R.id.reg_submit_tv:
					submitReg();
					break;
				default:
					break;
			}
			
		}
	};

	NetCallBack netCallBack = new NetCallBack() {

		@Override
		public void onError(Object... params) {
			hideLoading();
			// Shown when no error detail comes back; otherwise the first param is turned into text
			// whatever its type.
			String msg="未知错误";
			if(ObjTool.isNotNull(params)){
				msg = "" + params[0];
			}
			// A failed registration is logged as an action event, with clickInfo serialized to
			// JSON.
			clickInfo.setLabel("注册失败");
			MATool.getInstance().sendActionLog(context, label, "btn_click", JSONArray.toJSONString(clickInfo));
			AppTool.tsMsg(context, ""+msg);
		}

		@Override
		public void onSuccess(Object... params) {
			hideLoading();
			if(ObjTool.isNotNull(params)){
				String result = (String) params[0];
					// Region 1 gets the image popup with a share button; other regions get a plain
					// popup whose button returns via ReturnPopupListener.
					if (CustomApplication.regionId == 1){
						showRegSuccess();
					} else {
						new PopupWindowOneButton(RegActivity.this,"","注册成功","确定",new ReturnPopupListener()).showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
					}
			}
		}
	};
	
	/**
	 * Only the left button acts and goes back; close and right do nothing.
	 */
	class ReturnPopupListener implements PopupWindowListener {

		@Override
		public void forkListener(float x, float y) {

		}

		@Override
		public void leftButListener(float x, float y, Object data) {
			goBack();
		}

		@Override
		public void rightButListener(float x, float y) {
			
		}
	}
	
	/**
	 * Every click on the verification-result dialog, including close, is passed on to
	 * ContentNavigator with its coordinates.
	 */
	class SharePopupListener implements PopupWindowListener{

		@Override
		public void leftButListener(float x, float y, Object data) {
			ContentNavigator.handlePopupClick(context,x,y);
		}

		@Override
		public void rightButListener(float x, float y) {
			ContentNavigator.handlePopupClick(context,x,y);
		}

		@Override
		public void forkListener(float x, float y) {
			ContentNavigator.handlePopupClick(context,x,y);
		}

	}

	class ImagePopupListener implements PopupWindowListener {

		@Override
		public void forkListener(float x, float y) {
			// Closing the success popup leaves the screen without sharing.
			goBack();
		}

		@Override
		public void leftButListener(float x, float y, Object data) {
			// Fast repeat taps are ignored, so share runs once and the screen closes once.
			if(!ClickUtil.isFastClick()){
				ShareHelper.share(context,
						"注册成功,有惊喜", label);
				goBack();
			}
		}

		@Override
		public void rightButListener(float x, float y) {

		}
	}
}
