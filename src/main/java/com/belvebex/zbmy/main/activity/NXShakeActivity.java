/*
 * Runs a shake-to-win screen. A ShakeSensor listener lets a shake through only when no popup or
 * sound is active, the screen is in the foreground, the user is logged in and a channel is chosen.
 * shake() then plays a sound, starts the shake animation and, after SHAKE_DELAY ms, sends a
 * ShakeTask for the current user and channel. ShakeResultCallBack stops the animation, plays a
 * prize sound and picks a popup from the result's num and type; gold prizes are added to the shown
 * balance. Choosing a channel starts SoundInfoTask, whose callback downloads that channel's sound
 * files and signals the handler to play the entry sound. The flags popupShowing, soundPlaying,
 * isForeground, canShowPopup and readyToShake are shared by these callbacks and gate each shake.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.FmStructTask;
import com.belvebex.zbmy.main.task.NoticeTask;
import com.belvebex.zbmy.main.task.ShakeLogTask;
import com.belvebex.zbmy.main.task.ShakeTask;
import com.belvebex.zbmy.main.task.SoundInfoTask;
import com.belvebex.zbmy.main.task.UserInfoTask;
import com.belvebex.zbmy.main.config.ChannelCache;
import com.belvebex.zbmy.main.common.MessageHandler;
import com.belvebex.zbmy.main.model.Notice;
import com.belvebex.zbmy.main.model.ShakeFun;
import com.belvebex.zbmy.main.model.ShakeResult;
import com.belvebex.zbmy.main.model.TvFmStruct;
import com.belvebex.zbmy.main.model.TvInfo;
import com.belvebex.zbmy.main.model.TvSound;
import com.belvebex.zbmy.main.model.TvSoundInfo;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.view.XChannelChooseView;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowAnimation;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowListener;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowLists;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowOneButton;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowTvFm;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowTwoButton;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowTwoButtonIcon;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.ITask;
import com.ocean.net.ITaskListener;
import com.ocean.net.NetCallBack;
import com.ocean.net.Task;
import com.ocean.util.AppTool;
import com.ocean.util.FileManager;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 新X计划摇奖界面
 */
public class NXShakeActivity extends BaseActivity implements View.OnClickListener {
	
	// 摇动后发送摇奖请求的延迟
	public static final int SHAKE_DELAY = 1900;	
	
