/*
 * Shows the user's account page: a login prompt or the logged-in profile, the gold count, the
 * daily sign-in status and rows that open the account activities. onViewCreated binds views and
 * calls setupView, and onResume calls setupView and refreshData again, so each return to the page
 * rebuilds the listeners and popup and re-reads UserSession. A single click listener routes taps
 * by view id, and most routes pass through checkLogin, which sends logged-out users to
 * LoginActivity. The sign-in callbacks write the shared message field, which showPopup displays
 * and the popup's share button sends out.
 */
package com.belvebex.zbmy.main.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.activity.AboutActivity;
import com.belvebex.zbmy.main.activity.AddressListActivity;
import com.belvebex.zbmy.main.activity.LoginActivity;
import com.belvebex.zbmy.main.activity.NXUserAwardActivity;
import com.belvebex.zbmy.main.activity.SettingActivity;
import com.belvebex.zbmy.main.activity.UserBookMarkActivity;
import com.belvebex.zbmy.main.activity.UserFavActivity;
import com.belvebex.zbmy.main.activity.UserInfoActivity;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.CheckRegistrationTask;
import com.belvebex.zbmy.main.task.SignInTask;
import com.belvebex.zbmy.main.model.RegistrationCheckResult;
import com.belvebex.zbmy.main.model.RegistrationInfo;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowListener;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowOneImageView;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

public class UserCenterFragment extends BaseFragment {

	RelativeLayout myAwardLayout;
	RelativeLayout favLayout;
	RelativeLayout bookmarkLayout;
	RelativeLayout aboutLayout;
	ImageView avatarView;
	TextView loginView;
	TextView goldCountView;
	TextView todayGetView;
	TextView signDaysView;
	UserInfo userInfo;

	/**
	 * Created in setupView; showPopup dereferences it, so setupView must run before any sign-in
	 * result can arrive.
	 */
	private PopupWindowOneImageView popupWindow =null;	//成功dialog
	private RegistrationInfo signInResult = null;		//签到成功后的结果
	/**
	 * Written by both sign-in callbacks and read later as HTML by showPopup and as plain text by
	 * the share action, so it always holds the latest sign-in reply.
	 */
	private String message = "";		//dialog文本
	private RegistrationCheckResult checkResult = null;
	private RelativeLayout addressLayout = null;
	/**
	 * Filled from a string resource in onViewCreated and used as the page label for every action
	 * log and share call.
	 */
	private String pageName = "";
	protected TextView userNameView;
	protected TextView phoneView;
	protected View userInfoRow;
	protected View signInView;
	protected View unLoginView;
	protected View loggedInView;

	/**
	 * Must run before setupView, which dereferences every field assigned here; the settings row
	 * gets its listener here rather than in setupView.
	 */
	private void bindViews(View v) {
		myAwardLayout = (RelativeLayout) v.findViewById(R.id.wdjp_ll);
		favLayout = (RelativeLayout) v.findViewById(R.id.fav_ll);
		bookmarkLayout = (RelativeLayout) v.findViewById(R.id.bookmark_ll);
		aboutLayout = (RelativeLayout) v.findViewById(R.id.gy_ll);
		avatarView = (ImageView) v.findViewById(R.id.tx_iv);
		loginView = (TextView) v.findViewById(R.id.tv_login);
		userNameView = (TextView) v.findViewById(R.id.userName);
		phoneView = (TextView) v.findViewById(R.id.phone);
		goldCountView = (TextView) v.findViewById(R.id.cb_num_tv);
		todayGetView = (TextView) v.findViewById(R.id.today_get_tv);
		signDaysView = (TextView) v.findViewById(R.id.ylq_day_tv);
		signInView = v.findViewById(R.id.lq_con);
		addressLayout = (RelativeLayout) v.findViewById(R.id.wdshdz_ll);
		userInfoRow = v.findViewById(R.id.toUserInfo);
		v.findViewById(R.id.seting_ll).setOnClickListener(clickListener);
		unLoginView = v.findViewById(R.id.un_login);
		loggedInView = v.findViewById(R.id.is_login);
	}

