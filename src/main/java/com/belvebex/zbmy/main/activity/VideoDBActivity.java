/*
 * Plays a video on demand, either a single item or one episode of a series, and shows its detail,
 * related or episode lists and comments beneath the player. Intent extras (catID, conID, conTitle,
 * isTopic, bookMarkTime, type) choose what to play. A ContentTask fetches the content into
 * detailCallback. Single videos then play their own URL directly, while series first resolve the
 * current episode URL through PlayUrlTask and videoUrlCallback before playVideo runs. Separate
 * portrait and landscape control sets share uiHandler, which refreshes progress once a second
 * while the controls show and hides them after three seconds. Leaving through goBack reports the
 * play position and logs playback analytics.
 */
package com.belvebex.zbmy.main.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.model.VideoPlay;
import com.jalrirex.protollib.util.MATool;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.GridViewWithHeaderAndFooter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.belvebex.zbmy.main.adapter.ContentCardAdapter;
import com.belvebex.zbmy.main.adapter.SeriesAdapter;
import com.belvebex.zbmy.main.task.AddFavoriteTask;
import com.belvebex.zbmy.main.task.CancelFavoriteTask;
import com.belvebex.zbmy.main.task.CollectTask;
import com.belvebex.zbmy.main.task.ContentTask;
import com.belvebex.zbmy.main.task.PlayUrlTask;
import com.belvebex.zbmy.main.task.RelatedTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.util.ActivityHelper;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.tool.ContentCache;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.view.LoadingView;
import com.belvebex.zbmy.main.view.XCommentPListView;
import com.belvebex.zbmy.main.view.dialog.ExitDialog;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowComment;
import com.belvebex.zbmy.main.view.refresh.PtrClassicFrameLayout;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.net.URLDecoder;
import java.util.ArrayList;

public class VideoDBActivity extends BaseActivity {
	// 			视频父容器
	RelativeLayout.LayoutParams portraitParams=null;
	/**
	 * Shared by enterFullscreen so that the video panel fills its parent in landscape.
	 */
	RelativeLayout.LayoutParams fullscreenParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	/**
	 * Height divided by width, recomputed in onPrepared from the real video size; the 0.75 start
	 * value matches the 4:3 panel set in setupHeaderBar.
	 */
	float videoAspect=0.75f;
	RelativeLayout videoPanel;
	PortraitControlViews portraitControls;

	//				播放器
	private VideoView videoView;
	LoadingView loadingView;
	/**
	 * uiHandler message codes: the progress message refreshes the bars and reschedules itself each
	 * second, and the hide message collapses all control bars.
	 */
	private static final int MSG_UPDATE_PROGRESS=990;
	private static final int MSG_HIDE_CONTROLS=991;
	boolean isTopic;	// 是否是话题
	String contentId;	// 播放视频ID
	String catId;		// 播放视频类型ID
	String contentTitle;// 播放视频标题
	ContentStruct content;	// 视频内容
	String videoUrl="";	// 视频地址
	/**
	 * Read from the "type" extra; with 1 the screen is forced to landscape, and the back and
	 * zoom-out buttons never return to portrait.
	 */
	private int launchType;		// 启动类型（1为横屏播放）

	// 			顶部导航控制条
	TopBarViews topBar;
	LinearLayout bottomContainer;	// 底部容器（横屏时隐藏）
	FrameLayout contentContainer; // 内容父容器
	RadioGroup tabGroup; // 底部Tab容器
	/**
	 * The three tabs in order: detail, related-or-series, and comments. currentTab records the
	 * last one shown so that reselecting it does nothing.
	 */
	String[] tabTags=new String[]{"zx","xg","pl"};
	String currentTab=tabTags[0];

	// 			横屏底部及左侧控制条
	BottomBarViews bottomBar;
	LeftBarViews leftBar;

	// 			详情（包括：标题、来源、标签、描述、发布时间、分享）
	View detailView;
	TextView titleView;
	private TextView fromView;
	TextView copyFromView;
	TextView descriptionView;
	TextView updateTimeView;
	ImageView favoriteButton;
	ImageView rotateButton;
	ImageView shareButton;
	// 相关动态
	View relatedView;
	private PtrClassicFrameLayout refreshLayout;
	ListView relatedList;
	/**
	 * The adapter is built on this same list object, so refresh (clear plus addAll) and load-more
	 * (addAll) only need notifyDataSetChanged.
	 */
	ArrayList<ContentStruct> relatedItems=new ArrayList<ContentStruct>();
	ContentCardAdapter relatedAdapter;

	// 剧集列表
	View seriesView;
	GridViewWithHeaderAndFooter seriesGrid;
	SeriesAdapter seriesAdapter;
	/**
	 * Index into content.getSerialList() of the episode that is playing; it is read by
	 * markSeriesPlaying, loadSeriesVideo and the grid selection.
	 */
	int seriesIndex=0;	// 当前播放的剧集索引

	// 评论列表
	XCommentPListView commentList;
	PopupWindowComment commentPopup;
	String extraText="";
	
	ImageView closeButton;
	private ExitDialog exitDialog; // 是否非Wifi情况下继续播放
	
	// 数据获取回调
	NetCallBack detailCallback=new NetCallBack(){
		@Override
		public void onError(Object... params) {
			hideLoading();
			AppTool.tsMsg(context, ""+params[0]);
		}
		@Override
		public void onSuccess(Object... params) {
			hideLoading();
			if(ObjTool.isNotNull(params)){
				content=(ContentStruct)params[0];
				if(content.getIfinfavorite()>0)
					favoriteButton.setImageResource(R.drawable.ysc);
				else
					favoriteButton.setImageResource(R.drawable.wsc);
				if(ObjTool.isNotNull(content.getTitle()))
					topBar.videoNameView.setText(content.getTitle());
				// A series has no direct URL here: the episode at seriesIndex is resolved through
				// PlayUrlTask, and the middle tab is relabelled to match the mode.
				if (content.getSeriestotal() > 0) {
					// 连剧模式
					showSeriesList();
					loadSeriesVideo();
					relatedRadio.setText("剧集");
				} else {
					// 单集模式
					videoUrl=content.getVideourl();
					playVideo(videoUrl);
					relatedRadio.setText("相关");
				}
				// 切换到详情Tab
				if(tabGroup.getCheckedRadioButtonId()==detailRadio.getId()){
					showDetailTab();
				} else {
					detailRadio.setChecked(true);
				}
			}
		}
	};

