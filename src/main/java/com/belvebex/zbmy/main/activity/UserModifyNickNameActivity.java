/*
 * Lets the signed-in user set a username once, guarded by their password. The nickname field is
 * pre-filled from the session's UserInfo and re-validated on each edit to recolour a flag label.
 * The header's save button runs submitNickname, which checks both fields and the format before
 * opening a confirmation dialog. Only confirming in that dialog starts ModifyNickNameTask, whose
 * callback logs the action, refreshes the session and shows a success dialog that can close the
 * activity. The nickname and password fields carry the values between these steps.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.task.ModifyNickNameTask;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.dialog.SureSubmitDialog;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.lang.Character.UnicodeBlock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改用户名
 */
public class UserModifyNickNameActivity extends BaseActivity {

	EditText nicknameEditText;
	TextView submitTextView;	
	String headerText;
	String tipText;
	String hintText;
	private SureSubmitDialog successDialog;
	private TextView errorTextView, flagTextView;
	private UserInfo userInfo;
	/**
	 * Accepts one or more ASCII letters, digits, underscores or characters in U+4E00–U+9FA5;
	 * spaces and other symbols fail, and so does the empty string because of the +.
	 */
	String nicknamePattern = "^[a-zA-Z0-9_\u4e00-\u9fa5]+$"; // 用户名校验
	private String nickname="";
    private EditText pwdEditText;
    private String password;

	/**
	 * 判断是否是中文字符或标点
	 */
	public static boolean isCjkChar(char c) {
		// Looks up the character's Unicode block; ideographs, general and CJK punctuation and
		// half/full-width forms all count, so a full-width comma returns true while an ASCII
		// letter returns false.
		UnicodeBlock ub = UnicodeBlock.of(c);
		if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isLetters(String name) {
		// With * an empty string also matches, so isLetters("") is true while "ab1" is false.
		String pattern = "^[a-zA-Z]*";
		return name.matches(pattern);
	}

	/**
	 * 判断是否包含汉字
	 */
	public static boolean containsChinese(String str) {
		// find() succeeds on the first ideograph anywhere in the string, so "ab中" returns true.
		Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]+");
		Matcher m = p.matcher(str);
		if (m.find()) {
			return true;
		}
		return false;
	}

	private void submitNickname() {
		// Stored in the field so the confirm dialog, the task and the success dialog all use this
		// same value.
		nickname=nicknameEditText.getText().toString();
		if(!ObjTool.isNotNull(nickname)){
			AppTool.tsMsg(context, "请先输入用户名");
			return ;
		}
		// The password is only checked for presence here; it is sent with the task once the user
		// confirms.
		password=pwdEditText.getText().toString();
		if(!ObjTool.isNotNull(password)){
			AppTool.tsMsg(context, "请输入您的密码");
			return ;
		}
		// Format failures include pure digits such as "12345" and any text with spaces or symbols.
		if (isValidNickname(nickname))
			showConfirmDialog();
		else
			AppTool.tsMsg(context, "不能包含特殊字符或为纯数字");

	}
	
	 protected SureSubmitDialog confirmDialog;

	    // 确认修改用户名对话框的事件
	    SureSubmitDialog.MySWOnclickListener confirmListener = new SureSubmitDialog.MySWOnclickListener() {
	        public void onClick(View v) {
	            switch (v.getId()) {
	            case R.id.button_ok:// 确定提交
	            	// The loading indicator is hidden again by either branch of submitCallBack;
	            	// the task receives the session user id with the nickname and password saved
	            	// by submitNickname.
	            	showLoading();
					new ModifyNickNameTask(submitCallBack).execute(
							UserSession.getUserId(), nickname,password);
	            	confirmDialog.dismiss();
	                break;
	            case R.id.button_cancle:
	                confirmDialog.dismiss();
	                break;
	            }
	        }
	    };

