/*
 * Plays one audio item and shows it on an image page and a text page. onCreate sets the layout and
 * calls setupReceiver. That method registers for playback broadcasts, finds the views, and then
 * runs setupHeaderBar. setupHeaderBar reads the ids from the intent, wires the listeners, builds
 * the pager and requests the content. When the content arrives, the activity fills in the title,
 * image and text and starts AudioPlayService with flag 1. The service's broadcasts come back
 * through PlaybackReceiver, which drives the play button, seek bar and time labels. Favorites are
 * toggled through two tasks, with content's favorite id recording the current state.
 */
package com.belvebex.zbmy.main.activity.radio;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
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

import com.alibaba.fastjson.JSONArray;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.activity.BaseActivity;
import com.belvebex.zbmy.main.activity.LoginActivity;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.AddFavoriteTask;
import com.belvebex.zbmy.main.task.CancelFavoriteTask;
import com.belvebex.zbmy.main.task.ContentTask;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.util.ActivityHelper;
import com.belvebex.zbmy.main.util.ClickUtil;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.BitmapUtil;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * @description 电台音频列表详情页面
 *
 */
public class AudioActivity extends BaseActivity implements View.OnClickListener {

	private String catId;//栏目ID
	private String conId;
	private String title;//标题
	private ImageView headIcon = null;//首个ImageView
	private ViewPager pager = null;//轮播容器
	private List<View> pageViews = null;//包含的页面
	private ViewPagerAdapter pagerAdapter = null;//分页适配器
	private ImageView operatingIcon = null;
	private ImageView favoriteButton = null;//收藏按钮
	private ImageView shareButton = null;//分享按钮
	private ImageView commentButton = null;//评论按钮
	private SeekBar seekBar;//进度条
	private TextView currentTimeText,totalTimeText;//当前时间,时间总数
	private ImageView playButton = null;//播放和暂停按钮
	private LinearLayout dotsLayout = null;//切换点布局
	/**选中的点*/
	private Drawable selectedDot;
	/**正常的点*/
    private Drawable normalDot;
    private PlaybackReceiver playbackReceiver;//广播接收器
    /**
     * Null until the content request succeeds; the favorite, share and play clicks and the
     * receiver all check it first.
     */
    private ContentStruct content;
    private TextView detailText;
    private LinearLayout bottomLayout;
    private RelativeLayout coverLayout;
    private TextView titleText;
    
    
    /**
     * 初始化广播
     */
	private void setupReceiver(){
		// Set before initViews, which uses context for inflation and screen width; label is reused
		// by sharing and the click log.
		context = this;
		label="电台直播";
		playbackReceiver = new PlaybackReceiver();
    	IntentFilter filter = new IntentFilter();
    	// Broadcasts with the three widget actions set the play state; any other matching action,
    	// such as this one, is handled as a progress update.
    	filter.addAction("com.mytv.audio_play");
    	filter.addAction("com.zbmy.cando.UPDATA_STATUS_FROM_WIDGET_START");
    	filter.addAction("com.zbmy.cando.UPDATA_STATUS_FROM_WIDGET_STOP");
    	filter.addAction("com.zbmy.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE");
    	// Unregistered in onDestroy.
    	registerReceiver(playbackReceiver, filter);
    	// initViews must run first, because setupHeaderBar attaches listeners to the views it
    	// finds.
    	initViews();
    	setupHeaderBar();
    }
	
	/**
	 * 收藏结果的回调
	 */
    NetCallBack favoriteCallback = new NetCallBack(){
		@Override
		public void onError(Object... obj) {
			hideLoading();
			AppTool.tsMsg(context, obj[0] + "");
		}
		@Override
		public void onSuccess(Object... obj) {
			hideLoading();
			AppTool.tsMsg(context, "收藏成功");
			// The id returned by the add task is stored here; a value above 0 marks the item as
			// favorited, and cancelFavorite sends it back.
			content.setIfinfavorite((Long)obj[0]);
			favoriteButton.setBackgroundResource(R.drawable.sc2);
		}
	};
	
	/**
	 * 取消收藏结果的回调
	 */
	NetCallBack unfavoriteCallback = new NetCallBack(){
		@Override
		public void onError(Object... obj) {
			hideLoading();
			if(null != obj){
				AppTool.tsMsg(context, obj[0] + "");
			}
		}
		@Override
		public void onSuccess(Object... obj) {
			hideLoading();
			AppTool.tsMsg(context, "取消收藏成功");
			// Setting 0 makes the next tap on the favorite button add the item again.
			content.setIfinfavorite(0L);
			favoriteButton.setBackgroundResource(R.drawable.sc);
		}
	};
	
