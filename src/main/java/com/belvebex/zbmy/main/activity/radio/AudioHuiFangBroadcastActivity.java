/*
 * Plays back a past radio programme whose start and end times, in epoch seconds, come from the
 * play bill passed in the launching intent. Setup reads the intent extras, builds a two-page pager
 * with a cover page and an intro page plus dot indicators, and then calls playReplay. playReplay
 * asks ReplayUrlTask for a stream URL, appends an absolute time window running from bill start
 * plus seekOffset to bill end, and starts AudioPlayService with it. seekOffset is shared state:
 * the seek bar sets it when released, and StatusReceiver adds one to it on each matching START
 * broadcast. A popup can also arm or cancel a sleep alarm through AlarmManager.
 */
package com.belvebex.zbmy.main.activity.radio;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.activity.BaseActivity;
import com.belvebex.zbmy.main.activity.WebInnerOpenActivity;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.ReplayUrlTask;
import com.belvebex.zbmy.main.task.OnlineCountTask;
import com.belvebex.zbmy.main.model.AudioInfo;
import com.belvebex.zbmy.main.model.AudioPlayBill;
import com.belvebex.zbmy.main.model.AudiocastInfo;
import com.belvebex.zbmy.main.receiver.AlarmReceiver;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.util.ActivityHelper;
import com.belvebex.zbmy.main.util.ClickUtil;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowSelectTime;
import com.belvebex.zbmy.zizhou.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.BitmapUtil;
import com.ocean.util.DateTool;
import com.ocean.util.LogUtils;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 电台回放
 */
public class AudioHuiFangBroadcastActivity extends BaseActivity implements View.OnClickListener {
	private TextView detailText, currentPlayText, onlineText, titleText, anchorText;
	private AudioPlayBill playBill;
	private ImageView headIcon = null;
	private ViewPager viewPager = null;
	private List<View> pageViews = null;
	private ViewPagerAdapter pagerAdapter = null;
	private ImageView infoIcon = null;
	private ImageView commentIcon = null; // 评论图标
	private ImageView replayIcon = null; // 回放图标
	private ImageView scheduleIcon = null; // 定时图标
	private ImageView shareIcon = null; // 分享图标
	private ImageView playButton = null; // 播放按钮
	/**
	 * Mirrors the play button's selected state; it starts true because setupHeaderBar starts
	 * playback and selects the button straight away.
	 */
	private boolean playing = true;
	private LinearLayout dotsLayout = null;
	private LinearLayout infoLayout = null;
	private Drawable dotSelected, dotNormal;
	/**
	 * Seconds past the bill start at which playback begins, and also the seek bar's progress,
	 * since the bar's max is the bill length in seconds.
	 */
	private long seekOffset = 0L;
	private SeekBar progressBar;
	private TextView startTimeText, endTimeText;
	private RelativeLayout coverLayout;
	private PopupWindowSelectTime timePopup;
	/**
	 * startTimeStr is reused later as part of the cast_datetime sent to the service.
	 */
	String startTimeStr; // 开始时间
	String endTimeStr; // 结束时间
	/**
	 * The last full URL sent to the service; StatusReceiver drops any broadcast whose url differs,
	 * so nothing matches until the first URL request succeeds.
	 */
	private String audioUrl;
	/**
	 * Device time in seconds shifted by TimeUtil.serverOffset(), computed once in setupHeaderBar.
	 */
	private long serverTime;
	private AudioInfo audioInfo;

	/**
	 * Formats epoch milliseconds as a 14-digit stamp in the device's default time zone, for the
	 * wsStreamTimeABS parameters; a bill time of 36000 s is passed as 36000000 ms.
	 */
	public static String formatTime(long time) {
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf1.format(new Date(time));
	}

	/**
	 * 判断指定类名的服务是否正在运行
	 */
	public static boolean isServiceRunning(Context context, String className) {
		boolean running = false;
		List<ActivityManager.RunningServiceInfo> services = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
		// Compares full class names exactly, so a simple class name never matches; an empty
		// service list yields false.
		if (services.size() > 0) {
			for (int i = 0; i < services.size(); i++) {
				if (services.get(i).service.getClassName().equals(className)) {
					return true;
				}
			}
			return running;
		}
		return running;
	}

