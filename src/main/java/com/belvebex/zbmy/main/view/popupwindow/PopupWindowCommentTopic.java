/*
 * Shows a bottom comment box for a topic, where the user picks one of two sides before commenting.
 * The constructor labels and preselects the side buttons, sends selection and send taps through
 * one click listener, and installs outside-tap, back-key and dismiss handling. submitComment maps
 * the chosen side to direction 1 or 2, shows a progress dialog and starts a SendCommentTask.
 * sendCommentCallBack then closes both the popup and the progress dialog, and either reports back
 * through PopupWindowComment.CommentListener or shows an error or the logout dialog. Every
 * dismissal, whatever its cause, passes the current isSupport to PopDismissLIstener so the caller
 * can update its view.
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.activity.LoginActivity;
import com.belvebex.zbmy.main.task.SendCommentTask;
import com.belvebex.zbmy.main.model.CommentStruct;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.util.ArrayList;

/**
 * 专题评论框
 *
 */
public class PopupWindowCommentTopic extends PopupWindow {
    private Activity mContext;
    private View mMenuView;
    /**
     * Starts at 0, but submitComment overwrites it with 1 or 2 before each send; its switch has
     * only a default branch, so every value takes the same submit path.
     */
    private int direction = 0;//是否反对
    private PopupWindowComment.CommentListener commentListener;
    public EditText commentEt;
    private String catID;
    private String conID;
    private String mLabel;
    private String conTitle;
    private CommentStruct commentStruct;
    private TextView supportTv;
    private TextView notSupportTv;
    private TextView summitTv;
    private ProgressDialog progressDialog;

