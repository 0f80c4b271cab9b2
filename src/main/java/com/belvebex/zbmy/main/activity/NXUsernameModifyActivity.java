/*
 * Lets a signed-in user set a username, which the confirm dialog says can be set only once. On a
 * header tap, submitUsername checks the password and name locally, asks for confirmation, then
 * sends the name, the password and the session auth code through AccountService. When the server
 * answers with code 0, the session is logged out and the screen closes. netCallback is a second
 * handler with the same end state for NetCallBack-style requests. clickListener is the single
 * listener for the back button, the submit button and the page background.
 */
package com.belvebex.zbmy.main.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.zbmy.main.api.AccountService;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import okhttp3.Call;

public class NXUsernameModifyActivity extends BaseActivity {
    protected TextView headLeftView;
    private TextView headRightView;
    protected EditText passwordEdit;
    private EditText nicknameEdit;
    private View modifyView;

    /**
     * Must run after setContentView in onCreate so that the findViewById calls inside initViews
     * find this layout's views.
     */
    private void init() {
        this.context = this;
        this.pageName = "修改用户名";
        initViews();
    }

    /**
     * Each check stops at the first failure: empty password, empty name, length outside 4–20, all
     * digits, then any character outside the allowed set. For example "1234" passes the length
     * test but is refused as pure digits. "ab c!" has length 5 but fails the character pattern, so
     * it reaches the final else and gets the same message as a bad length.
     */
    private void submitUsername() {
        // Both inputs are final and trimmed because the dialog's anonymous listener reads them
        // later; surrounding spaces never count toward the length.
        final String pwd = this.passwordEdit.getText().toString().trim();
        if (!ObjTool.isNotNull(pwd)) {
            AppTool.tsMsg(this.context, "请输入密码");
            return;
        }
        final String nickname = this.nicknameEdit.getText().toString().trim();
        if (!ObjTool.isNotNull(nickname)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Length is counted in Java chars, and every character in the allowed CJK range is one
        // char, so "张三李四" counts as 4 and passes.
        if (nickname.length() < 4 || nickname.length() > 20) {
            AppTool.tsMsg(this.context, "用户名为4-20个字符，可由中英文、\"_\"、数字组成!");
        } else if (nickname.matches("^\\d+$")) {
            AppTool.tsMsg(this.context, "用户名不能由纯数字组成");
        } else if (nickname.matches("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$")) {
            // Nothing is sent until the user taps the positive button; the dialog title shows the
            // exact name that will be submitted.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle(nickname);
            builder.setMessage("您确定要使用这个用户名？用户名只能设置一次");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    NXUsernameModifyActivity.this.showProgress("数据提交中...");
                    // The progress shown just above is hidden as the first step of both onSuccess
                    // and onFailure, so it never outlives the request.
                    AccountService.getInstance().modifyUsername(UserSession.getAuthCode(), nickname, pwd, new ResultCallback<SingleResult<UserInfo>>() {
                        @Override
                        public void onSuccess(SingleResult<UserInfo> userInfoSingleResult) {
                            NXUsernameModifyActivity.this.hideLoading();
                            // A null result only hides the progress; the user sees no message in
                            // that case.
                            if (userInfoSingleResult != null) {
                                AppTool.tsMsg(NXUsernameModifyActivity.this.context, userInfoSingleResult.getMessage());
                                // On code 0 the old session is dropped, so the user must log in
                                // again. On any other code, the server message already shown with
                                // tsMsg is shown a second time with tlMsg.
                                if (userInfoSingleResult.getCode() == 0) {
                                    UserSession.logout();
                                    NXUsernameModifyActivity.this.finish();
                                } else
                                    AppTool.tlMsg(NXUsernameModifyActivity.this.context, userInfoSingleResult.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            NXUsernameModifyActivity.this.hideLoading();
                            AppTool.tsMsg(NXUsernameModifyActivity.this.context, "网络连接失败");
                        }
                    });
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            AppTool.tsMsg(this.context, "用户名为4-20个字符，可由中英文、\"_\"、数字组成!");
        }
    }

    /**
     * Dispatches by view id. A tap on the page root (act_mdusername) only hides the soft keyboard,
     * and ids not listed are ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.headLeft:
                    NXUsernameModifyActivity.this.finish();
                    return;
                case R.id.headRight:
                    NXUsernameModifyActivity.this.submitUsername();
                    return;
                case R.id.act_mdusername:
                    InputMethodManager imm = (InputMethodManager) NXUsernameModifyActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The token of the tapped view identifies the window whose keyboard is closed.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Always shows a fixed success text instead of a server message, then logs out and closes,
     * ending in the same state as a code-0 reply.
     */
    NetCallBack netCallback = new NetCallBack() {
        public void onSuccess(Object... obs) {
            hideLoading();
            AppTool.tsMsg(NXUsernameModifyActivity.this.context, "恭喜你,用户名修改成功,请重新登录");
            UserSession.logout();
            NXUsernameModifyActivity.this.finish();
        }

        public void onError(Object... obs) {
            hideLoading();

            String error = "";
            // A message is shown only when the first argument is present. It is cast straight to
            // String, so callers must pass a String there.
            if (obs != null && obs[0] != null) {
                error = (String) obs[0];
                AppTool.tsMsg(NXUsernameModifyActivity.this.context, error);
            }
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        headLeftView = (TextView) findViewById(R.id.headLeft);
        headLeftView.setCompoundDrawables(null,null,null,null);
        headLeftView.setText(null);
        headLeftView.setBackgroundResource(R.drawable.back_btn_selector);
        headerHolder.headTitleTv.setTextColor(getResources().getColor(R.color.white));
        headerHolder.headRightTv.setTextColor(getResources().getColor(R.color.white));
        headRightView = (TextView) findViewById(R.id.headRight);
        passwordEdit = (EditText) findViewById(R.id.pwd);
        nicknameEdit = (EditText) findViewById(R.id.nickname);
        modifyView = findViewById(R.id.act_mdusername);
        RelativeLayout head_rl = (RelativeLayout) findViewById(R.id.headRl);
        // Only region 2 gets its own title bar colour; every other region keeps the layout
        // default.
        switch (CustomApplication.regionId) {
            case 2:
                head_rl.setBackgroundColor(getResources().getColor(R.color.zizhou_titlebar_background));
                break;
        }
        headLeftView.setOnClickListener(this.clickListener);
        headRightView.setOnClickListener(this.clickListener);
        modifyView.setOnClickListener(this.clickListener);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_modifynickname);
        init();
    }
}