	    private void showConfirmDialog() {            // 显示确认对话框
	        // A new dialog is built on each submit and kept in confirmDialog so confirmListener
	        // can dismiss it.
	        confirmDialog = new SureSubmitDialog(this, R.style.MyDialog, confirmListener, "",
					"" +nickname +"\n您确定使用这个用户名？\n用户名只能设置一次");
	        confirmDialog.show();
	    }
	    
    
    NetCallBack submitCallBack=new NetCallBack() {
		
		@Override
		public void onSuccess(Object... msg) {
			hideLoading();
			AppTool.tsMsg(context, "修改用户名成功");
			// clickInfo and label come from the base class; label is set in init from a string
			// resource, which tags this log entry.
			clickInfo.setLabel("修改用户名成功");
			MATool.getInstance().sendActionLog(context, label, "btn_click", JSONArray.toJSONString(clickInfo));
			// Asks UserSession to refresh its user info once the server has accepted the change.
			UserSession.refreshUserInfo();
			showSuccessDialog();
		}
		
		@Override
		public void onError(Object... msg) {
			hideLoading();
			// Shows the first callback argument as text; a null first argument prints as "null",
			// and the callback expects at least one argument.
			AppTool.tsMsg(context, msg[0]+"");
		}
	};
	
	private void showSuccessDialog() {
        successDialog = new SureSubmitDialog(this,
                R.style.MyDialog, successListener, "", "用户名已修改为:"+nickname +"\n用户名是账号的唯一凭证，请牢记！", false);
        successDialog.show();
    }
	
	SureSubmitDialog.MySWOnclickListener successListener=new SureSubmitDialog.MySWOnclickListener() {
		
		@Override
		public void onClick(View v) {
			 switch (v.getId()) {
	            case R.id.button_ok:// 确定退出
	            	// Only the OK button closes the activity; cancel just dismisses the dialog and
	            	// leaves the screen open.
	            	finish();
	            	successDialog.dismiss();
	                break;
	            case R.id.button_cancle:
	                successDialog.dismiss();
	                break;
	            }
		}
	};

	public boolean isValidNickname(String nn) {
		// Both conditions must hold: "abc_1" passes, "12345" matches the pattern but is rejected
		// as all digits, and "a-b" fails the pattern.
		boolean bool = nn.matches(nicknamePattern);
		bool = bool && !isAllDigits(nn);

		return bool;
	}

	public boolean isAllDigits(String str) {
		// matches() needs the whole string to be digits; with * the empty string also counts as
		// all digits.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	@Override
	public void initViews() {
		super.initViews();
		userInfo = UserSession.getUserInfo();
		nicknameEditText = (EditText) this.findViewById(R.id.nickname);
		pwdEditText=(EditText) this.findViewById(R.id.pwd);
		submitTextView = (TextView) this.findViewById(R.id.submit_tv);
		errorTextView = (TextView) this.findViewById(R.id.tv_error);
		flagTextView = (TextView) this.findViewById(R.id.tv_flag);

		// The current username is set before the watcher is added, so this pre-fill does not run
		// the validation below.
		nicknameEditText.setText(userInfo.getUsername());
		// 监听输入框改变
		nicknameEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				nickname=nicknameEditText.getText().toString();
				if (isValidNickname(nickname)) {
					// The flag is only made visible on a valid name; an invalid one is recoloured
					// with cwzx_read without changing its visibility.
					flagTextView.setVisibility(View.VISIBLE);
					flagTextView.setTextColor(getResources().getColor(
							R.color.cwzx_gray));
				} else {
					flagTextView.setTextColor(getResources().getColor(
							R.color.cwzx_read));
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, since initViews looks the views up by id.
		setContentView(R.layout.act_user_modifynickname);
		init();
	}

	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		this.headerHolder.headTitleTv.setText("用户名");
		this.headerHolder.headRightTv.setText("保存");
		this.headerHolder.headRightTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					// Save only validates and asks for confirmation; nothing is sent until the
					// dialog's OK button.
					submitNickname();
			}
		});
	}

	void init() {
		context = this;// 指向当前上下文
		label = this.getResources().getString(R.string.NXUserModifyPwdActivity);
		initViews();
		setupHeaderBar();
	}
}