    /**
     * The current side: true for the support view, false for the other; the constructor seeds it
     * and side taps change it.
     */
    private boolean isSupport;

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Each side tap sets isSupport and selects exactly one of the two views, so the
                // highlighted side always matches the flag.
                case R.id.support_tv:
                    isSupport = true;
                    notSupportTv.setSelected(false);
                    supportTv.setSelected(true);
                    break;
                case R.id.not_support_tv:
                    isSupport = false;
                    notSupportTv.setSelected(true);
                    supportTv.setSelected(false);
                    break;
                case R.id.send:
                    // When the user is not logged in, a toast is shown and LoginActivity is
                    // opened, and the box stays open.
                    if (UserSession.isLoggedIn()) {
                        submitComment();
                    } else {
                        AppTool.tlMsg(mContext, "请先登录");
                        TranTool.toAct(mContext, LoginActivity.class);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public PopupWindowCommentTopic(Activity context, String catID, String conID, String conTitle, String mLabel,
                                   String supportStr, String notSupportStr, boolean isSupport,
                                   PopDismissLIstener dismissLIstener, CommentStruct commentStruct,
                                   PopupWindowComment.CommentListener commentListener) {
        super(context);
        this.mContext = context;
        this.catID = catID;
        this.conID = conID;
        this.conTitle = conTitle;
        this.mLabel = mLabel;
        this.isSupport = isSupport;
        this.commentStruct = commentStruct;
        this.commentListener = commentListener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_vp_comment_new, null);

        commentEt = (EditText) mMenuView.findViewById(R.id.v_b_edittext);
        supportTv = (TextView) mMenuView.findViewById(R.id.support_tv);
        notSupportTv = (TextView) mMenuView.findViewById(R.id.not_support_tv);
        summitTv = (TextView) mMenuView.findViewById(R.id.send);

        supportTv.setOnClickListener(listener);
        notSupportTv.setOnClickListener(listener);
        summitTv.setOnClickListener(listener);

        supportTv.setText(supportStr);
        notSupportTv.setText(notSupportStr);
        // Only the side matching the isSupport passed in is preselected.
        if (this.isSupport) {
            supportTv.setSelected(true);
        } else {
            notSupportTv.setSelected(true);
        }

        // popup
        this.setContentView(mMenuView);
        // 设置弹出窗口的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗口的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置颜色可点
        this.setFocusable(true);
        // 设置动画
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗口的背景
        this.setBackgroundDrawable(dw);
        // ACTION_UP above the top of pop_layout closes the box: with that top at 400, y=120
        // dismisses and y=500 does not. Every touch on the root view is consumed.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        // 点击自定义区域外，关闭
                        PopupWindowCommentTopic.this.dismiss();
                    }
                }
                return true;
            }
        });

        // Back on ACTION_UP closes the box and consumes the key; other keys return false and reach
        // the EditText.
        commentEt.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 监听键盘点击事件
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getAction() == KeyEvent.ACTION_UP
                        ) {
                    // 点击键盘回退键，关闭
                    PopupWindowCommentTopic.this.dismiss();
                    return true;
                }
                return false;
            }

            ;
        });

        // toggleSoftInput flips the keyboard's state, so a hidden keyboard comes up when the box
        // is built.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Runs on every dismissal (outside tap, back key, success or error), so the caller
        // receives the last chosen side even when nothing was sent.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissLIstener.upUi(PopupWindowCommentTopic.this.isSupport);
            }
        });

    }

    /**评论提交回调*/
    NetCallBack sendCommentCallBack = new NetCallBack() {

        @Override
        public void onSuccess(Object... result) {
            // The progress dialog shown by submitComment is closed here and in onError. commentEt
            // is read after dismiss, which leaves its text in place, so the listener gets what was
            // posted.
            dismiss();
            dismissProgressDialog();
            AppTool.tsMsg(mContext, "评论成功");
            String comment_id = "";
            if (ObjTool.isNotNull(commentStruct)) {
                comment_id = commentStruct.id;
            }
            commentListener.sentComment(comment_id, commentEt.getText().toString());

        }

        @Override
        public void onError(Object... errorMsg) {
            // errorMsg must hold at least one element. Only a list whose first element is "10003"
            // opens the logout dialog, other list errors show nothing, and non-list errors become
            // a toast. The box then closes, which also fires the dismiss listener.
            dismissProgressDialog();
            if (errorMsg[0] instanceof ArrayList){
                Object error = ((ArrayList) errorMsg[0]).get(0);
                if ("10003".equals(error)){
                    showpop();
                }
            }else {
                AppTool.tsMsg(mContext, errorMsg[0]+"");
            }

            dismiss();
        }

    };

    /**
     * Both buttons close the dialog and log out; only the cancel button also opens LoginActivity.
     */
    private void showpop() {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        View mView = View.inflate(mContext, R.layout.dialog_login_exception, null);
        dialog.setView(mView, 0, 0, 0, 0);
        TextView title = (TextView) mView.findViewById(com.dou361.ijkplayer.R.id.title);
        TextView diaTv = (TextView) mView.findViewById(R.id.message);
        Button button_ok = (Button) mView.findViewById(R.id.button_ok);
        Button button_cancle = (Button) mView.findViewById(R.id.button_cancle);

        title.setText("温馨提示");
        diaTv.setText("你的账号已在其他设备上登录");

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UserSession.logout();

            }
        });

        button_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UserSession.logout();
                TranTool.toAct(mContext, LoginActivity.class);
            }
        });

        dialog.show();
    }

    private void submitComment() {
        String content = commentEt.getText().toString();
        if (ObjTool.isNotNull(content)) {
            // The progress dialog appears only after the empty check, so empty text produces just
            // the toast and no spinner.
            showProgressDialog("数据提交中请稍候...");
            switch (direction) {

                default:// 评论
                    OnClickInfo info = new OnClickInfo();
                    info.setLabel("评论");
                    MATool.getInstance().sendActionLog(mContext, mLabel, "btn_click",JSONArray.toJSONString(info));
                    // The key has the form content_<catID>-<conID>-1, so catID "7" and conID "42"
                    // give content_7-42-1.
                    StringBuffer commentContent = new StringBuffer("content_")
                            .append(catID).append("-").append(conID).append("-")
                            .append("1");

                    // The side becomes the direction argument: support sends 1, the other side
                    // sends 2.
                    if (isSupport) {
                        direction = 1;
                    } else {
                        direction = 2;
                    }
                    String comment_id = "";
                    if (ObjTool.isNotNull(commentStruct)) {
                        comment_id = commentStruct.id;
                    }
                    // The logged-in call adds only the session token as a fifth argument; unlike
                    // the article box, no official flag is sent.
                    if(UserSession.isLoggedIn()){
                        new SendCommentTask(sendCommentCallBack).execute(commentContent.toString(), content, direction, comment_id,UserSession.getToken());
                    }else{
                        new SendCommentTask(sendCommentCallBack).execute(commentContent.toString(), content, direction, comment_id);
                    }
                    break;
            }

        } else {
            AppTool.tsMsg(mContext, "评论内容不能为空");
        }

    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden, so both callbacks can
     * call it without checks.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * One ProgressDialog is created on first use and reused for later submits. It is cancelable,
     * so the user can close it with back while the task still runs, and dismissProgressDialog then
     * finds it hidden.
     */
    protected void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Receives isSupport each time the box is dismissed.
     */
    public interface PopDismissLIstener {
        public void upUi(boolean s);
    }

}
