/*
 * Runs the personal-centre screen. On every resume it re-binds the views, wires one shared click
 * listener, builds the sign-in popup and sets what is visible from the user session and
 * CustomApplication.regionId. Clicks are dispatched by view id. Most targets first pass
 * ensureLoggedIn, then open another activity and send an MATool action log whose label comes from
 * the shared clickInfo. The daily claim runs SignInTask and shows the returned message in the
 * popup. Closing or sharing from the popup runs CheckRegistrationTask, which fills the
 * claimed-days and today text views, and both tasks send UserSession.getOpAuth() as their
 * argument.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.task.CheckRegistrationTask;
import com.belvebex.zbmy.main.task.SignInTask;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.RegistrationCheckResult;
import com.belvebex.zbmy.main.model.RegistrationInfo;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.util.AvatarImageLoader;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowListener;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowOneImageView;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

public class NXUserCenterActivity extends BaseActivity {

	LinearLayout userInfoLayout;
	Button logoutBtn;
	ImageView avatarIv;
	TextView accountTv;
	TextView cbNumTv;
	TextView todayGetTv;
	TextView claimedDaysTv;
	TextView line1Tv;
	TextView line2Tv;
	UserInfo userInfo;
	private ImageView userInfoIv;
	RelativeLayout wdjpLayout;
	RelativeLayout favLayout;
	RelativeLayout bookmarkLayout;
	RelativeLayout ewmLayout;
	RelativeLayout aboutLayout;
	RelativeLayout shakeLayout;
	RelativeLayout claimLayout;
	RelativeLayout noticeLayout;
	/**
	 * Replaced by a new instance on every onResume, because setupHeaderBar is reached from there
	 * through initData.
	 */
	private PopupWindowOneImageView popupWindow = null;

	/**
	 * Result of the last SignInTask success; registrationMessage below holds the text that the
	 * popup renders and that sharing sends.
	 */
	private RegistrationInfo registrationInfo = null;
	/**
	 * Starts empty, so a popup shown before any claim response would render no text.
	 */
	private String registrationMessage = "";
	private RegistrationCheckResult checkResult = null;
	private RelativeLayout addressLayout = null;

	/**
	 * Shared by every click handler; each handler sets its label just before logging, so the
	 * payload always reflects the latest click.
	 */
	private OnClickInfo clickInfo = new OnClickInfo();

	/**
	 * One handler for all clickable views; a view reacts only if initViews or setupHeaderBar
	 * registered this listener on it and its id matches a case below.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wdshdz_ll:// 收货地址
				// When ensureLoggedIn returns false it has already opened the login screen and
				// shown a toast, so the case stops without navigating or logging.
				if (!ensureLoggedIn())
					break;
				TranTool.toAct(context, AddressListActivity.class);
				clickInfo.setLabel("收货地址");
				// Every log call in this file uses the event name btn_click, the screen label read
				// in initData, and clickInfo serialised to JSON.
				MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());// MA log
				break;
			case R.id.wdjp_ll:
				openMyAwards();
				break;
			case R.id.fav_ll:// 我的收藏
				openMyFavorites();
				break;
			// Settings opens without any login check and sends no log.
			case R.id.headRight:// 设置
				TranTool.toAct(context, SettingActivity.class);
				break;
			case R.id.bookmark_ll:// 历史记录
				openHistory();
				break;
			case R.id.gy_ll:// 关于
				TranTool.toAct(context, AboutActivity.class);
				clickInfo.setLabel("关于");
				MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());// MA log
				break;
			// The avatar image and the profile icon share one case, and both require a session.
			case R.id.tx_iv:
			case R.id.img_userinfo:
				if (!ensureLoggedIn())
					break;
				TranTool.toAct(context, UserInfoActivity.class);
				clickInfo.setLabel("个人资料");
				MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());// MA log
				break;
			// The account text works as a login link only while logged out; once logged in, a tap
			// does nothing.
			case R.id.account_tv:// 未登录
				if (!UserSession.isLoggedIn()) {
					TranTool.toAct(context, LoginActivity.class);
					clickInfo.setLabel("登录");
					MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());// MA log
				}
				break;
			case R.id.button_log_out:// 退出登录
				logout();
				break;
			case R.id.ycl_con:// 摇橙乐
				if (!ensureLoggedIn())
					break;
				// Clears the stack down to the shake screen and finishes this one; the label and
				// log lines below still run because finish only schedules the close.
				TranTool.toActClearTop(context, NXShakeActivity.class);
				finish();
				clickInfo.setLabel("摇橙乐");
				MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());// MA log
				break;
			case R.id.ewm_ll:// 二维码
				TranTool.toAct(context, BarCodeActivity.class);
				clickInfo.setLabel("二维码");
				MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());// MA log
				break;
			case R.id.lq_con:// 每日领取
				// This case calls no ensureLoggedIn; fetchRegistrationInfo sends whatever op auth
				// the session returns, and the popup shows the server's success or error text.
				fetchRegistrationInfo();
				clickInfo.setLabel("签到");
				MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());// MA log
				break;
			case R.id.yue_ll:// 我的预约
				openMyAppointment();
				break;
			case R.id.ggxx_ll:// 公告信息
				TranTool.toAct(context, GgInfoActivity.class);
				clickInfo.setLabel("公告信息");
				MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());// MA log
				break;
			}
		}
	};

	/**
	 * Follows the same gate, navigate, log pattern as the inline cases; it returns without logging
	 * when no one is logged in.
	 */
	private void openMyAppointment() {
		if (!ensureLoggedIn())
			return;
		TranTool.toAct(context, UserYueActivity.class);
		clickInfo.setLabel("我的预约");
		MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());// MA log
	}

	private void openMyAwards() {
		if (!ensureLoggedIn())
			return;
		TranTool.toAct(context, NXUserAwardActivity.class);
		clickInfo.setLabel("我的奖品");
		MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());// MA log
	}

	private void openMyFavorites() {
		if (!ensureLoggedIn())
			return;
		TranTool.toAct(context, UserFavActivity.class);
		clickInfo.setLabel("我的收藏");
		MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());// MA log
	}

	private void openHistory() {
		if (!ensureLoggedIn())
			return;
		TranTool.toAct(context, UserBookMarkActivity.class);
		clickInfo.setLabel("历史记录");
		MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());// MA log
	}

	/**
	 * Clears the stored session, sets the application-wide isInitialized flag to true and closes
	 * this screen; no server call is made.
	 */
	private void logout() {
		UserSession.clear();
		CustomApplication.getInstance().isInitialized = true;
		finish();
	}

	/**
	 * Callers stop as soon as this returns false, so nothing after the gate runs for a logged-out
	 * user.
	 */
	private boolean ensureLoggedIn() {
		if (UserSession.isLoggedIn())
			return true;
		TranTool.toAct(context, LoginActivity.class);
		AppTool.tsMsg(context, "请先登录");
		return false;
	}

	/**
	 * Takes the UserInfo from the first result slot, copies the current op auth into it and saves
	 * it in UserSession; a null result array, a null first slot or any error leaves the session
	 * untouched.
	 */
	class UserInfoCallback implements NetCallBack {
		@Override
		public void onSuccess(Object... objects) {
			if (objects != null && objects[0] != null) {
				userInfo = (UserInfo) objects[0];
				userInfo.setOp_auth(UserSession.getOpAuth());
				UserSession.saveUserInfo(userInfo);
			}
		}

		@Override
		public void onError(Object... objects) {
		}
	}

	private void refreshData() {
	}

	/**
	 * Runs from onResume, so context, label, view lookups, listeners and the popup are rebuilt on
	 * every resume. initViews must come before setupHeaderBar, because the latter uses the view
	 * fields it fills.
	 */
	private void initData() {
		context = this;
		label = getResources().getString(R.string.NXUserCenterActivity);
		initViews();
		setupHeaderBar();
	}

	/**
	 * Queries the claim status. For example, lianxu 3 renders 已领取3天 with the 3 coloured #e22d1e,
	 * and today's message goes into the text view below. An error leaves both texts as they were.
	 */
	private void loadCheckResult() {
		new CheckRegistrationTask(new NetCallBack() {

			@Override
			public void onSuccess(Object... objects) {
				// Reads objects[0] directly, so the task must deliver at least one argument.
				if (ObjTool.isNotNull(objects[0])) {
					checkResult = (RegistrationCheckResult) objects[0];
					claimedDaysTv.setText(Html.fromHtml("已领取" + "<font color=\"#e22d1e\">" + checkResult.lianxu + "</font>天"));
					todayGetTv.setText(checkResult.message);
				}
			}

			@Override
			public void onError(Object... objects) {
			}
		}).execute(UserSession.getOpAuth());
	}

	/**
	 * Submits today's claim. On success it keeps the result and its message and opens the popup
	 * with the share drawable. On failure it uses the first error argument as text, where a null
	 * becomes the word null through string concatenation, and opens the popup with 0 instead.
	 */
	private void fetchRegistrationInfo() {
		new SignInTask(new NetCallBack() {

			@Override
			public void onSuccess(Object... objects) {
				if (ObjTool.isNotNull(objects[0])) {
					registrationInfo = (RegistrationInfo) objects[0];
					registrationMessage = registrationInfo.message;
					refreshData();
					showPopup(true);
				}
			}

			@Override
			public void onError(Object... objects) {
				registrationMessage = objects[0] + "";
				showPopup(false);
			}
		}).execute(UserSession.getOpAuth());
	}

	/**
	 * popupWindow exists only after setupHeaderBar has run. Failures pass 0 instead of the share
	 * drawable. The popup is centred on headRl, and not shown once the screen is closing.
	 */
	protected void showPopup(boolean isSuccess) {
		// Task callbacks can arrive after the user has left, and a window must not be attached to
		// an activity that is going away.
		if (isFinishing()) {
			return;
		}
		// Html.fromHtml lets markup in the server message render as styled text.
		popupWindow.initData(Html.fromHtml(registrationMessage), null, isSuccess ? R.drawable.anniu_fenxiang : 0);
		popupWindow.showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
	}

	@Override
	public void initViews() {
		super.initViews();
		userInfoLayout = (LinearLayout) findViewById(R.id.t1);
		wdjpLayout = (RelativeLayout) findViewById(R.id.wdjp_ll);
		favLayout = (RelativeLayout) findViewById(R.id.fav_ll);
		bookmarkLayout = (RelativeLayout) findViewById(R.id.bookmark_ll);
		ewmLayout = (RelativeLayout) findViewById(R.id.ewm_ll);
		aboutLayout = (RelativeLayout) findViewById(R.id.gy_ll);
		logoutBtn = (Button) findViewById(R.id.button_log_out);
		avatarIv = (ImageView) findViewById(R.id.tx_iv);
		accountTv = (TextView) findViewById(R.id.account_tv);
		cbNumTv = (TextView) findViewById(R.id.cb_num_tv);
		todayGetTv = (TextView) findViewById(R.id.today_get_tv);
		claimedDaysTv = (TextView) findViewById(R.id.ylq_day_tv);
		shakeLayout = (RelativeLayout) findViewById(R.id.ycl_con);
		claimLayout = (RelativeLayout) findViewById(R.id.lq_con);
		noticeLayout = (RelativeLayout) findViewById(R.id.ggxx_ll);
		addressLayout = (RelativeLayout) findViewById(R.id.wdshdz_ll);
		userInfoIv = (ImageView) findViewById(R.id.img_userinfo);
		// The profile icon gets its listener here, while the other entries are wired in
		// setupHeaderBar.
		userInfoIv.setOnClickListener(clickListener);
		line1Tv = (TextView) findViewById(R.id.line1);
		line2Tv = (TextView) findViewById(R.id.line2);
		RelativeLayout mHeadRl = (RelativeLayout) findViewById(R.id.headRl);
		RelativeLayout headerLy = (RelativeLayout) findViewById(R.id.headerBar);

		// Only regionId 2 recolours the header: it uses headRl if the layout has it, otherwise
		// headerBar. Other regions keep the layout's own colour.
		switch (CustomApplication.regionId) {
		case 2:
			if (mHeadRl != null)
				mHeadRl.setBackgroundColor(getResources().getColor(R.color.header_color));
			else if (headerLy != null)
				headerLy.setBackgroundColor(getResources().getColor(R.color.header_color));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate only inflates the layout; all binding happens in onResume through initData, so
		// it is redone each time the screen comes back.
		setContentView(R.layout.nx_grzx_activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
		refreshLoginState();
	}

	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		headerHolder.headTitleTv.setText("个人中心");
		headerHolder.headRightTv.setText("设置");
		headerHolder.headRightTv.setOnClickListener(clickListener);
		wdjpLayout.setOnClickListener(clickListener);
		favLayout.setOnClickListener(clickListener);
		bookmarkLayout.setOnClickListener(clickListener);
		aboutLayout.setOnClickListener(clickListener);
		ewmLayout.setOnClickListener(clickListener);
		claimLayout.setOnClickListener(clickListener);
		avatarIv.setOnClickListener(clickListener);
		accountTv.setOnClickListener(clickListener);
		addressLayout.setOnClickListener(clickListener);
		shakeLayout.setOnClickListener(clickListener);
		noticeLayout.setOnClickListener(clickListener);
		// yue_ll is looked up inline rather than kept in a field, because only its listener is
		// needed.
		findViewById(R.id.yue_ll).setOnClickListener(clickListener);
		// Left button refreshes the claim status and shares registrationMessage under this
		// screen's label; the fork button only refreshes the status; the right button does
		// nothing.
		popupWindow = new PopupWindowOneImageView((Activity) context, new PopupWindowListener() {

			@Override
			public void rightButListener(float positionX, float positionY) {
			}

			@Override
			public void leftButListener(float positionX, float positionY, Object obj) {
				loadCheckResult();
				ShareHelper.share(context, registrationMessage, label);
			}

			@Override
			public void forkListener(float positionX, float positionY) {
				loadCheckResult();
			}
		});
		// Reads the cached UserInfo from the session for the name and avatar, with def_user passed
		// to the loader as the default image.
		if (UserSession.isLoggedIn()) {// 已登录
			userInfo = UserSession.getUserInfo();
			accountTv.setText(userInfo.getUsername());
			AvatarImageLoader.getInstance().displayImage(context, avatarIv, userInfo.getAvatar(), R.drawable.def_user);
			// Region 1 shows the profile block, awards and address entries; every other region
			// hides them together with the line1 and line2 views.
			if (CustomApplication.regionId == 1) {
				userInfoLayout.setVisibility(View.VISIBLE);
				wdjpLayout.setVisibility(View.VISIBLE);
				addressLayout.setVisibility(View.VISIBLE);
			} else {
				userInfoLayout.setVisibility(View.GONE);
				wdjpLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
				line1Tv.setVisibility(View.GONE);
				line2Tv.setVisibility(View.GONE);
			}
		} else {// 未登录
			// A logged-out user gets the tx_n placeholder avatar and the login prompt in place of
			// a username.
			avatarIv.setImageResource(R.drawable.tx_n);
			userInfoLayout.setVisibility(View.GONE);
			logoutBtn.setVisibility(View.GONE);
			accountTv.setText("立即登录");
			if (CustomApplication.regionId == 1) {
				wdjpLayout.setVisibility(View.VISIBLE);
				addressLayout.setVisibility(View.VISIBLE);
			} else {
				wdjpLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
				line1Tv.setVisibility(View.GONE);
				line2Tv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * refresh layout according to user session
	 */
	void refreshLoginState() {
		// Applies the same region visibility rules as setupHeaderBar, which ran just before in
		// onResume. When logged in, it also loads the claim status so the counters are current.
		if (UserSession.isLoggedIn()) {// 已登录
			logoutBtn.setVisibility(View.GONE);
			if (CustomApplication.regionId == 1) {
				userInfoLayout.setVisibility(View.VISIBLE);
				wdjpLayout.setVisibility(View.VISIBLE);
				addressLayout.setVisibility(View.VISIBLE);
			} else {
				userInfoLayout.setVisibility(View.GONE);
				wdjpLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
				line1Tv.setVisibility(View.GONE);
				line2Tv.setVisibility(View.GONE);
			}
			refreshData();
			// Runs only in the logged-in branch, so the request always carries a session op auth.
			loadCheckResult();
		} else {// 未登录
			userInfoLayout.setVisibility(View.GONE);
			logoutBtn.setVisibility(View.GONE);
			accountTv.setText("立即登录");
			if (CustomApplication.regionId == 1) {
				wdjpLayout.setVisibility(View.VISIBLE);
				addressLayout.setVisibility(View.VISIBLE);
			} else {
				wdjpLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
				line1Tv.setVisibility(View.GONE);
				line2Tv.setVisibility(View.GONE);
			}
		}
	}

	void releaseResources() {
	}

}