	private StatusReceiver statusReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_audio_huifang_broadcast);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init, which always runs from onCreate before this.
		unregisterReceiver(statusReceiver);
	}

	private void init() {
		// The receiver is registered before setupHeaderBar starts playback, so the first status
		// broadcasts are caught; initViews must run before setupHeaderBar because that method uses
		// every view it finds. The label is also passed to ShareHelper.
		context = this;
		label = "电台直播";
		statusReceiver = new StatusReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mytv.audio_play");
		filter.addAction("com.zbmy.cando.UPDATA_STATUS_FROM_WIDGET_START");
		filter.addAction("com.zbmy.cando.UPDATA_STATUS_START");
		filter.addAction("com.zbmy.cando.UPDATA_STATUS_FROM_WIDGET_STOP");
		filter.addAction("com.zbmy.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE");
		registerReceiver(statusReceiver, filter);
		initViews();
		setupHeaderBar();
	}

	@Override
	public void initViews() {
		super.initViews();
		viewPager = (ViewPager) findViewById(R.id.vpViewPager);
		replayIcon = (ImageView) findViewById(R.id.imageView_hf);
		scheduleIcon = (ImageView) findViewById(R.id.imageView_ds);
		shareIcon = (ImageView) findViewById(R.id.imageView_fx);
		commentIcon = (ImageView) findViewById(R.id.imageView_pl);
		progressBar = (SeekBar) findViewById(R.id.p_seekbar);
		startTimeText = (TextView) findViewById(R.id.start_time);
		endTimeText = (TextView) findViewById(R.id.end_time);
		playButton = (ImageView) findViewById(R.id.play);
		dotsLayout = (LinearLayout) findViewById(R.id.linearLayout_a);
		// Drawables load only once, so a repeated initViews reuses them.
		if (dotSelected == null)
			dotSelected = BitmapUtil.getDrawable(context, R.drawable.d);
		if (dotNormal == null)
			dotNormal = BitmapUtil.getDrawable(context, R.drawable.d2);
		// Page order matters: index 0 is the cover and index 1 is the intro text, and the dots and
		// page listener match by this index.
		pageViews = new ArrayList<View>();
		View image = LayoutInflater.from(context).inflate(R.layout.view_audio_living_broadcast_image, null);
		View txt = LayoutInflater.from(context).inflate(R.layout.view_audio_living_broadcast_txt, null);
		detailText = (TextView) txt.findViewById(R.id.detial);
		pageViews.add(image); // 第一页添加图片
		pageViews.add(txt); // 第二页添加文本
		currentPlayText = (TextView) image.findViewById(R.id.current_play);
		onlineText = (TextView) image.findViewById(R.id.online_people);
		titleText = (TextView) image.findViewById(R.id.audio_title);
		anchorText = (TextView) image.findViewById(R.id.anchor);
		coverLayout = (RelativeLayout) image.findViewById(R.id.cp_img_layout);
		headIcon = (ImageView) image.findViewById(R.id.head_icon);
		infoIcon = (ImageView) image.findViewById(R.id.infoOperating);
		// Must come after pageViews is filled, since one dot is made per page.
		addDots();
	}

	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		// Both extras are required; they are dereferenced below without null checks.
		playBill = (AudioPlayBill) getIntent().getSerializableExtra("currentPlayBill");
		audioInfo = (AudioInfo) getIntent().getSerializableExtra("audioInfo");
		// Bill times are epoch seconds, so the max is the length in seconds: start 36000 and end
		// 39600 give a max of 3600, and a progress of 600 means ten minutes in.
		progressBar.setMax((int) (playBill.getEndtime() - playBill.getStarttime()));
		progressBar.setOnSeekBarChangeListener(seekBarListener);
		detailText.setText(StringTool.getNoNullString(playBill.getProgram_intro()));
		titleText.setText(StringTool.getNoNullString(audioInfo.getFc_name()));
		// The anchor and now-playing lines are set only for non-blank values; otherwise the
		// layout's own text stays.
		if (playBill.getHost_name() != null && playBill.getHost_name().trim().length() > 0) {
			anchorText.setText("主播：" + playBill.getHost_name()); // 节目主播
		}
		if (playBill.getProgram_disname() != null && playBill.getProgram_disname().trim().length() > 0) {
			currentPlayText.setText("正在播放：" + playBill.getProgram_disname()); // 节目播放名称
		}
		CustomApplication.instance.getImageLoader().displayImage(playBill.getHost_avatar(), headIcon, CustomApplication.videoOptions, new CoverLoadListener());
		serverTime = System.currentTimeMillis() / 1000 + TimeUtil.serverOffset();
		headerHolder.headTitleTv.setText("");
		headerHolder.headRightTv.setVisibility(View.VISIBLE);
		headerHolder.headRightTv.setBackgroundResource(R.drawable.ggkl);
		headerHolder.headRightTv.setOnClickListener(this);
		replayIcon.setOnClickListener(this);
		scheduleIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		commentIcon.setOnClickListener(this);
		playButton.setOnClickListener(this);

		// Highlights the dot whose index equals the selected page, which relies on there being
		// exactly one dot per page.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int currentPosition) {
				for (int i = 0; i < dotsLayout.getChildCount(); i++) {
					ImageView imageView = (ImageView) dotsLayout.getChildAt(i);
					if (i == currentPosition) {
						imageView.setImageDrawable(dotSelected);
					} else {
						imageView.setImageDrawable(dotNormal);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.tip); // 获取动画对象
		animation.setInterpolator(new LinearInterpolator()); // 给动画设置插值器
		coverLayout.startAnimation(animation); // 启动动画效果
		// Times are multiplied by 1000 because DateTool takes milliseconds.
		startTimeStr = DateTool.parseDateString(playBill.getStarttime() * 1000L, "HH:mm:ss");
		endTimeStr = DateTool.parseDateString(playBill.getEndtime() * 1000L, "HH:mm:ss");
		startTimeText.setText(startTimeStr);
		endTimeText.setText(endTimeStr);
		// Flag 1 asks the service to play; the button is selected to match playing = true.
		playReplay(1);
		playButton.setSelected(true);
		setupPager();
		// The online count is fetched once, when the screen is set up.
		loadOnlineCount();
	}

	// 滚动条SeekBar
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			long currentPosition = seekBar.getProgress();
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The released position becomes the new offset, and a fresh URL request restarts the
			// stream there: dragging to 600 starts the window 600 s after the bill start.
			seekOffset = seekBar.getProgress();
			playReplay(1);
		}

	};

	@Override
	public void onClick(View v) {
		// Shared by the comment and replay-list cases, each of which adds audioInfo.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case R.id.headRight:
				Bundle bud = new Bundle();
				bud.putString("webUrl", audioInfo.getFc_adurl());
				bud.putString("title", "");
				Intent ii = new Intent(context, WebInnerOpenActivity.class);
				ii.putExtras(bud);
				context.startActivity(ii);
				break;
			case R.id.imageView_pl:
				bundle.putSerializable("audioInfo", audioInfo);
				TranTool.toAct(context, AudioMessageActivity.class, bundle);
				break;
			case R.id.play:
				// Toggling does not pause locally; it re-requests the URL and sends flag 2 (pause)
				// or flag 1 (play) to the service, and resuming plays from the current seekOffset.
				if (playing) {
					playReplay(2);
					playing = false;
					playButton.setSelected(false);
				} else {
					playReplay(1);
					playing = true;
					playButton.setSelected(true);
				}
				break;
			case R.id.imageView_hf:
				bundle.putSerializable("audioInfo", audioInfo);
				TranTool.toAct(context, AudioBillListActivity.class, bundle);
				break;
			case R.id.imageView_fx:
				// isFastClick suppresses repeated share taps.
				if (!ClickUtil.isFastClick()) {
					ShareHelper.share(context, audioInfo.getFc_name() + audioInfo.getShareurl(), audioInfo.getShareurl(), "", audioInfo.getFc_name(), label);
				}
				break;
			case R.id.imageView_ds:
				showTimePicker();
				break;
			default:
				break;
		}
	}

	// 定时列表按钮
	private void showTimePicker() {
		timePopup = new PopupWindowSelectTime((Activity) context, new PopupWindowSelectTime.PopupListLintener() {

			@Override
			public void selectItem(int i) {
				// Index -1 cancels the alarm; any other index picks an entry of
				// CustomApplication.timingList whose time is taken as minutes.
				if (-1 == i) {
					// 停止定时器
					Intent intent = new Intent(AudioHuiFangBroadcastActivity.this, AlarmReceiver.class);
					// Same action as the armed alarm, so that cancel finds it.
					intent.setAction("Action.Alarm");
					// Request code 0 and the AlarmReceiver target also match setAlarm, which the
					// PendingIntent lookup needs along with the action.
					PendingIntent sender = PendingIntent.getBroadcast(AudioHuiFangBroadcastActivity.this, 0, intent, 0);
					AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
					am.cancel(sender);
				} else {
					setAlarm(CustomApplication.timingList.get(i).getTime());
				}

			}
		});
		timePopup.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
	}

	/**
	 * 启动定时器
	 *
	 * @param minutes 分钟
	 */
	private void setAlarm(int minutes) {
		AppTool.tsMsg(context, "开始定时！");
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.setAction("Action.Alarm");
		// Reusing the same request code and action with FLAG_UPDATE_CURRENT makes a new choice
		// replace the previous alarm rather than add a second one.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// int arithmetic: 30 minutes gives 1,800,000 ms, and values above about 35791 minutes
		// overflow; RTC_WAKEUP fires even if the device sleeps.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes * 1000 * 60, sender);
	}

	/**
	 * Callback for the host avatar load; the failure and cancel callbacks do nothing.
	 */
	class CoverLoadListener implements ImageLoadingListener {
		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			Animation animation = AnimationUtils.loadAnimation(AudioHuiFangBroadcastActivity.this, R.anim.tip); // 获取动画对象
			animation.setInterpolator(new LinearInterpolator()); // 给动画设置插值器
		}
	}

	private void addDots() {
		// The empty-layout check keeps a repeated call from adding duplicate dots; sizes and
		// margins are raw pixels.
		if (dotsLayout.getChildCount() == 0) {
			for (int i = 0; i < pageViews.size(); i++) {
				ImageView image = new ImageView(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
				layoutParams.leftMargin = 25;
				layoutParams.topMargin = 10;
				if (i == 0) {
					image.setImageDrawable(dotSelected);
				} else {
					image.setImageDrawable(dotNormal);
				}
				dotsLayout.addView(image, layoutParams);
			}
		}
	}

	private void loadOnlineCount() {
		new OnlineCountTask(new NetCallBack() {
			@Override
			public void onSuccess(Object... result) {
				// result[0] is shown as the task returns it; on error the label keeps its layout
				// text.
				onlineText.setText("在线人数:" + (result[0]));
			}

			@Override
			public void onError(Object... result) {
			}
		}).execute(UserSession.getUserId(), audioInfo.getFc_id());
	}

	private void setupPager() {
		// The adapter is created on the first call; later calls only refresh it.
		if (pagerAdapter == null) {
			pagerAdapter = new ViewPagerAdapter(pageViews);
			viewPager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.refresh();
		}
	}

	/**
	 * pause is passed on as the service's flag extra: 1 plays and 2 pauses, as used in onClick.
	 */
	public void playReplay(int pause) {
		playAudio(audioInfo.getFc_android_replayurl(), pause);
	}

	private void playAudio(String url, int f) {
		new ReplayUrlTask(new NetCallBack() {
			@Override
			public void onSuccess(Object... result) {
				// result[0] must already carry a query string, since parameters are appended with
				// '&'. With start 36000 and offset 600, the window begins at formatTime(36600000)
				// and ends at the bill end.
				audioUrl = result[0] + "&wsStreamTimeABS=" + formatTime((playBill.getStarttime() + seekOffset) * 1000L) + "&wsStreamTimeABSEnd="
						+ formatTime(playBill.getEndtime() * 1000L);
				LogUtils.e("audioUrl++++++++++" + audioUrl);
				Intent intent = new Intent(getApplicationContext(), AudioPlayService.class);
				intent.putExtra("url", audioUrl);
				intent.putExtra("position", ActivityHelper.defaultPosition);
				intent.putExtra("flag", f);
				// isLiving 2 is the value used here for replay, as opposed to live playback.
				intent.putExtra("isLiving", 2);
				long total = playBill.getEndtime();
				// Start and end are sent in epoch seconds, with the start already shifted by
				// seekOffset.
				long current = playBill.getStarttime() + seekOffset;
				intent.putExtra("startTime", current);
				intent.putExtra("endTime", total);
				// The raw URL, without the time window, is sent separately from the windowed one.
				intent.putExtra("audioUrl", "" + result[0]);
				intent.putExtra("title", audioInfo.getFc_name());
				intent.putExtra("content", audioInfo.getFc_name());
				AudiocastInfo audiocastInfo = new AudiocastInfo();
				audiocastInfo.isLive = 0;
				audiocastInfo.cast_channel = audioInfo.getFc_name();// 电台频道
				audiocastInfo.cast_datetime = playBill.getDay() + "_" + startTimeStr;// 开播时间
				audiocastInfo.cast_title = playBill.getProgram_name();// 节目名称
				// Length as seconds with an "s" suffix, for example "3600s" for a one-hour bill.
				audiocastInfo.video_length = (playBill.getEndtime() - playBill.getStarttime()) + "s";// 时长
				audiocastInfo.loading_length = "0s";
				// Keeps the first ten digits of TimeUtil.now(); a value shorter than ten digits
				// would throw.
				String tt = (String.valueOf(TimeUtil.now()).substring(0, 10));
				audiocastInfo.start_time = tt;// 开始观看时间
				audiocastInfo.end_time = "";

				intent.putExtra("audiocastInfo", audiocastInfo);
				// Each call sends a complete new intent, so the service gets the whole state every
				// time rather than just a change.
				startService(intent);
			}

			@Override
			public void onError(Object... result) {
			}
		}).execute(url);
	}

	private class StatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context paramContext, Intent intent) {
			if (intent == null) {
				return;
			}
			String url = intent.getStringExtra("url");
			// Broadcasts for other streams, or with no url, are dropped here before the action is
			// checked.
			if (url == null || !(url.equals(audioUrl))) {
				return;
			}
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			if ("com.zbmy.cando.UPDATA_STATUS_FROM_WIDGET_START".equals(action)) {
				if (playButton != null) {
					playing = true;
					playButton.setSelected(true);
				}
			} else if ("com.zbmy.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE".equals(action)) {
				if (playButton != null) {
					playing = false;
					playButton.setSelected(false);
				}
			} else if ("com.zbmy.cando.UPDATA_STATUS_FROM_WIDGET_STOP".equals(action)) {
				if (playButton != null) {
					playing = false;
					playButton.setSelected(false);
				}
				if (progressBar != null && playButton != null) {
					progressBar.setProgress(0);
					playing = false;
					playButton.setSelected(false);
				}
			} else if ("com.zbmy.cando.UPDATA_STATUS_START".equals(action)) {
				// Each START broadcast counts as a one-second tick: with a bill start of 10:00:00,
				// an offset of 599 becomes 600 and the label shows 10:10:00. The offset is stored
				// under the literal key "url".
				seekOffset = seekOffset + 1;
				CustomApplication.lastTimeMap.put("url", seekOffset);
				startTimeText.setText(DateTool.parseDateString((playBill.getStarttime() + seekOffset) * 1000L, "HH:mm:ss"));
				progressBar.setProgress((int) seekOffset);
			}
		}

	}
}