	/**
	 * 取消收藏
	 */
	private void cancelFavorite(){
		showLoading();
		// Sends the user id and the stored favorite id.
		new CancelFavoriteTask(unfavoriteCallback).execute(UserSession.getUserId(), content.getIfinfavorite());
	}
	
	/**
	 * 添加收藏
	 */
	private void addFavorite(){
		// When no user is logged in, no task runs and no click is logged.
		if(!UserSession.isLogin()){
			//当没登录时，跳到登录页
			startActivity(new Intent(context, LoginActivity.class));
		} else {
			showLoading();
			new AddFavoriteTask(favoriteCallback).execute(content.getCatid(), content.getId(), UserSession.getUserId());
			clickInfo.setLabel("收藏");
			MATool.getInstance().sendActionLog(context, label, "btn_click", JSONArray.toJSONString(clickInfo));
		}
	}
	/**
	 * 判断service是否正在运行
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service. The loop compares full class names and
		// returns on the first match.
		List<ActivityManager.RunningServiceInfo> runningServiceInfoList = activityManager.getRunningServices(Integer.MAX_VALUE);
		if (runningServiceInfoList.size() > 0) {
			for (int i = 0; i < runningServiceInfoList.size(); i++) {
				if (runningServiceInfoList.get(i).service.getClassName().equals(serviceName)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Static, so all instances of this activity share it.
	 */
	private static long lastClickTime;

	/**
	 * A click is rejected if it comes within 500 ms of the last accepted click, and rejected
	 * clicks don't move the time. For example, clicks at 0, 300 and 600 ms are accepted, rejected
	 * and accepted.
	 */
	public static synchronized boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	
    /**
     * 添加指示点
     */
    private void addDots(){
		// Dots are added only to an empty layout, so repeated calls don't duplicate them; dot 0
		// starts selected, matching the pager's first page.
		if(dotsLayout.getChildCount()==0){
			for(int i = 0; i < pageViews.size(); i ++){
				ImageView dot = new ImageView(context);
				// Layout params are in pixels, so the dot size and margins don't scale with
				// density.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						15, 15);
				params.leftMargin = 25;
				params.topMargin = 10;
				if(i == 0){
					dot.setImageDrawable(selectedDot);
				}else{
					dot.setImageDrawable(normalDot);
				}
				dotsLayout.addView(dot, params);
			}
		}
	}
    
