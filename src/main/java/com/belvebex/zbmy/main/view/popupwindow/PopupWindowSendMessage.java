/*
 * Bottom-sliding comment box that logs the send tap and, for a logged-in user, hands the typed
 * text to the caller at once while posting it in the background. The send button's click goes
 * through listener into submitComment, which calls CommentListener.sentMessage and starts
 * SendCommentTask2. The task's outcome returns through sendCommentCallBack as
 * CommentListener.result. A release above the pop_layout area, or the back key on the edit box,
 * closes the window.
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.activity.LoginActivity;
import com.belvebex.zbmy.main.task.SendCommentTask2;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

public class PopupWindowSendMessage extends PopupWindow {

	    private Activity context;
	    public EditText commentEt;
	    private TextView summitTv;
	    private View mMenuView;
	    /**
	     * Called on every send and on every task result without a null check, so a listener must
	     * be supplied.
	     */
	    private CommentListener commentListener;
	    private String channel;
	    private String auth;
	    private String mLabel;

	    public PopupWindowSendMessage(Activity context,String auth,String mchannel,String label,CommentListener commentListener) {
	        super(context);
	        this.context = context;
	        this.auth = auth;
	        this.channel = mchannel;
	        this.mLabel = label;
	        this.commentListener=commentListener;
	        LayoutInflater inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        mMenuView = inflater.inflate(R.layout.popup_vp_comment, null);
	        commentEt = (EditText) mMenuView.findViewById(R.id.v_b_edittext);
	        summitTv = (TextView) mMenuView.findViewById(R.id.send);
	        summitTv.setOnClickListener(listener);
	        //设置菜单自己的布局
	        this.setContentView(mMenuView);
	        //设置宽,如果是全屏设置ViewGroup.LayoutParams.MATCH_PARENT
	        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	        //设置高
	        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	        //设置获取焦点
	        this.setFocusable(true);
	        //设置动画
	        this.setAnimationStyle(R.style.AnimBottom);
	        //设置背景颜色
	        ColorDrawable dw = new ColorDrawable(0xb0000000);
	        // 0xb0000000 is black with alpha 0xb0 (176 of 255), dimming the screen behind the
	        // content.
	        this.setBackgroundDrawable(dw);
	        //设置菜单触摸监听，点击窗口之外关闭窗口
	        mMenuView.setOnTouchListener(new View.OnTouchListener() {

	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                // Closes on a release above the content block: with pop_layout's top at 800
	                // px, a lift at y=300 dismisses while one at y=900 stays open. Returning true
	                // consumes every touch on this view.
	                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
	                int top = (int) event.getY();
	                if (event.getAction() == MotionEvent.ACTION_UP) {
	                    if (top < height) {
	                        dismiss();
	                    }
	                }
	                return true;
	            }
	        });

	        commentEt.setOnKeyListener(new View.OnKeyListener() {
	            @Override
	            public boolean onKey(View v, int keyCode, KeyEvent event) {
	                // Only the release of the back key closes the window, and returning true
	                // consumes it.
	                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
	                    PopupWindowSendMessage.this.dismiss();
	                    return true;
	                }
	                return false;
	            }
	        });


	        // Toggles the soft keyboard once per construction, not per show, so building the popup
	        // without showing it still changes the keyboard state.
	        InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	    }

	    /**
	     * 按钮点击监听
	     */
	    View.OnClickListener listener = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            switch (v.getId()) {
	                case R.id.send:
	                    submitComment();
	                    break;
	            }
	        }
	    };

	    private void submitComment () {
	        final String content = commentEt.getText().toString();
	        // Text that ObjTool.isNotNull rejects gets a toast, and nothing is logged or sent.
	        if(ObjTool.isNotNull(content)) {

	            OnClickInfo info=new OnClickInfo();
	            info.setLabel("发消息");
	            // The tap is logged before the login check, so it is recorded even when the user
	            // is sent to log in.
	            MATool.getInstance().sendActionLog(context,mLabel,"btn_click", JSONArray.toJSONString(info));
	            if(UserSession.isLogin()) {
	                // The caller sees the text immediately, before the server has answered;
	                // success or failure arrives later through result.
	                commentListener.sentMessage(content);


	                // The arguments are the user id, the literal "1" and the text. The box is
	                // cleared only on this path, so a user redirected to LoginActivity keeps the
	                // draft.
	                new SendCommentTask2(sendCommentCallBack).execute(UserSession.getUserId(),"1",content);
	                commentEt.setText("");

	            }else
	                TranTool.toAct(context, LoginActivity.class);
	        }else {
	            AppTool.tsMsg(context, "评论内容不能为空");
	        }
	    }

	    public interface CommentListener {
	        void sentMessage(String info);
	        void  result(boolean succeed);
	    }

	/**
	 * Maps the task outcome onto CommentListener.result, true for onSuccess and false for onError,
	 * ignoring any payload objects.
	 */
	NetCallBack sendCommentCallBack = new NetCallBack( ) {
        @Override
        public void onSuccess(Object... obj) {
            commentListener.result(true);
        }

        @Override
        public void onError(Object... obj) {
            commentListener.result(false);
        }
    };
}