	private void loadRegistrationStatus() {
		CheckRegistrationTask task = new CheckRegistrationTask(new NetCallBack() {
			@Override
			public void onSuccess(Object... obj) {
				// Only the first callback argument is read; a null result leaves the previous day
				// count and message on screen.
				if (ObjTool.isNotNull(obj[0])) {
					checkResult = (RegistrationCheckResult) obj[0];
					// The consecutive-day count is wrapped in a colored font tag, so a lianxu of 3
					// renders the digit 3 highlighted inside the surrounding text.
					signDaysView.setText(Html.fromHtml("已领<font color=\"#f8ee01\">" + checkResult.lianxu + "</font>天"));
					todayGetView.setText(checkResult.message);
				}
			}

			@Override
			public void onError(Object... obj) {
				AppTool.tsMsg(context, obj[0] + "");
			}
		});
		// The session's auth value is the task's only argument.
		task.execute(UserSession.getAuth());
	}

	/**
	 * Returns false after opening LoginActivity and showing a toast when there is no session;
	 * callers go on only when it returns true.
	 */
	private boolean checkLogin() {
		if (!UserSession.isLogin()) {
			TranTool.toAct(getActivity(), LoginActivity.class);
			AppTool.tsMsg(context, "请先登录");
			return false;
		}
		return true;
	}

	/**
	 * 我的奖品
	 */
	private void openAwards() {
		if (checkLogin()) {
			TranTool.toAct(context, NXUserAwardActivity.class);
			clickInfo.setLabel("我的奖品");
			MATool.getInstance().sendActionLog(context, pageName,
					"btn_click", JSONHelper.toJSON(clickInfo).toString());
		}
	}

	/**
	 * 我的收藏
	 */
	private void openFavorites() {
		if (checkLogin()) {
			TranTool.toAct(context, UserFavActivity.class);
			clickInfo.setLabel("我的收藏");
			MATool.getInstance().sendActionLog(context, pageName,
					"btn_click", JSONHelper.toJSON(clickInfo).toString());
		}
	}

	/**
	 * 我的历史
	 */
	private void openBookmarks() {
		if (checkLogin()) {
			TranTool.toAct(context, UserBookMarkActivity.class);
			clickInfo.setLabel("历史记录");
			MATool.getInstance().sendActionLog(context, pageName,
					"btn_click", JSONHelper.toJSON(clickInfo).toString());
		}
	}

	private void signIn() {
		
		new SignInTask(new NetCallBack() {
			public void onError(Object... obj) {
				// On failure the error text becomes the popup message and showPopup(false) shows
				// it without the success image.
				message = obj[0] + "";
				showPopup(false);
			};

			public void onSuccess(Object... obj) {
				if (ObjTool.isNotNull(obj[0])) {
					signInResult = (RegistrationInfo) obj[0];
					message = signInResult.message;
					// The new total is computed locally as the session count plus 5, so 12 becomes
					// 17; it is shown as "17 个" and written back to the session so a later
					// refreshUserInfo shows the same value.
					int goldCount = UserSession.getUser().getGoldCount() + 5;
					goldCountView.setText(goldCount + " 个");
					UserSession.setGoldCount(goldCount);
					showPopup(true);
				}
			};			
		}).execute(UserSession.getAuth());
	}

	/**
	 * Does nothing without a user; unlike setupView it leaves the phone number untouched.
	 */
	private void refreshUserInfo() {
		UserInfo userInfo = UserSession.getUser();
		if (userInfo != null) {
			userNameView.setText(userInfo.getUsername());
			CustomApplication.instance.getImageLoader().displayImage(userInfo.getAvatar(), avatarView, CustomApplication.avatarOptions, CustomApplication.imageLoadingListener);
			int goldCount = userInfo.getGoldCount();
			goldCountView.setText(goldCount + " 个");
		}
	}