    /**
	 * 设置页面
	 */
	private void setupPager(){
		// Later calls only refresh the adapter that wraps the same pageViews list.
		if(pagerAdapter == null){
			pagerAdapter = new ViewPagerAdapter(pageViews);
			pager.setAdapter(pagerAdapter);
		}else{
			pagerAdapter.refresh();
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        // Treats the duration as an instant from the epoch. For example, 125000 ms gives times =
        // 2, which uses mm:ss and prints "02:05".
        now.setTimeInMillis(time);
        // Whole minutes decide the format. 3,600,000 ms (60 minutes) and more include the hour
        // field, while 3,599,999 ms (59) still uses mm:ss.
        long times = time / 60000;
        SimpleDateFormat sdf = null;
        if (times >= 60) {
             sdf = new SimpleDateFormat("HH:mm:ss");
        } else {
            sdf = new SimpleDateFormat("mm:ss");
        }
        // UTC stops the device's time zone from shifting the hour field.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = now.getTime();
        return sdf.format(date);
    }
	
	
	
	/**
	 * 控制音频播放
	 * @param flag 控制播放暂停标志
	 */
	public void controlPlayback(int flag){
		LogUtils.e("flag=="+flag);
		// Every call sends the URL, title and saved position, for pauses as well as plays.
		Intent intent = new Intent(getApplicationContext(),
				AudioPlayService.class);
		intent.putExtra("url", content.getAudiourl());
		intent.putExtra("position", ActivityHelper.playPosition);
		intent.putExtra("flag", flag);// 设置控制标志flag(1：播放；2：暂停)
		intent.putExtra("isLiving", 0);
		intent.putExtra("title", content.getTitle());
		intent.putExtra("content", content.getTitle());
		startService(intent);
	}

	@Override
	public void initViews() {
		
		super.initViews();
		pager = (ViewPager)findViewById(R.id.vpViewPager);//轮播容器
		favoriteButton  = (ImageView)findViewById(R.id.imageView_sc);//收藏按钮
		shareButton = (ImageView)findViewById(R.id.imageView_fx);//分享按钮
		commentButton = (ImageView)findViewById(R.id.imageView_pl);//评论按钮
		seekBar = (SeekBar)findViewById(R.id.seekbar1);//进度条
		currentTimeText = (TextView)findViewById(R.id.tv_time_current1);//当前时间
		totalTimeText = (TextView)findViewById(R.id.tv_time_total1);//时间总数
		playButton = (ImageView)findViewById(R.id.play);//播放和暂停按钮
		dotsLayout = (LinearLayout)findViewById(R.id.linearLayout_a);
		bottomLayout = (LinearLayout)findViewById(R.id.linearLayout_c);
		// Height is screen width × 33 / 58 with integer division; a width of 1080 gives 35640 / 58
		// = 614 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,PhoneUtil.getDMWidth(context)*33/58);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLayout.setLayoutParams(params);//设置底部布局的大小和位置
		// The dot drawables are loaded only once.
		if(selectedDot==null){
			selectedDot = BitmapUtil.getDrawable(context, R.drawable.yp_play_h);
		}
		if(normalDot==null){
		   normalDot = BitmapUtil.getDrawable(context, R.drawable.yp_play);
		}
		// Page 0 holds the image and title and page 1 the detail text; the dot indexes follow this
		// order.
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view1=inflater.inflate(R.layout.view_audio_broadcast_image, null);
		View view2=inflater.inflate(R.layout.view_audio_living_broadcast_txt, null);
		detailText = (TextView)view2.findViewById(R.id.detial);
		pageViews.add(view1);
		pageViews.add(view2);
		titleText = (TextView)view1.findViewById(R.id.current_play);//标题
		headIcon = (ImageView)view1.findViewById(R.id.head_icon);//图片
		
		
		CustomApplication.instance.getImageLoader().displayImage("", headIcon, CustomApplication.videoOptions);
		operatingIcon=(ImageView)view1.findViewById(R.id.infoOperating);
		coverLayout=(RelativeLayout)view1.findViewById(R.id.cp_img_layout);//动画布局
		// Must follow filling pageViews, since one dot is made per page.
		addDots();
	}
	
	/**
	 * 加载内容
	 */
	void loadContent(){
		showLoading();
		// A logged-in user's id is sent as a third argument.
		if(ObjTool.isNotNull(UserSession.getUserId())){
			new ContentTask(contentCallback).execute(catId, conId, UserSession.getUserId());
		}else{
			new ContentTask(contentCallback).execute(catId, conId);
		}
	}
	
	
	 NetCallBack contentCallback = new NetCallBack(){

			@Override
			public void onError(Object... obj) {
				hideLoading();
				if(null != obj){
					AppTool.tsMsg(context, obj[0] + "");
				}
			}

			@Override
			public void onSuccess(Object... obj) {
				hideLoading();
				if(ObjTool.isNotNull(obj)){
					content = (ContentStruct)obj[0];
					// The filled favorite icon is set only when the item is already favorited;
					// otherwise the layout's default stays.
					if(content.getIfinfavorite()>0){
						favoriteButton.setBackgroundResource(R.drawable.sc2);
					}
					titleText.setText("正在播放："+content.getTitle());
					CustomApplication.instance.getImageLoader().displayImage(content.thumb, headIcon, CustomApplication.videoOptions,CustomApplication.commonData);
					// Without an audio URL, the detail text is left unset and playback doesn't
					// start.
					if(ObjTool.isNotNull(content.getAudiourl())){
						LogUtils.e("audiourl=="+content.getAudiourl());
						detailText.setText(Html.fromHtml(content.getContent()));
						// The play button's selected state is not changed here; it changes only on
						// clicks or through PlaybackReceiver.
						controlPlayback(1);
					}
				}
			}
	 };
	 
	 /**
	  * 分享、收藏、评论、播放点击事件
	  */
	 @Override
	 public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView_sc:
				// Taps before the content loads are ignored.
				if(content == null){
					break;
				}
				if(content.getIfinfavorite()>0){//如果已经收藏，取消收藏
					cancelFavorite();
				}else{
					addFavorite();
				}
				break;
			case R.id.imageView_fx:// 分享
				if(content != null && !ClickUtil.isFastClick()){//防止两次点击事件
					//显示分享界面
					ShareHelper.share(context, content.getUrl(), content.thumb, content.getTitle(), label);
				}
				break;
			case R.id.imageView_pl:// 评论
				// Uses the intent's ids and title, so it works before the content loads.
				ContentNavigator.showComments(context,catId, conId, title,false);
				break;
			case R.id.play:// 播放/暂停
				if (content != null && !isDoubleClick()){//按钮防止快速点击
					LogUtils.e("play.isSelected()=="+playButton.isSelected());//打印播放和暂停状态
			   	    // Selected means playing, so a tap then pauses with flag 2.
			   	    if(playButton.isSelected()){
					     playButton.setSelected(false);
					      controlPlayback(2);//暂停状态
					}else{
					     playButton.setSelected(true);
					     controlPlayback(1);//播放状态
					}
			   	}
				break;
			}
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_audio_broadcast);//获取布局
		setupReceiver();//初始化广播
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checked in case setup didn't get as far as creating the receiver.
		if(playbackReceiver!=null){
			unregisterReceiver(playbackReceiver);//解绑广播
		}
	}

	
	/**
	 * 广播接收器
	 */
	private class PlaybackReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
			if(intent!=null){
    			String urlString = intent.getStringExtra("url");
    			// Broadcasts without a URL, or sent before the content loads, are ignored.
    			if(urlString==null||content==null){
    				return;
    			}
    			// Broadcasts about a different audio URL don't touch this page's controls.
    			if(!ActivityHelper.isSameUrl(urlString,content.getAudiourl())){//判断是否是同一个音频
    				return;
    			}
    			String action = intent.getAction();
    			if (action != null) {
    				if ("com.zbmy.cando.UPDATA_STATUS_FROM_WIDGET_START".equals(action)) {
    					if(playButton!=null)
    					playButton.setSelected(true);
    				} else if ("com.zbmy.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE".equals(action)) {
    					if(playButton!=null)
    					playButton.setSelected(false);
    				} else if ("com.zbmy.cando.UPDATA_STATUS_FROM_WIDGET_STOP".equals(action)) {
    					if(playButton!=null)
    					playButton.setSelected(false);
    					if(seekBar!=null&&playButton!=null){
    					  seekBar.setProgress(0);
    					}
    				} else {
    					// pos sets the seek bar, and -1 is read as not playing; the two time
    					// extras are formatted for the labels.
    					long progress = intent.getLongExtra("pos", 0);
    					long currentTime = intent.getLongExtra("currentPostion", 0);
    					long duration = intent.getLongExtra("duration", 0);
    					if(currentTimeText!=null){
    					  currentTimeText.setText(formatTime(currentTime));
    					}
    					if(totalTimeText!=null){
    					  totalTimeText.setText(formatTime(duration));
    					}
    					if(seekBar!=null&&playButton!=null){
    						seekBar.setProgress((int) progress);
    						if(progress==-1){
    							playButton.setSelected(false);
    						}else{
    							playButton.setSelected(true);
    						}
    					}
    				}
    			}
			}
        }
		
	}

	@Override
	public void setupHeaderBar() {
		super.setupHeaderBar();
		// Read here because loadContent and the comment screen need these ids; loadContent runs at
		// the end of this method.
		catId = getIntent().getStringExtra("catID");
		conId = getIntent().getStringExtra("conID");
		title = getIntent().getStringExtra("title");
		headerHolder.headTitleTv.setText(title);
		favoriteButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		
		
		//进度条监听器
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// A seek is sent only when the user lets go, as a broadcast carrying the bar's
			// progress.
			public void onStopTrackingTouch(SeekBar seekBar) {
				Intent intent=new Intent();
				intent.setAction("com.zbmy.audio_play_one");
				intent.putExtra("pos", seekBar.getProgress());
				sendBroadcast(intent);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			public void onPageSelected(int position) {
				// Selects the dot whose index equals the new page and clears the rest.
				for(int i = 0; i < dotsLayout.getChildCount(); i ++){
					ImageView imageView = (ImageView)dotsLayout.getChildAt(i);
					if(i == position){
						imageView.setImageDrawable(selectedDot);
					}else{
						imageView.setImageDrawable(normalDot);
					}
				}
			}
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}
			public void onPageScrollStateChanged(int state) {
			}
		});
		final Animation animation = AnimationUtils.loadAnimation(this, R.anim.tip);//加载动画
		animation.setInterpolator(new LinearInterpolator());//匀速
		if (animation != null) {
			coverLayout.startAnimation(animation);//设置动画
		}
		// The pager is set up before the content request, so the views exist when its callback
		// fills them.
		setupPager();
		loadContent();
	}
	
}