	// 收藏成功返回回调
	NetCallBack addFavoriteCallback=new NetCallBack(){
		@Override
		public void onError(Object... params) {
			hideLoading();
			AppTool.tsMsg(context, ""+params[0]);
		}
		@Override
		public void onSuccess(Object... params) {
			hideLoading();
			AppTool.tsMsg(context, "收藏成功");
			// The returned value is kept as the favourite marker; a value above 0 makes the detail
			// favourite button cancel instead of add, and removeFavorite sends it back to the
			// server.
			content.setIfinfavorite((Long)params[0]);
			favoriteButton.setImageResource(R.drawable.ysc);
		}
	};

	// 取消收藏成功返回回调
	NetCallBack cancelFavoriteCallback=new NetCallBack(){
		@Override
		public void onError(Object... params) {
			hideLoading();
			AppTool.tsMsg(context, ""+params[0]);
		}
		@Override
		public void onSuccess(Object... params) {
			hideLoading();
			AppTool.tsMsg(context, "取消收藏成功");
			// Resetting to 0 makes the next tap on the detail favourite button call addFavorite
			// again.
			content.setIfinfavorite(0l);
			favoriteButton.setImageResource(R.drawable.wsc);
		}
	};

	// 刷新相关
	NetCallBack refreshCommentsCallback=new NetCallBack(){
		@Override
		public void onError(Object... params) {
			refreshLayout.refreshComplete();
			hideLoading();
			AppTool.tsMsg(context, ""+params[0]);
		}
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object... o) {
			refreshLayout.refreshComplete();
			hideLoading();
			if(ObjTool.isNotNull(o)) {
				relatedItems.clear();
				relatedItems.addAll((ArrayList<ContentStruct>)o[0]);
				showRelatedList();
				// A page shorter than 10 items is taken as the last one, so load-more is switched
				// off; for example, 7 items gives loadMoreComplete(false).
				if(relatedItems.size()<10){
					refreshLayout.loadMoreComplete(false);
				}else{
					refreshLayout.loadMoreComplete(true);
				}
			} else {
				AppTool.tsMsg(context, "无相关信息");
			}
		}
	};

	// 加载更多相关
	NetCallBack loadMoreCommentsCallback=new NetCallBack(){
		@Override
		public void onError(Object... params) {
			// Undoes the increment made in loadMore so the next attempt asks for the same page;
			// for example, a failed page 3 goes back to 2 and the retry asks for 3 again.
			pageIndex--;
			refreshLayout.refreshComplete();
			refreshLayout.loadMoreComplete(true);
			hideLoading();
			AppTool.tsMsg(context, ""+params[0]);
		}
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object... o) {
			refreshLayout.refreshComplete();
			hideLoading();
			if(ObjTool.isNotNull(o)) {
				relatedItems.addAll((ArrayList<ContentStruct>)o[0]);
				showRelatedList();
				// Judged on the size of the page just returned, not on the total, so 25 items
				// after a page of 5 still ends load-more.
				if(((ArrayList<ContentStruct>)o[0]).size()<10){
					refreshLayout.loadMoreComplete(false);
				}else{
					refreshLayout.loadMoreComplete(true);
				}
			} else {
				AppTool.tsMsg(context, "无相关信息");
			}
		}
	};

	// 上传浏览进度返回回调
	NetCallBack playRecordCallback=new NetCallBack(){
		@Override
		public void onError(Object... params) {
			hideLoading();
		}
		@Override
		public void onSuccess(Object... params) {
			hideLoading();
			if(ObjTool.isNotNull(params)){
			}
		}
	};
	NetCallBack videoUrlCallback=new NetCallBack(){
		@Override
		public void onError(Object... params) {
			hideLoading();
			AppTool.tsMsg(context, ""+params[0]);
		}
		@Override
		public void onSuccess(Object... params) {
			hideLoading();
			if(ObjTool.isNotNull(params)){
				// The resolved episode address arrives URL-encoded and is decoded before it is
				// parsed as a Uri.
				videoUrl=URLDecoder.decode(""+params[0]);
				playVideo(videoUrl);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The orientation is requested before setContentView, so the first layout already uses it.
		launchType=getIntent().getIntExtra("type",0);
		if(launchType==1)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.act_video_play_db);
		// A non-counted wake lock is released by the single release in onPause, however many times
		// onResume and onConfigurationChanged acquire it.
		powerManager=(PowerManager)getSystemService(Context.POWER_SERVICE);
		wakeLock=powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK|
				         PowerManager.ON_AFTER_RELEASE, className);
		wakeLock.setReferenceCounted(false);
		// Creating views and loading content may wait here behind the non-Wi-Fi dialog.
		checkNetworkAndInit();
		// When the activity starts already in landscape, no configuration change arrives, so the
		// bottom area is hidden and the panel enlarged here.
		if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
			(findViewById(R.id.con_btm_container)).setVisibility(View.GONE);
			(findViewById(R.id.video_panel_container)).
					setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// topBar is null until initViews runs, for example while the non-Wi-Fi dialog is still
		// open, so there are no views to rearrange yet.
		if(topBar==null)
			return;
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){ // 横屏 全屏幕
			// hideControls clears the progress loop before the layout switch, so no update runs
			// against the controls of the other orientation.
			hideControls(); // 先隐藏控件
			applyLandscapeLayout();
			if(wakeLock!=null)
				wakeLock.acquire();
		} else{ // 竖屏
			hideControls(); // 先隐藏控件
			applyPortraitLayout();
			if(wakeLock!=null)
				wakeLock.acquire();
		}
	}

	// 非Wifi网络时先询问是否继续，然后初始化并加载内容
	private void checkNetworkAndInit(){
		// context and label are set first because initViews inflates with context and the
		// analytics calls send label.
		context=this;
		label = getResources().getString(R.string.VideoDBActivity);
		// On a non-Wi-Fi network the same three steps wait for the user's OK, and cancel closes
		// the activity. initViews must come before setupHeaderBar and loadContent, which both
		// touch its views.
		if (!PhoneUtil.isWifi(context)) {
			exitDialog = new ExitDialog(context, R.style.MyDialog,
					new ExitDialog.MyEOnclickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
								case R.id.button_ok:
									exitDialog.dismiss();
									initViews();
									setupHeaderBar();
									loadContent();
									break;
								case R.id.button_cancle:
									exitDialog.dismiss();
									finish();
									break;
							}
						}
					}, "当前不是wifi网络，是否继续？");
			exitDialog.show();
		} else {
			initViews();
			setupHeaderBar();
			loadContent();
		}
	}

	// 初始化连剧列表布局
	private void initSeriesView(){
		seriesView= LayoutInflater.from(context).inflate(R.layout.view_vp_serias, null);
		seriesGrid=(GridViewWithHeaderAndFooter)seriesView.findViewById(R.id.series_gv);
	}

	// 初始化相关列表布局
	private void initRelatedView(){
		relatedView= LayoutInflater.from(context).inflate(R.layout.view_vp_rel, null);
		refreshLayout = (PtrClassicFrameLayout)relatedView.findViewById(R.id.pulltorefresh);
		relatedList=(ListView)relatedView.findViewById(R.id.rel_lv);
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh turns load-more back on, since a short page may have disabled it, and
				// restarts at page 1.
				if(!frame.isLoadMoreEnable())
					frame.setLoadMoreEnable(true);
				pageIndex=1;
				refreshComments();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// The page number is raised before the request and lowered again in
				// loadMoreCommentsCallback.onError.
				pageIndex++;
				loadMoreComments();
			}
		});
	}

	// 播放下一集
	private void playNextEpisode(){
		// Runs when playback completes. A series advances while a next episode exists; for
		// example, with 5 episodes index 3 moves to 4, but index 4 leaves through goBack. Single
		// videos always leave.
		if (content.getSeriestotal() > 0) {
			if (seriesIndex <= content.getSerialList().size() - 2) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				seriesIndex++;
				playSeriesAt(seriesIndex);
			} else {
				goBack();
			}
		} else {
			goBack();
		}
	}

	private int pageIndex=1;


	// 自动获取当前播放进度并刷新UI
	private long updateProgress(){
		// Returns the current position in ms, or 0 while the user drags a seek bar or before the
		// player exists.
		long position=0l;
		if(videoView!=null&&!isSeeking){
			// 当前播放的位置
			position=videoView.getCurrentPosition();
			// 视频文件的总时长
			long duration=videoView.getDuration();
			// 视频文件缓冲百分比
			int bufferPercent=videoView.getBufferPercentage();
			// The branch follows the requested orientation, not the current configuration, and
			// fills whichever control set matches it.
			if(getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				if(portraitControls.progressBar!=null){
					// 更新滑动条的信息
					if(duration>0){
						// The bars use a 0–1000 scale; for example, 30000 ms of 120000 ms gives
						// 250. A duration of 0 leaves the bar unchanged.
						long pos=1000l*position/duration;
						portraitControls.progressBar.setProgress((int)pos);
					}
					if(bufferPercent>0){
						// The buffer percentage is multiplied by 10 to fit the same scale; for
						// example, 45% becomes 450.
						portraitControls.progressBar.setSecondaryProgress(bufferPercent*10);
					}
				}
				LogUtils.e("-----shu"+StringTool.stringForTime(duration)+":"+StringTool.stringForTime(position));
				// 更新文本显示
				if(portraitControls.totalTimeView!=null)
					portraitControls.totalTimeView.setText(StringTool.stringForTime(duration));
				if(portraitControls.currentTimeView!=null)
					portraitControls.currentTimeView.setText(
							StringTool.stringForTime(position));
			}else if(getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				if(bottomBar.progressBar!=null){
					// 更新滑动条的信息
					if(duration>0){
						long pos=1000l*position/duration;
						bottomBar.progressBar.setProgress((int)pos);
					}
					if(bufferPercent>0){
						bottomBar.progressBar.setSecondaryProgress(bufferPercent*10);
					}
				}
				// 更新文本显示
				if(bottomBar.totalTimeView!=null)
					bottomBar.totalTimeView.setText("/"+StringTool.stringForTime(duration));
				if(bottomBar.currentTimeView!=null)
					bottomBar.currentTimeView.setText(
							StringTool.stringForTime(position));
			}

		}
		return position;
	}

	// 播放时保持屏幕常亮
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private ContentResolver contentResolver;

	// 显示控制条
	private void showControls(){
		// The flag is read by the video touch listener to toggle the controls and by uiHandler to
		// keep the progress loop running.
		this.controlsVisible=true;
		// 设置音量提示条
		syncVolume();
		if(getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			// 横屏
			topBar.container.setVisibility(View.VISIBLE);
			bottomBar.container.setVisibility(View.VISIBLE);
			leftBar.container.setVisibility(View.GONE);
			// 更新当前系统时间
			topBar.sysTimeView.setText(StringTool.getSystemTime());
		}else{
			portraitControls.container.setVisibility(View.VISIBLE);
		}
		// 第一次调用此方法时立即开始更新进度条，以后每次间隔一秒更新一次，直到控制条隐藏为止
		uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
		uiHandler.removeMessages(MSG_HIDE_CONTROLS);
		// 控制条显示3秒钟以后隐藏
		uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS,3000);
	}

	class SideViews{
		RelativeLayout container;
		ImageView firstIcon;
		ImageView secondIcon;
	}
	
	class
	PortraitControlViews{
		RelativeLayout container;
		ImageView playPauseButton;
		TextView totalTimeView; 	// 视频时长
		TextView currentTimeView;
		SeekBar progressBar;
		ImageView zoomInButton; 		// 控制是否全屏播放 
		public ImageView airplayButton;
	}
	class TopBarViews{
		RelativeLayout container;
		TextView backButton;
		TextView videoNameView;
		TextView sysTimeView;
	}
	class BottomBarViews{
		TextView currentTimeView;
		TextView totalTimeView;
		SeekBar progressBar;
		SeekBar volumeBar;
		ImageView playPauseButton;
		ImageView zoomOutButton; 		// 退出全屏播放 
		LinearLayout container;
	}
	class LeftBarViews{
		ImageView scButton;
		RelativeLayout container;
	}

	int currentVolume;
	AudioManager audioManager;
	int maxVolume=0;

	// 同步当前媒体音量到音量条
	private void syncVolume(){
		currentVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		bottomBar.volumeBar.setProgress(currentVolume);
		bottomBar.volumeBar.setMax(maxVolume);
	}

	// 隐藏控制条
	private void hideControls(){
		// Stops the progress loop; a pending hide message may still arrive later and simply hides
		// again.
		controlsVisible=false;
		uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
		topBar.container.setVisibility(View.GONE);
		bottomBar.container.setVisibility(View.GONE);
		leftBar.container.setVisibility(View.GONE);
		portraitControls.container.setVisibility(View.GONE);
	}

	// 显示详情
	private void showDetailTab(){
		// Only one tab view sits in the container at a time, so every tab method empties it first.
		contentContainer.removeAllViews();
		titleView.setText(content.getTitle());
		// The source label is hidden when the content has no copyfrom text, so an empty value does
		// not leave a bare label.
		if(!ObjTool.isNotNull(content.getCopyfrom()))
			fromView.setVisibility(View.GONE);
		else
			fromView.setVisibility(View.VISIBLE);
		copyFromView.setText(content.getCopyfrom());
		descriptionView.setText(content.getDescription());
		updateTimeView.setText(content.getUpdateTime());
		contentContainer.addView(detailView);
	}
	// 显示相关列表
	private void showRelatedTab(){
		contentContainer.removeAllViews();
		contentContainer.addView(relatedView);
		// Fetches only when the list counts as empty to ObjTool, so returning to this tab keeps
		// the pages already loaded.
		if(!ObjTool.isNotNull(relatedItems)&&ObjTool.isNotNull(refreshLayout)){
			refreshLayout.autoRefresh();
		}
	}

	// 显示连剧列表
	private void showSeriesTab(){
		contentContainer.removeAllViews();
		contentContainer.addView(seriesView);
		if(ObjTool.isNotNull(content)&&ObjTool.isNotNull(content.getSerialList())){
			showSeriesList();
		} else {
			AppTool.tsMsg(context, "无剧集数据");
		}
	}

	// 显示评论内容列表
	private void showCommentTab(){
		contentContainer.removeAllViews();
		contentContainer.addView(commentView);
		// The comment list is initialised when it holds no items yet, and loads again for a
		// related video chosen since it was loaded.
		if(!TextUtils.equals(contentId, commentList.conID)){
			commentList.isLoading = false;
		}
		if(!ObjTool.isNotNull(commentList.getConList()) || !commentList.isLoading){
			// The comment list receives the current ids, the title, the topic flag and a page
			// label, so it always follows the video now shown.
			commentList.initCatID(catId,contentId,contentTitle,
					isTopic,"点播播放页面");
		}
	}

	// 取消收藏
	private void removeFavorite(){
		showLoading();
		// The stored favourite value is sent as the argument to cancel.
		new CancelFavoriteTask(cancelFavoriteCallback).
				execute(UserSession.getUserId(), content.getIfinfavorite());
	}

	// 保存浏览信息到服务器 （包括播放到多少秒时保存）
	private void reportPlayProgress(){
		// Runs only for a logged-in user with loaded content; the position goes in whole seconds,
		// for example 95400 ms becomes "95".
		if(UserSession.isLogin()&&ObjTool.isNotNull(content)){
			new CollectTask(playRecordCallback)
					.execute(content.getCatid(),content.getId(),UserSession.getUserId(),
							String.valueOf(videoView.getCurrentPosition()/1000));

		}
	}

	// 收藏
	private void addFavorite(){
		// Guests are sent to LoginActivity instead; logged-in users first get a click event with
		// the label set to the favourite action.
		if(UserSession.isLogin()){
			showLoading();
			clickInfo.setLabel("收藏");
			MATool.getInstance().sendActionLog(context, label,
					"btn_click", JSONArray.toJSONString(clickInfo));

			new AddFavoriteTask(addFavoriteCallback)
					.execute(content.getCatid(),content.getId(),UserSession.getUserId());
		}else{
			startActivity(new Intent(context,LoginActivity.class));
		}
	}

	// 播放/暂停播放器
	private void togglePlayLandscape(){
		// Toggles the landscape button; togglePlayPortrait does the same for the portrait button,
		// so each keeps its own icon in step with the player.
		if (videoView.isPlaying()) { 
			bottomBar.playPauseButton.setImageResource(R.drawable.lb_play_an); 
			videoView.pause(); 
		} else {
			bottomBar.playPauseButton.setImageResource(R.drawable.lb_zt_an);
			videoView.start();
		}
	}

	// 播放/暂停播放器
	private void togglePlayPortrait(){
		if (videoView.isPlaying()) {
			portraitControls.playPauseButton.setImageResource(R.drawable.lb_play_an);
			videoView.pause();
		} else {
			portraitControls.playPauseButton.setImageResource(R.drawable.lb_zt_an);
			videoView.start();
		}
	}

	// 刷新相关视频
	private void refreshComments(){
		// Fetches related videos by the content's keywords with the first search type, for the
		// page in pageIndex.
		new RelatedTask(refreshCommentsCallback)
				.execute(content.getKeywords(), AppConfig.SEARCH_TYPES[0], pageIndex);
	}

	// 加载更多相关视频
	private void loadMoreComments(){
		new RelatedTask(loadMoreCommentsCallback)
				.execute(content.getKeywords(),AppConfig.SEARCH_TYPES[0],
						pageIndex);
	}

	// 初始化剧集列表
	private void showSeriesList(){
		// The adapter is made once around the serial list; later calls rebind it and move the
		// selection to the playing episode.
		if(ObjTool.isNotNull(content.getSerialList())){
			if(seriesAdapter==null)
				seriesAdapter=new SeriesAdapter(content.getSerialList(),context);
			seriesGrid.setAdapter(seriesAdapter);
			seriesGrid.setSelection(seriesIndex);
			seriesGrid.
				setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// 切换播放剧集
					if (seriesIndex != position) {
						playSeriesAt(position);
					}
				}
			});
		}else{
			AppTool.tsMsg(context, "无连续剧数据");
		}
	}

	// 加载指定剧集的内容（播放）
	private void loadSeriesVideo(){
		// The playing flags are marked before the async URL lookup, so the grid highlights the new
		// episode while its address is still being resolved.
		markSeriesPlaying();
		new PlayUrlTask(videoUrlCallback).
				execute(content.getSerialList().get(seriesIndex).url);
	}

	// 标记当前播放的剧集
	private void markSeriesPlaying(){
		// Leaves exactly one item flagged when seriesIndex is in range, and none when it is not.
		for(int i=0;i<content.getSerialList().size();i++){
			if(i==seriesIndex){
				content.getSerialList().get(i).isPlaying=true;
			}else{
				content.getSerialList().get(i).isPlaying=false;
			}
		}
		if(seriesAdapter!=null){
			seriesAdapter.notifyDataSetChanged();
		}
	}
	private void logContentView(ContentStruct video) {
		ContentView view = new ContentView();
		view.setCat_id(video.getCatid());
		view.setContent_id(video.getId());
		view.setContent_title(video.getTitle());
		view.setContent_type(video.getContenttype());
		view.setIs_push("0");
		view.setSwitch_type(video.getSwitch_type());
		// Keeps the first 10 digits of the millisecond timestamp; for example, 1234567890123
		// becomes "1234567890".
		view.setView_time(String.valueOf(TimeUtil.now()).substring(0,10));
		MATool.getInstance().sendActionLog(context, video.getTitle(), "content_view", 
				JSONObject.toJSONString(view));
	}
	// 处理点击事件
	View.OnClickListener clickListener=new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			switch(v.getId()){
				case R.id.l_btm_playpause_iv: // 播放还是暂停
					togglePlayLandscape();
					break;
				case R.id.l_back_tv:
					if(launchType!=1)
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				case R.id.p_play_pause_iv: // 播放还是暂停
					togglePlayPortrait();
					break;
				// The landscape side button only ever adds a favourite, while the detail button
				// p_t_sc toggles on the stored favourite value.
				case R.id.l_left_sc:
					// 收藏
					addFavorite();
					break;
				case R.id.l_btm_zoomout_iv: // 设置竖屏
					if(launchType!=1)
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				case R.id.p_t_qp:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				case R.id.p_zoomin_iv:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				case R.id.p_t_sc:
					if(content.getIfinfavorite()>0)
						removeFavorite();
					else
						addFavorite();
					break;
				case R.id.p_t_share: // 分享
					ShareHelper.share(context, content.getUrl(), content.thumb, content.getTitle(), label);
					break;
				case R.id.close_iv: 
					goBack();
					break;
			}
		}
	};

	// 初始化组件和视图
	@Override
	public void initViews() {
		// 底部container
		bottomContainer=(LinearLayout)findViewById(R.id.con_btm_container);
		contentContainer=(FrameLayout)findViewById(R.id.content_container);
		tabGroup=(RadioGroup)findViewById(R.id.tab_rg);

		portraitControls=new PortraitControlViews();
		portraitControls.container=(RelativeLayout)findViewById(R.id.p_btm_pane_container);
		portraitControls.playPauseButton=(ImageView)findViewById(R.id.p_play_pause_iv);
		portraitControls.totalTimeView=(TextView)findViewById(R.id.p_total_time);
		portraitControls.currentTimeView=(TextView)findViewById(R.id.p_current_time);
		portraitControls.zoomInButton=(ImageView)findViewById(R.id.p_zoomin_iv);
		portraitControls.progressBar=(SeekBar)findViewById(R.id.p_seekbar);

		videoView = (VideoView) findViewById(R.id.videoview);
		videoView.setBufferSize(3);

		relatedRadio=(RadioButton)findViewById(R.id.rd_jjxg);
		detailRadio=(RadioButton)findViewById(R.id.rd_xq);
		loadingView=(LoadingView)findViewById(R.id.video_pb);
		// The loading view stays visible until onPrepared hides it.
		loadingView.setVisibility(View.VISIBLE);

		closeButton=(ImageView)findViewById(R.id.close_iv);

		videoPanel=(RelativeLayout)findViewById(R.id.video_panel_container);

		topBar = new TopBarViews();
		topBar.container=(RelativeLayout)findViewById(R.id.l_top_pane_container);
		topBar.backButton=(TextView)findViewById(R.id.l_back_tv);
		topBar.videoNameView=(TextView)findViewById(R.id.l_v_name_tv);
		topBar.sysTimeView=(TextView)findViewById(R.id.l_sys_time_tv);

		bottomBar = new BottomBarViews();
		bottomBar.container = (LinearLayout) findViewById(R.id.l_btm_pane_container);
		bottomBar.currentTimeView = (TextView) findViewById(R.id.l_btm_current_time);
		bottomBar.totalTimeView = (TextView) findViewById(R.id.l_btm_total_time);
		bottomBar.progressBar=(SeekBar) findViewById(R.id.l_btm_video_seekbar);
		bottomBar.volumeBar=(SeekBar) findViewById(R.id.l_btm_voice_seekbar);
		bottomBar.playPauseButton=(ImageView) findViewById(R.id.l_btm_playpause_iv);
		bottomBar.zoomOutButton=(ImageView) findViewById(R.id.l_btm_zoomout_iv);

		//隐藏控件
		portraitControls.airplayButton=(ImageView) findViewById(R.id.z_p_airplay_iv);
		portraitControls.airplayButton.setVisibility(View.GONE);

		leftBar=new LeftBarViews();
		leftBar.container=(RelativeLayout)findViewById(R.id.l_left_pane_container);
		leftBar.scButton=(ImageView)findViewById(R.id.l_left_sc);

		/*内容介绍页面*/

		detailView= LayoutInflater.from(context).inflate(R.layout.view_vp_detail_db,null);
		titleView=(TextView)detailView.findViewById(R.id.title_tv);
		fromView=(TextView)detailView.findViewById(R.id.fromstr);
		copyFromView=(TextView)detailView.findViewById(R.id.keywords_tv);
		descriptionView=(TextView)detailView.findViewById(R.id.content_tv);
		updateTimeView=(TextView)detailView.findViewById(R.id.inputtime_tv);
		favoriteButton=(ImageView) detailView.findViewById(R.id.p_t_sc);
		shareButton=(ImageView) detailView.findViewById(R.id.p_t_share);
		rotateButton=(ImageView) detailView.findViewById(R.id.p_t_qp);

		initSeriesView();

		initRelatedView();

		commentView= LayoutInflater.from(context).
				inflate(R.layout.view_vp_comlist, null);
		commentList=(XCommentPListView)commentView.findViewById(R.id.com_lv);
	}
	// 设置当前播放位置
	long seekPosition=0 ;

	// 初始化导航栏和播放器
	@Override
	public void setupHeaderBar(){
		// catID and conID are required; if either is missing the activity shows a message and
		// leaves through goBack.
		catId=getIntent().getStringExtra("catID");
		contentId=getIntent().getStringExtra("conID");
		contentTitle=getIntent().getStringExtra("conTitle");
		isTopic=getIntent().getBooleanExtra("isTopic",false);
		if(isTopic){
			// 话题为最新评论
			RadioButton btn=(RadioButton)tabGroup.getChildAt(2);
			btn.setText("话题互动");
		}
		// 按宽高比4：3设置播放器大小
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			 PhoneUtil.getDMWidth(context), PhoneUtil.getDMWidth(context)*3/4);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		videoPanel.setLayoutParams(lp);
		// 开始播放位置
		String bookMark=getIntent().getStringExtra("bookMarkTime");

		if(ObjTool.isNotNull(catId)&&ObjTool.isNotNull(contentId)){

			// The bookmark arrives in seconds and is stored in ms, for example "95" becomes 95000;
			// onPrepared uses it once and then resets it.
			if(ObjTool.isNotNull(bookMark))
				seekPosition=Integer.parseInt(bookMark)*1000;

			// 处理音量调节
			audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			currentVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			// 设置监听事件
			favoriteButton.setOnClickListener(clickListener);// 收藏
			shareButton.setOnClickListener(clickListener);// 分享
			rotateButton.setOnClickListener(clickListener);// 旋转
			closeButton.setOnClickListener(clickListener);

			portraitControls.airplayButton.setOnClickListener(clickListener);
			portraitControls.playPauseButton.setOnClickListener(clickListener);
			portraitControls.zoomInButton.setOnClickListener(clickListener);
			// A range of 0–1000 matches the scale used by updateProgress and progressListener.
			portraitControls.progressBar.setMax(1000);
			portraitControls.progressBar.setOnSeekBarChangeListener(progressListener);
			// The control bars consume every touch so taps on them do not pass through to the
			// views beneath.
			portraitControls.container.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			topBar.backButton.setOnClickListener(clickListener);
			topBar.sysTimeView.setText(StringTool.getSystemTime());
			leftBar.scButton.setOnClickListener(clickListener);
			
			bottomBar.playPauseButton.setOnClickListener(clickListener);
			bottomBar.zoomOutButton.setOnClickListener(clickListener);
			bottomBar.progressBar.setMax(1000);
			bottomBar.progressBar.setOnSeekBarChangeListener(progressListener);
			// The volume bar maps one step to one step of the music stream, from 0 to its maximum.
			bottomBar.volumeBar.setMax(maxVolume);
			bottomBar.volumeBar.setProgress(currentVolume);
			bottomBar.volumeBar.setOnSeekBarChangeListener(volumeListener);
			bottomBar.container.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			tabGroup.setOnCheckedChangeListener(new RadioGroup.
					OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Tab changes are ignored until detailCallback has set content, since every
					// tab reads it.
					if(content==null)
						return; // 尚未设置数据，忽略本次选择事件
					switch(checkedId){
						case R.id.rd_xq:
							// 与上次选择的Tab相同，忽略本次选择
							if(currentTab.equalsIgnoreCase(tabTags[0]))
								return;
							currentTab=tabTags[0];
							showDetailTab();
							break;
						case R.id.rd_jjxg:
							// 与上次选择的Tab相同，忽略本次选择
							if(currentTab.equalsIgnoreCase(tabTags[1]))
								return;
							currentTab=tabTags[1];
							// 剧集数量大于0，显示剧集列表
							if(content.getSeriestotal()>0) {
								// 连剧模式
								showSeriesTab();
							} else {
								// 单集模式
								showRelatedTab();
							}
							break;
						case R.id.rd_pl:
							// 与上次选择的Tab相同，忽略本次选择
							if(currentTab.equalsIgnoreCase(tabTags[2]))
								return;
							currentTab=tabTags[2];
							showCommentTab();
							break;
					}
				}
			});
		}else{
			AppTool.tsMsg(context, "栏目ID或内容ID为空");
			goBack();
		}
	}

	private RadioButton relatedRadio;
	private RadioButton detailRadio;
	private boolean isSeeking;

	// SeekBar控制针，拖动时禁止更新进度
	private SeekBar.OnSeekBarChangeListener progressListener=new SeekBar.OnSeekBarChangeListener(){
		// While the user drags, the progress loop and the hide timer stop, so the thumb is not
		// pulled back and the bar stays visible.
		public void onStartTrackingTouch(SeekBar bar) {
			isSeeking=true;
			// 清空消息队列，禁止定时更新方法被执行
			uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
			uiHandler.removeMessages(MSG_HIDE_CONTROLS);
		}
		public void onProgressChanged(SeekBar bar, int i, boolean flag) {
			long duration=videoView.getDuration();
			// Shows the time the thumb points at; for example, progress 250 of a 200000 ms video
			// previews 50000 ms.
			long newPosition=(duration*i)/1000;
			if(getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				if (portraitControls.currentTimeView != null)
					portraitControls.currentTimeView.setText(StringTool.stringForTime(newPosition));
			} else if(getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				if (bottomBar.currentTimeView != null)
					bottomBar.currentTimeView.setText(StringTool.stringForTime(newPosition));
			}
		}
		public void onStopTrackingTouch(SeekBar bar) {
			// The seek happens only on release; then the loop restarts and the 3-second hide timer
			// is set again.
			long newPosition=(videoView.getDuration()*bar.getProgress())/1000;
			videoView.seekTo((int)newPosition);
			isSeeking=false;
			// 恢复更新UI消息
			uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
			// 3秒后隐藏控制条
			uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS,3000);
		}
	};
	// 控制外界音量变化
	private SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
		}
		public void onStopTrackingTouch(SeekBar bar) {
		}
		public void onProgressChanged(SeekBar bar, int i, boolean flag) {
			// 设置当前媒体音量
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,i,0);
			currentVolume=i;
		}
	};
	boolean controlsVisible=false;

	/**
	 * startTime stays empty until the first onPrepared, so logVideoPlay sends nothing for a video
	 * that never started.
	 */
	private String startTime="";
	private String endTime="";
	private String videoLength="0s";
	private String loadingLength="0s";
	// 播放视频URL
	void playVideo(String url) {
		if(ObjTool.isNotNull(url)){
			LogUtils.e(className+" videoStruct "+content.toString());
			// The content is cached before each play, and new listeners are attached for each URL.
			ContentCache.save(content);
			loadingView.setVisibility(View.VISIBLE);
				Uri uri = Uri.parse(url);
				final long loadStart= TimeUtil.now();
				videoView.setVideoURI(uri);
				videoView.requestFocus();
				videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(final MediaPlayer mp) {
						startTime = String.valueOf(TimeUtil.now());
						// Whole seconds from the start of loading to prepared; for example, 2500
						// ms gives "2s".
						loadingLength = (TimeUtil.now()-loadStart)/1000+"s";
						videoLength = videoView.getDuration()/1000+"s";

						// 计算视频高宽比
						videoAspect=(float)mp.getVideoHeight()/(float)mp.getVideoWidth();
						// 将绘图表面到窗体宽度，高度根据宽高比计算
						portraitParams=new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(context),
								(int)(PhoneUtil.getDMWidth(context)*videoAspect));
						portraitParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						portraitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

						// Uses the current configuration to choose between the full-screen layout
						// and the aspect-sized portrait panel.
						if (getResources().getConfiguration().orientation
								== Configuration.ORIENTATION_LANDSCAPE) {
							enterFullscreen();
						} else {
							restorePortraitLayout();
						}
						videoView.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// Each touch-down toggles the controls; returning true consumes
								// the whole gesture.
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									if (controlsVisible) {
										hideControls();
									} else {
										showControls();
									}
								}
								return true;
							}
						});

						// 播放视频并跳转到当前播放位置
						mp.start();
						// Resumes at the bookmark, or at 0 for a new video; the reset means later
						// episodes and related videos start from the beginning.
						mp.seekTo(seekPosition);
						seekPosition=0;
						hideControls();
						loadingView.setVisibility(View.GONE);
					}
				});
				videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// Every error code shows the same message with what and extra and then
						// leaves; returning true marks the error as handled.
						switch (what) {
						case -5:
							AppTool.tsMsg(context, "播放视频失败,错误码(" + what
									+ "," + extra + ")");
							goBack();
							break;
						case 1:
							AppTool.tsMsg(context, "播放视频失败,错误码(" + what
									+ "," + extra + ")");
							goBack();
							break;
						default:
							AppTool.tsMsg(context, "播放视频失败,错误码(" + what
									+ "," + extra + ")");
							goBack();
							break;
						}
						return true;
					}
				});
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					// 当前播放结束时
					@Override
					public void onCompletion(MediaPlayer mp) {
						// For a single video this ends in goBack, so the activity closes when
						// playback completes.
						playNextEpisode();
					}
				});
		}else{
			AppTool.tsMsg(context, "影片地址为空");
			goBack();
		}
	}
	
	protected void logVideoPlay(){
		endTime = String.valueOf(TimeUtil.now());
		// The start and end times are cut to their first 10 characters, the same way as the view
		// time in logContentView.
		if(ObjTool.isNotNull(startTime)){
			VideoPlay vp=new VideoPlay();
			vp.setCat_id(catId);
			vp.setEnd_time(endTime.substring(0,10));
			vp.setStart_time(startTime.substring(0, 10));
			vp.setVideo_id(contentId);
			vp.setVideo_length(videoLength);
			vp.setLoading_length(loadingLength);
			vp.setVideo_title(contentTitle);
			MATool.getInstance().sendActionLog(context,
					contentTitle, "video_play", JSONObject.toJSONString(vp));
		}
	}
	
	@Override
	protected void goBack(){
		// Reports the position while the player still holds it, then logs playback before the base
		// class leaves.
		reportPlayProgress();
		logVideoPlay();
		super.goBack();
	}

	void loadContent(){
		// The user ID is added as a third argument only when a session ID is present.
		if(ObjTool.isNotNull(UserSession.getUserId())){
			new ContentTask(detailCallback).execute(catId, contentId, UserSession.getUserId());
		}else{
			new ContentTask(detailCallback).execute(catId, contentId);
		}
	}

	public void showRelatedList(){

		if(ObjTool.isNotNull(relatedItems)) {
			if (ObjTool.isNotNull(relatedAdapter))
				relatedAdapter.notifyDataSetChanged();
			else {
				relatedAdapter = new ContentCardAdapter(relatedItems,
						context);
				relatedList.setAdapter(relatedAdapter);

				relatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// content is replaced before the type check, so every branch below reads
						// the clicked item; only the progress report briefly uses the outgoing one.
						ContentStruct previous = content;
						content = relatedItems.get(position);

						// Content types "2" and "3" open TxtImgNewActivity or
						// PicsWatchGalleryActivity and close this screen; any other type loads in
						// place as a video.
						if (content.getContenttype().equals("2")) {
							Intent intent = new Intent(context,
									TxtImgNewActivity.class);
							intent.putExtra("catID", content.getCatid());
							intent.putExtra("conID", content.getId());
							startActivity(intent);
							finish();
						} else if (content.getContenttype().equals("3")) {
							Intent intent = new Intent(context,
									PicsWatchGalleryActivity.class);
							intent.putExtra("catID", content.getCatid());
							intent.putExtra("conID", content.getId());
							startActivity(intent);
							finish();
						} else {
							ContentStruct next = content;
							content = previous;
							reportPlayProgress();
							content = next;
							// logVideoPlay reads catId, contentId and contentTitle, which still
							// hold the outgoing video until the lines below replace them.
							logVideoPlay();
							catId = content.getCatid();
							contentId = content.getId();
							contentTitle = content.getTitle();
							// The detail callback then starts the new playback and switches back
							// to the detail tab.
							loadContent();
							logContentView(content);
						}
					}
				});
			}
		} else {
			AppTool.tsMsg(context, "无相关视频数据...");
		}
	}

	void playSeriesAt(int position){
		// Stops the current stream before the new episode's URL is resolved.
		videoView.stopPlayback();
		seriesIndex=position;
		loadSeriesVideo();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(ObjTool.isNotNull(videoView))
		seekPosition = videoView.getCurrentPosition();
		if(videoView != null)videoView.pause();
		
		if(wakeLock!=null)
			wakeLock.release();
	}
	
	@SuppressLint("Wakelock")
	@Override
	protected void onResume() {
		super.onResume();
		ActivityHelper.attach(this);
		// Orientation requests are made again on return. Once a video has been prepared,
		// portraitParams is set and portrait is requested; playback restarts and the wake lock is
		// taken again.
		if(launchType==1)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if(portraitParams!=null)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if(videoView !=null)videoView.start();
			if(wakeLock!=null)wakeLock.acquire();
	}

	private View commentView;

	// 恢复播放器到竖屏
	void restorePortraitLayout(){
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Before the first prepare there are no aspect-sized params, and the panel keeps the 4:3
		// size from setupHeaderBar.
		if(portraitParams!=null)
			videoPanel.setLayoutParams(portraitParams);
	}

	// 播放器进入横屏播放
	void enterFullscreen(){
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoView.setVideoLayout(1,0.0f);
		videoPanel.setLayoutParams(fullscreenParams);
		hideControls();
	}

	// 应用横屏布局
	void applyLandscapeLayout(){
		// The landscape bars are made visible and then hidden by hideControls, so they appear only
		// after a tap on the video.
		enterFullscreen();
		bottomContainer.setVisibility(View.GONE);
		closeButton.setVisibility(View.GONE);
		portraitControls.container.setVisibility(View.GONE);
		topBar.container.setVisibility(View.VISIBLE);
		bottomBar.container.setVisibility(View.VISIBLE);
		leftBar.container.setVisibility(View.GONE);
		hideControls();
	}

	// 应用竖屏布局
	void applyPortraitLayout(){
		// Shows the bottom tabs and the close button again, which the landscape layout hid.
		restorePortraitLayout();
		//隐藏横屏的控件
		topBar.container.setVisibility(View.GONE);
		bottomBar.container.setVisibility(View.GONE);
		leftBar.container.setVisibility(View.GONE);
		//显示竖屏的控件
		bottomContainer.setVisibility(View.VISIBLE);
		portraitControls.container.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.VISIBLE);

	}

	// 控制消息处理
	public Handler uiHandler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			// Any message also hides the loading indicator.
			hideLoading();
			switch(msg.what){
			case MSG_UPDATE_PROGRESS:// 更新进度条
				updateProgress();
				// 控制条显示且正在播放时，每秒更新一次
				if(!isSeeking&&controlsVisible&&videoView.isPlaying()){
					Message message=obtainMessage(MSG_UPDATE_PROGRESS);
					uiHandler.sendMessageDelayed(message,1000);
				}
				break;
			case MSG_HIDE_CONTROLS: // 隐藏控制条
				hideControls();
				break;
			default:
				break;
			}
		}
	};

}