	/**
	 * Every clickable row shares this listener, and the switch on view id picks the destination;
	 * the avatar and the user-info row both open UserInfoActivity behind a login check.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_login:
					TranTool.toAct(context, LoginActivity.class);
					clickInfo.setLabel("登录");
					MATool.getInstance().sendActionLog(context, pageName,
							"btn_click", JSONHelper.toJSON(clickInfo).toString());
					break;
				case R.id.toUserInfo:
					if(checkLogin()) {
						TranTool.toAct(context, UserInfoActivity.class);
						clickInfo.setLabel("个人资料");
						MATool.getInstance().sendActionLog(context, pageName,
								"btn_click", JSONHelper.toJSON(clickInfo).toString());
					}
					break;
			case R.id.tx_iv:
			case R.id.img_userinfo:
				if(checkLogin()) {
					TranTool.toAct(context, UserInfoActivity.class);
					clickInfo.setLabel("个人资料");
					MATool.getInstance().sendActionLog(context, pageName,
							"btn_click", JSONHelper.toJSON(clickInfo).toString());
				}
				break;
			// Sign-in starts without checkLogin, and the click is logged at once, before the
			// request returns.
			case R.id.lq_con:
				signIn();
				clickInfo.setLabel("签到");
				MATool.getInstance().sendActionLog(context, pageName,
						"btn_click", JSONHelper.toJSON(clickInfo).toString());
				break;
			case R.id.wdjp_ll:
				openAwards();
				break;
			case R.id.wdshdz_ll:
				if(checkLogin()) {
					TranTool.toAct(context, AddressListActivity.class);
					clickInfo.setLabel("收货地址");
					MATool.getInstance().sendActionLog(context, pageName,
							"btn_click", JSONHelper.toJSON(clickInfo).toString());
				}
				break;
			case R.id.bookmark_ll:
				openBookmarks();
				break;
			case R.id.fav_ll:
				openFavorites();
				break;
			case R.id.gy_ll:
				TranTool.toAct(context, AboutActivity.class);
				clickInfo.setLabel("关于");
				MATool.getInstance().sendActionLog(context, pageName,
						"btn_click", JSONHelper.toJSON(clickInfo).toString());
				break;
			// Settings opens without a login check and sends no action log.
			case R.id.seting_ll:
				TranTool.toAct(context, SettingActivity.class);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 签到或签到成功后，弹出提示框
	 * @param d 是否签到成功
	 */
	protected void showPopup(boolean d) {
		// Success passes a drawable id for the popup image; failure passes 0 instead.
		popupWindow.initData(Html.fromHtml(message), null, d ? R.drawable.anniu_fenxiang : 0);
		// Centered over the activity's decor view, so the fragment must still be attached when the
		// callback fires.
		popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The rootView field is inflated only the first time, so later view creations reuse the
		// same view tree.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.act_user_center, container, false);

		}
		return rootView;
	}

	/**
	 * Runs from both onViewCreated and onResume, so listeners are set again and a new popup
	 * replaces the old one each time the page resumes.
	 */
	public void setupView() {
		userInfoRow.setOnClickListener(clickListener);
		myAwardLayout.setOnClickListener(clickListener);
		favLayout.setOnClickListener(clickListener);
		bookmarkLayout.setOnClickListener(clickListener);
		aboutLayout.setOnClickListener(clickListener);
		signInView.setOnClickListener(clickListener);
		avatarView.setOnClickListener(clickListener);
		loginView.setOnClickListener(clickListener);
		addressLayout.setOnClickListener(clickListener);
		popupWindow = new PopupWindowOneImageView((Activity) context, new PopupWindowListener() {

			@Override
			public void rightButListener(float mx, float my) {
			}

			@Override
			public void leftButListener(float mx, float my, Object data) {
				// Both the share button and the fork close path reload the registration status so
				// the day count and message reflect the sign-in; the share button also sends the
				// current message.
				loadRegistrationStatus();
				ShareHelper.share(context, message, pageName);
			}

			public void forkListener(float mx, float my) {
				loadRegistrationStatus();
			}
		});
		if (UserSession.isLogin()) {
			unLoginView.setVisibility(View.GONE);
			loggedInView.setVisibility(View.VISIBLE);
			userInfo = UserSession.getUser();
			// The phone number is set only here, not in refreshUserInfo.
			userNameView.setText(userInfo.getUsername());
			phoneView.setText(userInfo.getMobile());
			CustomApplication.instance.getImageLoader().displayImage(
					userInfo.getAvatar(), avatarView,
					CustomApplication.avatarOptions, CustomApplication.imageLoadingListener);
		} else {
			unLoginView.setVisibility(View.VISIBLE);
			loggedInView.setVisibility(View.GONE);
		}
	}

	/**
	 * Logged-out users get no refresh and no status request.
	 */
	void refreshData() {
		if (UserSession.isLogin()) {
			refreshUserInfo();
			loadRegistrationStatus();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Calling setupView again re-reads UserSession, so a login made in another activity
		// switches the visible panel when the user returns.
		setupView();
		refreshData();
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// pageName must be set before setupView wires listeners that log clicks with it.
		pageName = getResources().getString(R.string.NXUserCenterActivity);
		bindViews(view);
		setupView();
	}
	
}
