/*
 * Changes a logged-in user's password. The submit text reads the three fields, checks them locally
 * and, if they pass, sends the old and new password with the session's op auth through
 * AccountService. The message of a non-null response is toasted, and the screen closes only when
 * the result code is 0. A transport failure shows a network hint.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.api.AccountService;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.crypto.CryptoTool;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import okhttp3.Call;

public class NXUserModifyPwdActivity extends BaseActivity{
	
	EditText oldPwdEt;
	EditText newPwdEt; 
	EditText newRepwdEt;
	TextView submitTv;
	
	/**
	 * These are refreshed from the inputs on each submit so that validateInput can read them
	 * without parameters.
	 */
	String oldPassword;
	String newPassword;
	String repeatPassword;
	private OnClickInfo clickInfo = new OnClickInfo();

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit_tv:
				submitChange();
				break;
			}
		}
	};
	
	private void submitChange(){
		oldPassword = oldPwdEt.getText().toString();
		newPassword = newPwdEt.getText().toString();
		repeatPassword = newRepwdEt.getText().toString();
		String error = validateInput();
		if(ObjTool.isNotNull(error)){
			AppTool.tsMsg(context, error);
		}else{
			CryptoTool.encrypt(new String[]{oldPassword, newPassword});
			
			showProgress("数据提交中...");
			// The new password is passed in both the new and the confirmation slots, since
			// repeatPassword has already been checked equal to it.
			AccountService.getInstance().modifyPassword(UserSession.getOpAuth(), oldPassword, newPassword,
				newPassword, new ResultCallback<SingleResult<String>>() {

					@Override
					public void onResponse(SingleResult<String> result) {
						hideLoading();
						if( result !=null ){
							AppTool.tsMsg(context, result.getMessage());
							// Any other code keeps the form open after showing the server message,
							// so the user can correct the fields.
							if(result.getCode() == 0){
								finish();
							}
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						hideLoading();
						AppTool.tsMsg(context, "请检查网络设置");
					}
					
				});
		}
	}
	
	/**
	 * Returns the message of the first failing rule, or null when all pass: old password present,
	 * then both new fields present, then equal. For example, old a, new b, repeat c gives
	 * 两次输入密码不一致.
	 */
	private String validateInput(){
		String error = null;
		if(!ObjTool.isNotNull(oldPassword)){
			error = "旧密码不能为空";
		}else if(!ObjTool.isNotNull(newPassword) || !ObjTool.isNotNull(repeatPassword)){
			error = "密码不能为空";
		}else if(!newPassword.equals(repeatPassword)){
			error = "两次输入密码不一致";
		}
		return error;
	}
	
	/**
	 * On success it toasts, logs the click, clears the session and closes, so the user must log in
	 * again. On error it shows the first argument as text.
	 */
	NetCallBack changePwdCallback = new NetCallBack() {
		
		@Override
		public void onSuccess(Object... objects) {
			hideLoading();
			AppTool.tsMsg(context, "修改密码成功,请重新登录");
			clickInfo.setLabel("修改密码");
			MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());// MA log
			UserSession.clear();
			finish();
		}
		
		@Override
		public void onError(Object... objects) {
			hideLoading();
			AppTool.tsMsg(context, objects[0]+"");
		}
	};

	@Override
	public void initViews() {
		super.initViews();
		oldPwdEt = (EditText) findViewById(R.id.old_pwd_et);
		newPwdEt = (EditText) findViewById(R.id.new_pwd_et);
		newRepwdEt = (EditText) findViewById(R.id.new_repwd_et);
		submitTv = (TextView) findViewById(R.id.submit_tv);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_modifypwd);
		init();
	}
	
	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		headerHolder.headTitleTv.setText("修改密码");
		submitTv.setOnClickListener(clickListener);
	}
	
	/**
	 * Must run after setContentView: initViews fills submitTv, and setupHeaderBar then attaches
	 * the submit listener to it.
	 */
	void init(){
		context = this;
		label = getResources().getString(R.string.NXUserModifyPwdActivity);
		initViews();
		setupHeaderBar();
	}
	
}
