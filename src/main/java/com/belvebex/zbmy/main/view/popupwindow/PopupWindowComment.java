/*
 * Shows a bottom comment box over an article and posts what the user types. The constructor
 * inflates the layout, sends cancel and send taps through one shared click listener, and closes
 * the box on an outside tap or the back key. Pressing send while logged in runs submitComment,
 * which builds a content key and starts a SendCommentTask that reports back to
 * sendCommentCallBack. On success the box closes and CommentListener gets the comment id and the
 * typed text; a list error whose first element is "10003" opens a logout dialog instead.
 * is_official is set only through the checkbox, which appears only for logged-in users whose
 * official flag is "1".
 */
package com.belvebex.zbmy.main.view.popupwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
 * 评论框
 *
 */
public class PopupWindowComment  extends PopupWindow {
	private Activity context;
	private View mMenuView;
	/**
	 * direction is never reassigned in this class, so the task always receives 0 and submitComment
	 * always takes its default branch.
	 */
	private int direction = 0;//是否反对
	private CommentListener commentListener;
	public EditText commentEt;
	private String catID;
	private String conID;
	private String mLabel;
	private String conTitle;
	private CommentStruct commentStruct;
	private TextView summitTv;
	protected final CheckBox checkBox;
	protected final View tvCancel;
	/**
	 * 1 while the checkbox is checked, otherwise 0; it starts at 0 and only the logged-in call in
	 * submitComment sends it.
	 */
	protected int is_official;

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:
				dismiss();
				break;
			case R.id.send:

				// When the user is not logged in, a toast is shown and LoginActivity is opened,
				// and the box stays open with its text.
				if (UserSession.isLoggedIn()) {
					submitComment();
				} else {
					AppTool.tlMsg(context, "请先登录");
					TranTool.toAct(context, LoginActivity.class);
				}

				break;

			default:
				break;
			}

		}

	};
	


	/**
	 *文章详情的评论
	 */
	@SuppressWarnings("deprecation")
	public PopupWindowComment(Activity context, String catID,String conID,String conTitle,String mLabel,
			CommentStruct commentStruct,CommentListener commentListener) {
		super(context);
		this.context = context;
		this.catID = catID;
		this.conID = conID;
		this.conTitle = conTitle;
		this.mLabel = mLabel;
		this.commentStruct = commentStruct;
		this.commentListener =commentListener;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_comment, null);

		commentEt = (EditText) mMenuView.findViewById(R.id.v_b_edittext);
		tvCancel = mMenuView.findViewById(R.id.cancel);
		summitTv = (TextView) mMenuView.findViewById(R.id.send);
		checkBox = (CheckBox) mMenuView.findViewById(com.dou361.ijkplayer.R.id.checkbox);

		// 监听回调
		tvCancel.setOnClickListener(listener);
		summitTv.setOnClickListener(listener);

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
		// Touches on the root view are compared with the top of pop_layout in the same view's
		// coordinates: with that top at 400, an ACTION_UP at y=120 closes the box while y=500
		// leaves it open. Returning true consumes every touch that reaches this view.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						// 点击自定义区域外，关闭
						PopupWindowComment.this.dismiss();
					}
				}
				return true;
			}
		});

		// Back is handled on ACTION_UP, so one press closes the box once; returning true stops the
		// key here, and false lets every other key reach the EditText.
		commentEt.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 监听键盘点击事件
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& event.getAction() == KeyEvent.ACTION_UP
						) {
					// 点击键盘回退键，关闭
					PopupWindowComment.this.dismiss();
					return true;
				}
				return false;
			};
		});
		// The listener is only attached when the checkbox is shown, so for every other user
		// is_official stays 0.
		if (UserSession.isLoggedIn() && "1".equals(UserSession.getUser().getOfficial())){
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if(isChecked){
						is_official = 1;
					}else{
						is_official = 0;
					}
				}
			});

		}

		// toggleSoftInput flips the keyboard's current state, so if the keyboard is hidden when
		// the box is built it comes up for typing.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**评论提交回调*/
	NetCallBack sendCommentCallBack = new NetCallBack() {

		@Override
		public void onSuccess(Object... result) {
			// dismiss does not clear commentEt, so the listener still receives the text that was
			// posted; comment_id stays empty when ObjTool reports commentStruct as null.
			dismiss();
			AppTool.tsMsg(context, "评论成功");
			String comment_id = "";
			if (ObjTool.isNotNull(commentStruct)) {
				comment_id = commentStruct.id;
			}
			commentListener.sentComment(comment_id, commentEt.getText().toString());

		}

		@Override
		public void onError(Object... errorMsg) {
			// errorMsg must hold at least one element. For a list error only index 0 is checked,
			// and nothing is shown unless it equals "10003"; any other error is shown as a toast.
			// The box closes in every case.
			if (errorMsg[0] instanceof ArrayList){
				Object error = ((ArrayList) errorMsg[0]).get(0);
				if ("10003".equals(error)){
					showpop();
				}
			}else {
				AppTool.tsMsg(context, errorMsg[0] + "");
			}
			dismiss();
		}

	};

	/**
	 * Both buttons close the dialog and log out; only the cancel button also opens LoginActivity.
	 */
	private void showpop() {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		View mView = View.inflate(context, R.layout.dialog_login_exception, null);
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
				TranTool.toAct(context, LoginActivity.class);
			}
		});

		dialog.show();
	}

	private void submitComment() {
		String content = commentEt.getText().toString();
		if (ObjTool.isNotNull(content)) {
			switch (direction) {

			default:// 评论
				OnClickInfo info = new OnClickInfo();
				info.setLabel("评论");
				MATool.getInstance().sendActionLog(context, mLabel, "btn_click",JSONArray.toJSONString(info));
				// The key has the form content_<catID>-<conID>-1, so catID "7" and conID "42" give
				// content_7-42-1.
				StringBuffer commentContent = new StringBuffer("content_")
						.append(catID).append("-").append(conID).append("-")
						.append("1");
				String comment_id = "";
				if (ObjTool.isNotNull(commentStruct)) {
					comment_id = commentStruct.id;
				}
				// The logged-in call adds the session token and is_official as fifth and sixth
				// arguments; the other call passes only the key, text, direction and comment id.
				if(UserSession.isLoggedIn()){
					new SendCommentTask(sendCommentCallBack).execute(commentContent.toString(),content, direction, comment_id,UserSession.getToken(),is_official);
				}else {
					new SendCommentTask(sendCommentCallBack).execute(commentContent.toString(),content, direction, comment_id);
				}
				break;
			}

		} else {
			AppTool.tsMsg(context, "评论内容不能为空");
		}

	}

	/**
	 * The caller implements this to learn that a comment was posted; the first argument is
	 * commentStruct's id, or empty when there is none.
	 */
	public interface CommentListener {
		public void sentComment(String newsID, String content);
	}

}