	/**
	 * Coordinates of the most recent popup button press, written by the popup listeners before
	 * they show the click effect.
	 */
	private float lastX;
	private float lastY;
	Vibrator vibrator;// 震动
	private AnimationDrawable shakeAnimation;// 正在摇一摇动画
	/**
	 * Created in initViews. It is released once a shake is accepted, and resetShake calls reset()
	 * on it when the result or the too-fast popup arrives.
	 */
	ShakeSensor shakeSensor = null;
	private ImageView shakeImage = null;// 摇一摇图标
	/**
	 * Assigned only when a channel is picked in the drop-down. shake(), findSoundPath and
	 * SoundInfoCallBack read its fc id.
	 */
	private TvInfo channel = null;// 选择的频道
	/**
	 * Set in the same click as channel. The shake listener refuses to shake while it is null.
	 */
	private String channelId = null;// 选择的频道ID
	// 几个弹出窗口
	private PopupWindowTwoButton twoButtonPopup = null;
	/**
	 * Shown for gold prizes and dismissed by a handler runnable 2000 ms later.
	 */
	private PopupWindowAnimation animationPopup = null;
	private PopupWindowOneButton oneButtonPopup = null;
	private PopupWindowTwoButtonIcon iconPopup = null;
	/**
	 * Menu under the header's right button: position 0 opens a web page and position 1 opens the
	 * game rules.
	 */
	private PopupWindowLists giftMenuPopup = null;
	/**
	 * Set true when a show*Popup method actually shows a window, and back to false by the popup
	 * listeners' button callbacks. While it is true, shakes are ignored.
	 */
	private boolean popupShowing = false;
	private String activityTitle;
	private UserInfo userInfo = null;// 用户信息
	/**
	 * Loaded from the user's money entry whose fc_id is "0", then raised locally by gold prizes
	 * and written to goldText.
	 */
	private long gold = 0;// 用户金币数量
	/**
	 * Each play method releases the previous instance before creating a new one, so at most one
	 * player is held. onDestroy releases it and sets it to null.
	 */
	private MediaPlayer mediaPlayer = null;// 播放摇一摇中音乐
	// 金币,背景,背景图,标题,频道名称,频道选择,精彩礼品,我的奖品,排行榜
	private boolean soundPlaying = false;
	private TextView goldText = null;
	private ImageView tvBackground = null,
			vBackground = null;
	private TextView headTitleText = null;
	/**
	 * Filled by SoundInfoCallBack and null until the first successful sound request.
	 */
	private TvSoundInfo soundInfo = null;
	private TextView channelNameText = null, channelCheckText = null;
	private ImageView jplmIcon = null, myAwardIcon = null, rankIcon = null;
	/**
	 * Cleared at each accepted shake and set to num followed by name for item and gold prizes.
	 */
	private String lastPrize = "";// 上次的奖品
	private TextView noticeText = null;// 滚动消息
	private List<Notice> notices = null;// 公告列表
	/**
	 * Built by showChannelRunnable 500 ms after onCreate and null before that, which the click
	 * handler and onBackPressed check.
	 */
	private PopupWindowTvFm channelPopup = null;// 下拉选框
	/**
	 * True between onResume and onPause. The shake listener ignores motion while it is false.
	 */
	private boolean isForeground = false;// 前台还是后台
	/**
	 * 这里限制过于频繁的点击，防止频繁摇奖 另外，如果轮询太快服务端会来不及响应，有可能快速摇奖只会有一次
	 */
	private boolean readyToShake = true;
	/**
	 * 不需要每次弹窗都进行检查，在activity的生命周期中检测是最佳
	 */
	private boolean canShowPopup = true;
	/**
	 * Message codes: 1 plays the downloaded entry sound for soundEnterNowId, falling back to
	 * R.raw.into when no path matches; 2 plays R.raw.into after a failed download; 3 re-enables
	 * shaking and is sent 8 s after each ShakeTask.
	 */
	private MessageHandler handler = new MessageHandler(this){

		@Override
		protected void onMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 is only sent by the download listener created after SoundInfoCallBack
				// stored soundInfo, so it is set here.
				String path = findSoundPath(soundInfo.soundEnterNowId, 
						soundInfo.soundEnterList);
				if(path != null){
					playSoundFile(path);
				}else{
					playRawSound(R.raw.into);
				}
				
				break;
			case 2:
				playRawSound(R.raw.into);
				break;
			case 3:
				readyToShake = true;
				break;
			default:
				break;
			}
		}
		
	};
	/**
	 * Posted from onCreate with a 500 ms delay and removed in onDestroy, so it cannot build the
	 * drop-down after the activity is destroyed.
	 */
	private Runnable showChannelRunnable = new Runnable(){

		@Override
		public void run() {
			createChannelPopup();
			showChannelPopup();
		}
		
	};

	/**
	 * Fires a ShakeLogTask whose success and error callbacks do nothing, so its outcome is
	 * discarded.
	 */
	private void sendShakeLog() {
		new ShakeLogTask(new NetCallBack() {
			
			@Override
			public void onSuccess(Object... resultObj) {
			}
			
			@Override
			public void onError(Object... resultObj) {
			}
		}).execute();
	}

	/**
	 * Builds the channel drop-down and shows it under the channel check text. Picking a channel
	 * stores it, updates the header views, logs the click, requests that channel's sound info and
	 * closes the drop-down.
	 */
	private void createChannelPopup() {
		/**
		 * 频道切换面板
		 */
		channelPopup = new PopupWindowTvFm((Activity)context,
				new XChannelChooseView.OnChannelPaneClickListener() {

					@Override
					public void onChannelClick(TvInfo info) {
						// A null info is ignored and the drop-down stays open.
						if (ObjTool.isNotNull(info)) {
							channel = info;
							updateChannelView();
							if("0".equals(info.getFc_type())){
								clickInfo.setLabel(info.getFc_short()+info.getFc_name());
								MATool.getInstance().sendActionLog(context,
										label,
										"btn_click",
										JSONHelper.toJSON(clickInfo).toString());
							}else{
								clickInfo.setLabel(info.getFc_short()+info.getFc_name());
								MATool.getInstance().sendActionLog(context,
										label,
										"btn_click",
										JSONHelper.toJSON(clickInfo).toString());
							}
							// 重新获取音频数据
							new SoundInfoTask(new SoundInfoCallBack())
									.execute(info.getFc_id());
							// channel was assigned above, before the sound request started;
							// SoundInfoCallBack needs it to build the download folder.
							channelId = info.getFc_id();
							channelPopup.dismiss();
						}
					}
				});
		// Allows the drop-down to take input focus, and resizes the window when the soft keyboard
		// appears.
		channelPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		channelPopup
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		channelPopup
				.showAsDropDown(findViewById(R.id.textView_check_tv));
	}

	/**
	 * 初始化全局数据
	 */
	private void initData() {
		// context is assigned first because the popup constructors below cast it to Activity.
		context = this;
		Intent intent = getIntent();
		// The title extra serves as both the header title and the analytics label.
		activityTitle = intent.getStringExtra("title");
		label=activityTitle;
		// 初始化几个弹出窗口
		twoButtonPopup = new PopupWindowTwoButton((Activity)context, new TwoButtonPopupListener());
		iconPopup = new PopupWindowTwoButtonIcon((Activity)context, new IconPopupListener());
		oneButtonPopup = new PopupWindowOneButton((Activity)context, new OneButtonPopupListener());
		animationPopup = new PopupWindowAnimation((Activity)context);
		// 初始化游戏规则菜单
		giftMenuPopup = new PopupWindowLists((Activity)context,
				new PopupWindowLists.PopupListLintener() {

					@Override
					public void selectItem(int position) {
						// Only positions 0 and 1 act; any other position is ignored.
						if(position == 0){
							// 商家加入
                            ContentNavigator.openWebPage(context,
                                    "http://www.tvstation.example/index.php?m=formguide&c=index&a=show&formid=64&siteid=1",
                                    "商家加入", null);
						}else if(position == 1){
							// 游戏规则
							openGameRules();
						}
					}
				});
		// Views are bound before the header is set up. setupHeaderBar then starts the notice
		// request, whose callback writes to noticeText.
		initViews();
		setupHeaderBar();
	}

	/**
	 * 更新频道名称显示界面
	 */
	private void updateChannelView() {
		// An fc_type of "0" shows vBackground; any other value shows tvBackground. jplmIcon stays
		// hidden in both cases.
		if("0".equals(channel.getFc_type())){
			tvBackground.setVisibility(View.GONE);
			vBackground.setVisibility(View.VISIBLE);
			jplmIcon.setVisibility(View.GONE);
		}else{
			tvBackground.setVisibility(View.VISIBLE);
			vBackground.setVisibility(View.GONE);
			jplmIcon.setVisibility(View.GONE);
		}
		channelNameText.setText(channel.getFc_short() + channel.getFc_name());
	}

	/**
	 * 打开游戏规则
	 */
	private void openGameRules() {
			// Passes a fixed category id, a title and the current label to TxtImgNewActivity, then
			// logs the click under the current label.
			Bundle bundle = new Bundle();
			bundle.putString("catID", "142");
			bundle.putString("title","游戏规则");
			bundle.putString("mLabel", label);
			TranTool.toAct(context, TxtImgNewActivity.class, bundle);
			clickInfo.setLabel("游戏规则");
			MATool.getInstance().sendActionLog(context,
					label,
					"btn_click",
					JSONHelper.toJSON(clickInfo).toString());
	}

	private void loadNotices() {
		// The empty-string argument is the only parameter the notice request receives.
		new NoticeTask(new NoticeCallBack()).execute("");
	}

	private void loadUserInfo() {
		// Logged-out users get a toast, and gold and goldText keep their previous values.
		if (UserSession.isLogin()) {
			new UserInfoTask(new UserInfoCallBack()).execute(
					UserSession.getUserId(), "0");
		} else {
			AppTool.tlMsg(context, "亲，要登录才能玩哦！");
		}
	}

	/**
	 * Stops the animation and shows its first frame again. reset() on the sensor is the
	 * counterpart of the release() done when a shake is accepted.
	 */
	private void resetShake() {
		shakeAnimation.stop();
		shakeAnimation.selectDrawable(0);
		shakeSensor.reset();
	}
	
	/**
	 * @param localId 对应fsd_id
	 * @param list :待寻找的list
	 * @return 本地存储地址
	 */
	private String findSoundPath(String localId,List<TvSound> list){
		// Linear search: the first entry whose fsd_id equals localId wins. The result is null when
		// the list fails ObjTool.isNotNull or nothing matches.
		String path = null;
		if(ObjTool.isNotNull(list)){
			for(TvSound is : list){
				if(is.getFsd_id().equals(localId)){
					path = is.getFsd_path();
					break;
				}
			}
		}
		// The stored relative path is resolved against the same per-channel folder
		// SoundInfoCallBack downloads into.
		if(path!=null){
			path = FileTool.getAbsoluteFilePath(path,
					"/cdtv_mobile/cwzx/sound/"
					+ channel.getFc_id()+"/");
		}
		return path;
	}

	/**
	 * 播放资源中的声音
	 */
	private void playRawSound(int resourceid) {
		// The whole call is skipped while another sound plays, so a sound requested mid-playback
		// is dropped, not queued.
		if (!soundPlaying) {
			if (mediaPlayer != null) {
				// The previous player is released before being replaced, so native resources are
				// not leaked on repeated plays.
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(this, resourceid);
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer arg0) {
							// Clearing the flag on completion lets the next sound, and the next
							// shake, go through.
							soundPlaying = false;
						}
					});
			try {
				mediaPlayer.start();
				soundPlaying = true;
			} catch (IllegalStateException e) {
				reportError(e, context);
				LogUtils.e(context.getClass().getName() + ":playMusic()"
						+ e.getMessage());
				soundPlaying = false;
			}
		}
	}

	/**
	 * 播放本地声音文件
	 */
	private void playSoundFile(String path) {
		// Same gating and replace-then-release pattern as playRawSound, but for a file path.
		// prepare() runs synchronously before start().
		if (!soundPlaying) {
			try {
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(path);

				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer arg0) {
								soundPlaying = false;
							}
						});
				// prepare() blocks until the file is ready. A missing or unreadable path ends in
				// the IOException branch with no sound.
				mediaPlayer.prepare();
				mediaPlayer.start();
				soundPlaying = true;
			} catch (IllegalStateException e) {
				reportError(e, context);
				soundPlaying = false;
				LogUtils.e(context.getClass().getName()
						+ ":playMusic(String path)" + e.getMessage());
			} catch (IOException e) {
				reportError(e, context);
				soundPlaying = false;
				LogUtils.e(context.getClass().getName()
						+ ":playMusic(String path)" + e.getMessage());
			}
		}
	}
	
	/**
	 * The result lands in ChannelCache.tvFmStruct through fmStructCallBack.
	 */
	public void loadFmStruct(){
		new FmStructTask(fmStructCallBack).execute("");
	}

	/**
	 * 显示双按钮弹出
	 */
	protected void showTwoButtonPopup(Spanned title, Spanned content,
			String leftBtnTxt, String rightBtnTxt) {
		// Popups show only between onResume and onPause. popupShowing then blocks shakes until a
		// listener callback clears it.
		if (canShowPopup) {
			twoButtonPopup.initData(title, content, leftBtnTxt, rightBtnTxt);
			twoButtonPopup.showAtLocation((View) findViewById(R.id.headRl),
					Gravity.CENTER, 0, 0);
			popupShowing = true;
		}
	}

	/**
	 * 显示单按钮弹出
	 */
	protected void showOneButtonPopup(Spanned content, String btnTxt) {
		if (canShowPopup) {
			// The one-button popup gets an empty string for its middle argument.
			oneButtonPopup.initData(content, "", btnTxt);
			oneButtonPopup.showAtLocation((View) findViewById(R.id.headRl),
					Gravity.CENTER, 0, 0);
			popupShowing = true;
		}
	}

	/**
	 * 显示带图标弹出
	 */
	protected void showIconPopup(Spanned content, String leftBtnTxt,
			String rightBtnTxt) {
		if (canShowPopup) {
			iconPopup.initData(content, leftBtnTxt, rightBtnTxt);
			iconPopup.showAtLocation((View) findViewById(R.id.headRl),
					Gravity.CENTER, 0, 0);
			popupShowing = true;
		}
	}
	
	/**
	 * Same as showIconPopup, with an image URL for the icon.
	 */
	protected void showIconPopupWithImage(String imageUrl, Spanned content, String leftBtnTxt,
			String rightBtnTxt){
		if (canShowPopup) {
			iconPopup.initData(imageUrl,content, leftBtnTxt, rightBtnTxt);
			iconPopup.showAtLocation((View) findViewById(R.id.headRl),
					Gravity.CENTER, 0, 0);
			popupShowing = true;
		}
	}

	/**
	 * Calls shake() directly, without the login, channel, popup, sound and foreground checks the
	 * sensor listener applies.
	 */
	public void linshi(View view){
		shake();
	}

	@Override
	public void initViews() {
		super.initViews();
		// The vibrator service is fetched through the application context.
		vibrator = (Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);
		shakeImage = (ImageView) findViewById(R.id.shake_imageView);
		goldText = (TextView) findViewById(R.id.textView_my_gold);
		tvBackground = (ImageView) findViewById(R.id.image_bg_tv);
		 vBackground = (ImageView) findViewById(R.id.image_bg_v);
		channelNameText = (TextView) findViewById(R.id.tv_name_title);
		channelCheckText = (TextView) findViewById(R.id.textView_check_tv);
		headTitleText = (TextView) findViewById(R.id.headTitle);
		noticeText = (TextView) findViewById(R.id.notice);
		jplmIcon = (ImageView) findViewById(R.id.jplm);
		jplmIcon.setVisibility(View.GONE);
		myAwardIcon = (ImageView) findViewById(R.id.wdjp);
		rankIcon = (ImageView) findViewById(R.id.phb);

		// 初始化正在摇一摇动画
		shakeAnimation = (AnimationDrawable) shakeImage.getDrawable();
		// Stopped and set to frame 0, so a still image shows until shake() starts the animation.
		shakeAnimation.stop();
		shakeAnimation.selectDrawable(0);
		// 初始化摇一摇
		shakeSensor = new ShakeSensor(this);
		shakeSensor.setListener(new ShakeSensor.ShakeListener() {

			@Override
			public void onShake() {
				// Motion is ignored while a popup is up, a sound is playing or the activity is in
				// the background.
				if (!popupShowing && !soundPlaying && isForeground) {
                    if (!UserSession.isLogin()) {
                        showOneButtonPopup(Html.fromHtml("亲，要登录才能玩哦！"), "确定");
                    } else if (!ObjTool.isNotNull(channelId)) {
                        showOneButtonPopup(Html.fromHtml("亲，要选频道才能玩哦！"), "确定");
                    } else
					{
						lastPrize = "";
						// shake() runs, then the sensor is released so more motion cannot start
						// another shake until resetShake.
						shake();
						// 防止连续摇奖
						shakeSensor.release();
					}
				}
			}
		});
		channelCheckText.setOnClickListener(this);
		jplmIcon.setOnClickListener(this);
		myAwardIcon.setOnClickListener(this);
		rankIcon.setOnClickListener(this);
		channelCheckText.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open channel drop-down, and only finishes the activity when none is
		// showing.
		if (channelPopup != null && channelPopup.isShowing()) {
			channelPopup.dismiss();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View item) {
		Bundle bundle;
		switch (item.getId()) {
			case R.id.wdjp:
				TranTool.toActClearTop(context,NXUserAwardActivity.class);
				clickInfo.setLabel("我的奖品");
				MATool.getInstance().sendActionLog(context,
						label,
						"btn_click",
						JSONHelper.toJSON(clickInfo).toString());
				break;
			case R.id.phb:
				TranTool.toAct(context, NXPHBActivity.class);
				clickInfo.setLabel("排行榜");
				MATool.getInstance().sendActionLog(context,
						label,
						"btn_click",
						JSONHelper.toJSON(clickInfo).toString());
				break;
			case R.id.jplm:
				// Prize listing needs a chosen channel and passes it as the "tvInfo" extra.
				if (ObjTool.isNotNull(channel)) {
					bundle = new Bundle();
					bundle.putSerializable("tvInfo", channel);
					TranTool.toActClearTop(context,
							NXJPLMActivity.class,bundle);
				} else {
					AppTool.tlMsg(context, "请先选择频道");
				}
				break;
			case R.id.textView_check_tv:
				// Does nothing until showChannelRunnable has built the drop-down.
				if (channelPopup != null) {
					if (channelPopup.isShowing()) {
						channelPopup.dismiss();
					} else {
						showChannelPopup();
					}
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Sets the layout, then initData binds views and popups. The channel drop-down is
		// scheduled for 500 ms later, and the channel structure request starts.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nx_ycl_activity);
		initData();
		handler.postDelayed(showChannelRunnable, 500);
		loadFmStruct();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the sensor, cancels a pending drop-down build and frees the media player.
		if (shakeSensor != null) {
			shakeSensor.release();
		}
		handler.removeCallbacks(showChannelRunnable);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Blocks both popups and shakes while the activity is not in front.
		canShowPopup = false;
		isForeground = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The balance is reloaded on every resume, replacing any locally added gold.
		isForeground = true;
		canShowPopup = true;
		// 刷新用户金币
		loadUserInfo();
	}

	/**
	 * 设置标题栏相关
	 */
	@Override
	public void setupHeaderBar() {
		// Shows the left and right header buttons, sets the title and wires the right button to
		// the menu popup.
		super.setupHeaderBar();
		headerHolder.headLeftTv.setVisibility(View.VISIBLE);
		headerHolder.headRightTv.setVisibility(View.VISIBLE);
		headerHolder.headTitleTv.setText(activityTitle);
		headerHolder.headRightTv.setBackgroundResource(R.drawable.image_gengdu);
		headerHolder.headRightTv.setTextColor(getResources().getColor(R.color.cwzx_read));
		headerHolder.headRightTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showGiftMenu();

			}
		});
		loadNotices();// 加载公告
	}

	/**
	 * Does nothing until createChannelPopup has run.
	 */
	public void showChannelPopup() {
		if (channelPopup != null) {
			channelPopup.showAsDropDown(findViewById(R.id.textView_check_tv));
		}
	}

	/**
	 * 摇奖
	 */
	public void shake() {
		// The shake sound is dropped if another sound is still playing. The animation starts
		// regardless.
		playRawSound(R.raw.shake);
		if("0".equals(channel.getFc_type())){
			
		}
		shakeAnimation.start();
		// 摇奖
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
					if(channel != null ){
					  // readyToShake is set false when a ShakeTask is sent and back to true by
					  // handler message 3 after 8000 ms. A shake that gets here 5 s after the
					  // previous request sees it false, shows the too-fast popup and resets the
					  // animation instead.
					  if(readyToShake){
							new ShakeTask(new ShakeResultCallBack()).execute(
									UserSession.getUserId(), channel.getFc_id());
							readyToShake = false;
							handler.sendEmptyMessageDelayed(3, 8*1000);
					  } else {
						  showOneButtonPopup(Html.fromHtml("亲,摇得太快了,休息一下吧！"),
									"确定");
						  resetShake();// 停止正在摇动了画
					  }
					}
				
			}
		}, SHAKE_DELAY);

	}

	public void shake_activity_back(View view) {
		finish();
	}

	public void vibrate() {
		// Pattern in milliseconds: wait 100, vibrate 200, wait 100, vibrate 200. The -1 repeat
		// index plays it once.
		vibrator.vibrate(new long[] { 100, 200, 100, 200 }, -1);
	}

	protected void showGiftMenu() {
		// Shown as a drop-down under the header's right button.
		giftMenuPopup.showAsDropDown(findViewById(R.id.headRight));
	}

	protected void showGoldPopup() {
		// Unlike the other show methods, this one leaves popupShowing unchanged.
		if (canShowPopup) {
			animationPopup.showAtLocation((View) findViewById(R.id.headRl),
					Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Handles a ShakeTask reply: stops the animation, plays a sound, logs the shake and shows a
	 * popup chosen by the result.
	 */
	class ShakeResultCallBack implements NetCallBack {

		@Override
		public void onSuccess(Object... resultObj) {
			resetShake();// 停止正在摇动了画
			if (ObjTool.isNotNull(resultObj)) {
				// A soundid is used only when soundInfo and its result list exist. Otherwise, or
				// when the matched file is missing on disk, R.raw.coin plays.
				if(ObjTool.isNotNull(((ShakeResult)resultObj[0]).soundid) && 
						soundInfo!=null &&soundInfo.soundResultList != null){
					String path = findSoundPath(((ShakeResult)resultObj[0]).soundid,
							soundInfo.soundResultList);
					if(path != null && FileTool.isFileExist(path)){
						playSoundFile(path);//播放中奖音频
					}else{
						playRawSound(R.raw.coin);//播放默认音频
					}
				}else{
					playRawSound(R.raw.coin);// 默认的中奖声音
				}
				ShakeResult result = (ShakeResult) resultObj[0];
				 ShakeFun fun = new ShakeFun();
				 fun.setShake_channel(channel.getFc_id());
				 // Keeps the first 10 characters of the string form of TimeUtil.now().
				 fun.setShake_time(String.valueOf(TimeUtil.now()).substring(0, 10));
				
				 fun.setShake_gift(result);
				 MATool.getInstance().sendActionLog(context,"摇橙乐界面", "shake",
							JSONHelper.toJSON(clickInfo).toString());
				// num 0 shows the no-win popup. A nonzero num with type "item" shows the item
				// image. A nonzero num with type "gold" shows the animation, then the icon popup
				// 2000 ms later. Any other type with a nonzero num shows nothing.
				if (result.num == 0) {
					showTwoButtonPopup(Html.fromHtml("很遗憾，没中奖"), Html
							.fromHtml(result.message), "继续摇奖", "我的奖品");
				} else if("item".equals(result.type) && result.num != 0){
					  lastPrize = result.num+ result.name;
					  showIconPopupWithImage(result.itemimg,Html
								.fromHtml(result.message), "继续摇奖", "我的奖品"); 
                } else if(result.num != 0 && "gold".equals(result.type)){
					showGoldPopup();
					NXShakeActivity.this.handler.postDelayed(
							new Runnable() {

								@Override
								public void run() {
									// The gold animation is closed before the prize popup opens,
									// so the two do not overlap.
									animationPopup.dismiss();
									lastPrize = result.num
											+ result.name;
									showIconPopup(
											Html
													.fromHtml("恭喜获得<font color=\"#e22d1e\">"
															+ result.num
															+ "</font>个小绵羊"),
											"继续摇奖", "我的奖品");
									// gold starts from the balance UserInfoCallBack loaded.
									gold += result.num;
									// With a loaded balance of 120 and num 5, goldText shows 125.
									goldText.setText("" + gold);
								}
							}, 2000);
				}
			}

		}

		@Override
		public void onError(Object... resultObj) {
			resetShake();// 停止正在摇动了画
			// The first result object is shown as HTML text in a one-button popup.
			showOneButtonPopup(Html.fromHtml(String.valueOf(resultObj[0])), "确定");
		}
	}

	/**
	 * Loads the user profile and takes the balance from the first money entry whose fc_id is "0".
	 * goldText stays unchanged when no entry matches.
	 */
	class UserInfoCallBack implements NetCallBack {

		@Override
		public void onSuccess(Object... resultObj) {
			if (resultObj != null && resultObj[0] != null) {
				userInfo = (UserInfo) resultObj[0];
				if (ObjTool.isNotNull(userInfo.getMymoney())) {
					for (UserInfo.MymoneyEntity money : userInfo.getMymoney()) {
						if ("0".equals(money.getFc_id())) {
							gold = money.getFum_gold();
							goldText.setText("" + gold);
							break;
						}
					}
				}
			}
		}

		@Override
		public void onError(Object... resultObj) {
			// Shows the first error object as a toast.
			AppTool.tlMsg(context, String.valueOf(resultObj[0]));
		}
	}

	/**
	 * 获取音频结果回调
	 */
	class SoundInfoCallBack implements NetCallBack {

		@Override
		public void onSuccess(Object... resultObj) {
			if (resultObj != null && resultObj[0] != null) {
				soundInfo = (TvSoundInfo) resultObj[0];
				// Entry sounds come first, then result sounds, all gathered into one download
				// list.
				List<String> urls = new ArrayList<String>();
				if(soundInfo.soundEnterList != null){
					for (TvSound soundUrl : soundInfo.soundEnterList) {
						urls.add(soundUrl.getFsd_path());
					}
				}
				if(soundInfo.soundResultList != null){
					for (TvSound soundUrl : soundInfo.soundResultList) {
						urls.add(soundUrl.getFsd_path());
					}
				}
				// Downloads into the per-channel folder that findSoundPath resolves against. A
				// null task means there is nothing to download, so the default entry sound plays.
				Task task = FileManager.instance().downLoadFileToUrls(context,
						urls,
						"/cdtv_mobile/cwzx/sound/"
								+ channel.getFc_id()+"/");
				if (task != null) {
					
					task.addListener(new ITaskListener<ITask>() {

						@Override
						public void onCanceled(ITask arg0, Object arg1) {
							
						}

						@Override
						public void onFail(ITask arg0, Object[] arg1) {
							// Message 2 makes the handler play the default entry sound.
							NXShakeActivity.this.handler.sendEmptyMessage(2);//播放默认声音
						}

						@Override
						public void onStarted(ITask arg0, Object arg1) {
							
						}

						@Override
						public void onSuccess(ITask arg0, Object[] arg1) {
							// Message 1 makes the handler look up the downloaded entry sound, with
							// R.raw.into as its fallback.
							NXShakeActivity.this.handler.sendEmptyMessage(1);//播放下载下来的声音
						}
						
					});
					// The download runs only once posted to the application's task executor.
					CustomApplication.getTaskExecutor().post(task);
				}else{
					LogUtils.w("XShakeActivity:获取声音接口成功但是没有下载地址");
					playRawSound(R.raw.into);
				}
			} else {
				// 获取接口只要成功，没有返回数据就显示默认音频而不下载更新
				LogUtils.e("XShakeActivity:获取声音接口成功返回数据为空");
				// An empty reply plays the default sound and starts no download.
				playRawSound(R.raw.into);
			}
		}

		@Override
		public void onError(Object... resultObj) {
			// 最坏情况，播放默认声音
			LogUtils.e("XShakeActivity:获取声音接口失败");
			// On a failed request, the default entry sound is played.
			playRawSound(R.raw.into);
		}
	}

	/**
	 * 弹出双按钮回调
	 */
	public class TwoButtonPopupListener implements PopupWindowListener {

		/**
		 * All three callbacks clear popupShowing, so shaking resumes after any button. The right
		 * button also opens the award list.
		 */
		@Override
		public void forkListener(float x, float y) {
			lastX = x;
			lastY = y;
			popupShowing = false;
            ContentNavigator.showClickEffect(context, x, y);
		}

		@Override
		public void leftButListener(float x, float y, Object obj) {
			lastX = x;
			lastY = y;
			popupShowing = false;
			ContentNavigator.showClickEffect(context, x, y);
			// 左侧按钮
		}

		@Override
		public void rightButListener(float x, float y) {
			lastX = x;
			lastY = y;
			popupShowing = false;
			// 右侧按钮
            ContentNavigator.showClickEffect(context, x, y);
			// Opens the award list with clear-top and logs the click under the current label.
			TranTool.toActClearTop(context,NXUserAwardActivity.class);
			clickInfo.setLabel("我的奖品");
			MATool.getInstance().sendActionLog(context,
					label,
					"btn_click",
					JSONHelper.toJSON(clickInfo).toString());
		}
	}

	/**
	 * 弹出单按钮回调
	 */
	class OneButtonPopupListener implements PopupWindowListener {

		/**
		 * Every button clears popupShowing. rightButListener does not record the touch
		 * coordinates.
		 */
		@Override
		public void forkListener(float x, float y) {
			lastX = x;
			lastY = y;
			popupShowing = false;
            ContentNavigator.showClickEffect(context, x, y);
		}

		@Override
		public void leftButListener(float x, float y, Object obj) {

            ContentNavigator.showClickEffect(context, x, y);
			lastX = x;
			lastY = y;
			// 左侧按钮
            ContentNavigator.showClickEffect(context, x, y);
			popupShowing = false;
		}

		@Override
		public void rightButListener(float x, float y) {
			popupShowing = false;
            ContentNavigator.showClickEffect(context, x, y);
			// 右侧按钮
		}
	}

	/**
	 * 弹出带图标回调
	 */
	class IconPopupListener implements PopupWindowListener {

		/**
		 * Clears popupShowing on every button. The right button also opens the award list and logs
		 * the click.
		 */
		@Override
		public void forkListener(float x, float y) {
			lastX = x;
			lastY = y;
			popupShowing = false;
            ContentNavigator.showClickEffect(context, x, y);
		}

		@Override
		public void leftButListener(float x, float y, Object obj) {
			lastX = x;
			lastY = y;
			popupShowing = false;
			// 左侧按钮
            ContentNavigator.showClickEffect(context, x, y);
		}

		@Override
		public void rightButListener(float x, float y) {
			lastX = x;
			lastY = y;
			// Navigates before clearing popupShowing. The flag is still cleared within the same
			// call.
			TranTool.toActClearTop(context,NXUserAwardActivity.class);
			clickInfo.setLabel("我的奖品");
			MATool.getInstance().sendActionLog(context,
					label,
					"btn_click",
					JSONHelper.toJSON(clickInfo).toString());
			popupShowing = false;
            ContentNavigator.showClickEffect(context, x, y);
			// 右侧按钮
		}
	}

	/**
	 * 请求滚动公告
	 */
	class NoticeCallBack implements NetCallBack {

		@Override
		public void onSuccess(Object... obj) {
			if (ObjTool.isNotNull(obj)) {
				notices = (List<Notice>) obj[0];
				// 快速拼接字符串
				StringBuilder sb = new StringBuilder();
				for (Notice notice : notices) {
					sb.append(notice.fra_title).append(";　　");
				}
				noticeText.setText(sb.toString());

			}

		}

		@Override
		public void onError(Object... obj) {
			// Shows the first error object as a short message.
			AppTool.tsMsg(context, String.valueOf(obj[0]));
		}
	}
	
	/**
	 * Stores the channel structure in ChannelCache only when it is non-null and its own
	 * isNotNull() passes. An error leaves the cached value unchanged.
	 */
	NetCallBack fmStructCallBack = new NetCallBack() {
		
		@Override
		public void onSuccess(Object... obj) {
			if (ObjTool.isNotNull(obj)) {
				TvFmStruct fmStruct = (TvFmStruct)obj[0];
				if(ObjTool.isNotNull(fmStruct) && fmStruct.isNotNull()){
					ChannelCache.tvFmStruct = fmStruct;
				}
			}
		}
		
		@Override
		public void onError(Object... obj) {
			
		}

	};
}
