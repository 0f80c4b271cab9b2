/*
 * Plays a live radio channel and shows what is on air. The channel record is read from the
 * launching intent's "audioInfo" extra. onCreate sets the layout, then initAll. initAll sets
 * context, builds the views and dot indicators, then wires listeners, starts playback through
 * AudioPlayService and binds the two-page pager. A Timer posts to a Handler every minute, and that
 * handler reloads the online count and the current programme. The field audioInfo is shared by
 * playback, refresh, sharing and navigation. The field isPlaying mirrors the play button's
 * selected state. The sleep timer arms or cancels one AlarmManager broadcast to AlarmReceiver.
 */
package com.belvebex.zbmy.main.activity.radio;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.activity.BaseActivity;
import com.belvebex.zbmy.main.activity.WebInnerOpenActivity;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.OnlineCountTask;
import com.belvebex.zbmy.main.model.AudioInfo;
import com.belvebex.zbmy.main.model.AudioPlayBill;
import com.belvebex.zbmy.main.model.AudioPlayBillList;
import com.belvebex.zbmy.main.model.AudiocastInfo;
import com.belvebex.zbmy.main.receiver.AlarmReceiver;
import com.belvebex.zbmy.main.util.ActivityHelper;
import com.belvebex.zbmy.main.util.ClickUtil;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowSelectTime;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.BitmapUtil;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AudioLivingBroadcastActivity extends BaseActivity implements View.OnClickListener{	
	private ImageView headIcon = null;
	private ViewPager viewPager = null;
	private List<View> pageViews = null;
	private ViewPagerAdapter pagerAdapter = null;
	private ImageView infoOperatingIv = null,commentIv = null,billListIv = null,timerIv = null,shareIv = null;
	private TextView programIntroTv = null;
	private TextView currentPlayTv = null;//当前播放
	private TextView onlinePeopleTv = null;//在线人数
	private TextView audioTitleTv = null;//电台名称
	private TextView anchorTv = null;//主播
	private RelativeLayout coverLayout = null;
	private PopupWindowSelectTime timePopup;//定时popup
	private ImageView playIv = null;
	/**
	 * Starts true because setupHeaderBar starts playback with flag 1 and selects the button.
	 * onClick flips it on each play tap.
	 */
	private boolean isPlaying = true;
	private Timer refreshTimer;
	private TimerTask refreshTask;
	/**
	 * Replaced on every refresh tick. It is never null, because findCurrentBill returns an empty
	 * AudioPlayBill when nothing matches.
	 */
	private AudioPlayBill currentBill;
	/**
	 * Seconds from the local clock plus TimeUtil's offset, set once in setupHeaderBar.
	 */
	private long serverTimeSec;
	private LinearLayout dotsLayout = null;
	private Drawable dotSelected,dotNormal;
	private LinearLayout containerLayout = null;
	
	/**
	 * The first call creates the adapter over pageViews and attaches it. Later calls only refresh
	 * that same adapter, so pageViews must stay the same list object.
	 */
	private void refreshPagerAdapter(){
		if(pagerAdapter == null){
			pagerAdapter = new ViewPagerAdapter(pageViews);
			viewPager.setAdapter(pagerAdapter);
		}else{
			pagerAdapter.refresh();
		}
	}
	
	/**
	 * Only a completed load does anything: it starts the tip animation, with a linear
	 * interpolator, on coverLayout. A failed or cancelled load leaves the cover still.
	 */
	class CoverAnimationLoader implements ImageLoadingListener{

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {		
			Animation animation = AnimationUtils.loadAnimation(AudioLivingBroadcastActivity.this, com.belvebex.zbmy.zizhou.R.anim.tip);
			LinearInterpolator lir = new LinearInterpolator();
			animation.setInterpolator(lir);   
			coverLayout.startAnimation(animation);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {				
			
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {			
			
		}
		
	}

	private AudioInfo audioInfo;
	/**
	 * Walks the first programme list and returns the first bill whose end time is still ahead of
	 * server time. With now=1000 and end times 900, 1200 and 1500, the bill ending at 1200 is
	 * chosen. If audioInfo, its programme list or the first entry is null, or every bill has
	 * already ended, an empty bill is returned instead.
	 */
	private AudioPlayBill findCurrentBill(AudioInfo audioInfo){
		AudioPlayBill result = new AudioPlayBill();
		if(!ObjTool.isNotNull(audioInfo) || !ObjTool.isNotNull(audioInfo.getPrograme())){return result;}
		AudioPlayBillList billlist = audioInfo.getPrograme().get(0);		
		if(!ObjTool.isNotNull(billlist)){return result;}
		// Converted to seconds because getEndtime is compared against this value as seconds.
		long currentLong = TimeUtil.getServerTimeMillis()/1000;
		for(AudioPlayBill bill : billlist.getContent()){
			if(currentLong<bill.getEndtime()){
				result = bill;
				break;
			}
		}
		return result;
	}

	 /**
	  * 判断Service是否运行
	  */
	    
	    public static boolean isServiceRunning(Context context, String className) {
		 	// Compares each running service's fully qualified class name with className. It
		 	// returns false on an empty list or when there is no match.
		 	boolean isRunning = false;
		 	ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		 	List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		 	if (serviceList.size() <= 0) {
			 	return isRunning;
		 	}
            
		 	for (int i = 0; i < serviceList.size(); i++) {
			 	if (serviceList.get(i).service.getClassName().equals(className)) {
                    isRunning = true;
                    break;
			 	}
		 	}
		 	return isRunning;
	    }
	    
	/**
	 * Sets a one-shot RTC_WAKEUP alarm that fires minute minutes from now. For example, 30 gives
	 * 30*60*1000L = 1,800,000 ms; the L keeps the product in long arithmetic. The PendingIntent
	 * always uses request code 0 and the same action, so AlarmManager replaces any earlier alarm
	 * rather than adding a second one.
	 */
	private void scheduleAlarm(int minute) {
		AppTool.tsMsg(context, "开始定时！");
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.setAction("Action.Alarm");  
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + minute * 60 * 1000L, sender);
	}

	private void initAll() {
		// Assigned first because initViews uses context for drawables and the inflater.
		context = this;		
		
		label = "电台直播";
		
		initViews();
		
		// Must come after initViews, because it attaches listeners to views that initViews looks
		// up.
		setupHeaderBar();
	}

	/**
	 * Adds one 15x15 dot per page, with a 25 left and 10 top margin, and marks the first as
	 * selected. The childCount guard stops repeated calls from duplicating the dots.
	 */
	private void addDots(){
		if(dotsLayout.getChildCount() == 0){
			for(int i=0;i<pageViews.size();i++){
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15,15);
				params.leftMargin = 25;
				params.topMargin = 10;
				if(i == 0){
					imageView.setImageDrawable(dotSelected);
				}else{
					imageView.setImageDrawable(dotNormal);
				}
				
				dotsLayout.addView(imageView,params);
			}
		}		
	}

	/**
	 * Created with the activity, so it runs on that thread and can touch views. On each tick it
	 * reloads the online count and recomputes the current bill. Host and programme labels are only
	 * overwritten when the new value is non-blank, so an empty bill keeps the previous text.
	 */
	private Handler refreshHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			refreshOnlineCount();
			currentBill = findCurrentBill(audioInfo);
			programIntroTv.setText(StringTool.getNoNullString(currentBill.getProgram_intro()));
			audioTitleTv.setText(StringTool.getNoNullString(audioInfo.getFc_name()));
			if(currentBill.getHost_name()!=null && currentBill.getHost_name().trim().length() > 0){
				anchorTv.setText("主播："+currentBill.getHost_name());
			}
			if(currentBill.getProgram_disname()!=null && currentBill.getProgram_disname().trim().length() > 0){
				currentPlayTv.setText("正在播放："+currentBill.getProgram_disname());
			}
			
			// Loads the host avatar into headIcon. When it completes, CoverAnimationLoader
			// animates the cover layout.
			CustomApplication.instance.getImageLoader().displayImage(currentBill.getHost_avatar(), headIcon, CustomApplication.videoOptions, new CoverAnimationLoader());
		}
		
	};
	
	/**
	 * The null check stops onResume from creating a second timer on each return to the screen. The
	 * task runs on the Timer's own thread, so it only posts to refreshHandler. It first runs at
	 * once (delay 0), then every 60,000 ms.
	 */
	private void startRefreshTimer(){
		if(refreshTimer == null){
			refreshTimer = new Timer();
			refreshTask = new TimerTask() {
				
				@Override
				public void run() {
					refreshHandler.sendEmptyMessage(1);
				}
			};
			refreshTimer.schedule(refreshTask, 0, 1000*60);
		}
	}
	
	private void showTimePicker() {
		timePopup = new PopupWindowSelectTime((Activity) context,
				new PopupWindowSelectTime.PopupListLintener() {
					@Override
					public void selectItem(int index) {
						// Index -1 means cancel. An equal PendingIntent, with the same component,
						// action and request code 0, is rebuilt and passed to cancel.
						if (-1 == index) {
							Intent intent = new Intent(
									AudioLivingBroadcastActivity.this,
									AlarmReceiver.class);
							// Same action as the armed alarm, so that cancel finds it.
							intent.setAction("Action.Alarm");
							PendingIntent sender = PendingIntent
									.getBroadcast(
											AudioLivingBroadcastActivity.this,
											0, intent, 0);
							AlarmManager alarmManager = (AlarmManager) AudioLivingBroadcastActivity.this
									.getSystemService(Context.ALARM_SERVICE);
							alarmManager.cancel(sender);
						} else {
							// Any other index picks an entry from CustomApplication.timingList,
							// and getTime is used as the number of minutes.
							scheduleAlarm(CustomApplication.timingList
									.get(index).getTime());
						}
					}
				});
		// The popup is shown centred in the window that holds the header bar.
		timePopup.showAtLocation(
				(View) findViewById(com.belvebex.zbmy.zizhou.R.id.headerBar),
				Gravity.CENTER, 0, 0);
	}

	private void refreshOnlineCount(){
		// Skipped when there is no channel. Errors are ignored, so the last shown count stays. On
		// success the first result value is shown.
		if(ObjTool.isNotNull(audioInfo)){
			new OnlineCountTask(new NetCallBack(){
	
				@Override
				public void onError(Object... params) {}	
	
				@Override
				public void onSuccess(Object... params) {						
					onlinePeopleTv.setText("在线人数:"+params[0]);
				}
				
			}).execute(UserSession.getUserId(),audioInfo.getFc_id());
		}		
	}
	
	/**
	    * 播放控制
		* @param flag 1.播放  2.停止
		*/
	public void startPlayService(int flag) {	
		// Builds the service intent from audioInfo, which therefore must be set first. It also
		// attaches an AudiocastInfo record that marks a live radio cast.
		LogUtils.e("flag=="+flag);
		Intent intent = new Intent(getApplicationContext(), AudioPlayService.class);
		intent.putExtra("url", audioInfo.getFc_android_liveurl());
		intent.putExtra("position", ActivityHelper.playPosition);
		intent.putExtra("flag", flag);
		intent.putExtra("isLiving", 1);
		intent.putExtra("title", audioInfo.getFc_name());
		intent.putExtra("content", audioInfo.getFc_name());
		String start_time = TimeUtil.getServerTimeMillis() + "";
		AudiocastInfo audiocastInfo = new AudiocastInfo();
		audiocastInfo.isLive = 1;
		audiocastInfo.cast_type = "radio";
		audiocastInfo.cast_channel_id = audioInfo.getFc_id();
		audiocastInfo.cast_channel = audioInfo.getFc_name();
		audiocastInfo.video_length = "";
		audiocastInfo.loading_length = "0s";
		// The first 10 digits of the millisecond string, so "1700000000123" becomes "1700000000",
		// the value in seconds for 13-digit times.
		audiocastInfo.start_time = start_time.substring(0, 10);
		audiocastInfo.end_time = "";
		intent.putExtra("audiocastInfo", audiocastInfo);
		startService(intent);
	}

    /**
     * view1 is added before view2, so dot 0 stands for the image page. Every view except
     * programIntroTv comes from view1.
     */
    @Override
    public void initViews() {
        super.initViews();
      viewPager = (ViewPager)findViewById(com.belvebex.zbmy.zizhou.R.id.vpViewPager);
      billListIv = (ImageView) findViewById(com.belvebex.zbmy.zizhou.R.id.imageView_hf);
      timerIv = (ImageView) findViewById(com.belvebex.zbmy.zizhou.R.id.imageView_ds);
      shareIv = (ImageView) findViewById(com.belvebex.zbmy.zizhou.R.id.imageView_fx);
      commentIv = (ImageView) findViewById(com.belvebex.zbmy.zizhou.R.id.imageView_pl);
      playIv = (ImageView) findViewById(com.belvebex.zbmy.zizhou.R.id.play);
      
      dotsLayout = (LinearLayout) findViewById(com.belvebex.zbmy.zizhou.R.id.linearLayout_a);
      // Loaded only when unset, so repeated initViews calls reuse the same drawables.
      if (null == dotSelected) {
			dotSelected = BitmapUtil.getDrawable(context,
					com.belvebex.zbmy.zizhou.R.drawable.d);
		}
		if (null == dotNormal) {
			dotNormal = BitmapUtil.getDrawable(context,
					com.belvebex.zbmy.zizhou.R.drawable.d2);
		}
      
      
      pageViews = new ArrayList<View>();
      LayoutInflater inflater = LayoutInflater.from(context);
      View view1 = inflater.inflate(com.belvebex.zbmy.zizhou.R.layout.view_audio_living_broadcast_image, null);
      View view2 = inflater.inflate(com.belvebex.zbmy.zizhou.R.layout.view_audio_living_broadcast_txt, null);

      programIntroTv = (TextView)view2.findViewById(com.belvebex.zbmy.zizhou.R.id.detial);
      
      pageViews.add(view1);
      pageViews.add(view2);
      currentPlayTv = (TextView)view1.findViewById(com.belvebex.zbmy.zizhou.R.id.current_play);
      onlinePeopleTv = (TextView)view1.findViewById(com.belvebex.zbmy.zizhou.R.id.online_people);
      audioTitleTv = (TextView)view1.findViewById(com.belvebex.zbmy.zizhou.R.id.audio_title);
      anchorTv = (TextView)view1.findViewById(com.belvebex.zbmy.zizhou.R.id.anchor);
      headIcon = (ImageView) view1.findViewById(com.belvebex.zbmy.zizhou.R.id.head_icon);
      infoOperatingIv = (ImageView)view1.findViewById(com.belvebex.zbmy.zizhou.R.id.infoOperating);
      coverLayout = (RelativeLayout)view1.findViewById(com.belvebex.zbmy.zizhou.R.id.cp_img_layout);
      
      addDots();
  	
		RelativeLayout headRl = (RelativeLayout) findViewById(com.belvebex.zbmy.zizhou.R.id.headRl);
		RelativeLayout headerBar = (RelativeLayout) findViewById(com.belvebex.zbmy.zizhou.R.id.headerBar);
		// Only region 2 recolours the header. It prefers headRl and falls back to headerBar when
		// that layout has no headRl.
		switch (CustomApplication.regionId) {
		case 2:
			if (null != headRl) {
				headRl.setBackgroundColor(getResources().getColor(
						com.belvebex.zbmy.zizhou.R.color.header_color));
			} else {
				if (null != headerBar) {
					headerBar.setBackgroundColor(getResources().getColor(
							com.belvebex.zbmy.zizhou.R.color.header_color));
				}
			}
			break;

		}
    }

    @Override
    public void onClick(View v) {
        // Shared by the comment and bill-list cases, each of which passes the channel as
        // "audioInfo".
        Bundle b = new Bundle();
        switch(v.getId()){
            case com.belvebex.zbmy.zizhou.R.id.headRight:
                Bundle b2 = new Bundle();
                // Opens the channel's ad URL in the in-app web screen with an empty title.
                b2.putString("webUrl", audioInfo.getFc_adurl());
                b2.putString("title","");
                Intent intent = new Intent(context,WebInnerOpenActivity.class);
                intent.putExtras(b2);
                context.startActivity(intent);
                break;
            case com.belvebex.zbmy.zizhou.R.id.imageView_fx:
               // Fast repeated taps are dropped so that one share sheet opens.
               if (!ClickUtil.isFastClick()) {
                ShareHelper.share(context, audioInfo.getFc_name()
                		+ audioInfo.getShareurl(), audioInfo.getShareurl(), "",
                		audioInfo.getFc_name(), label);
               }
                break;
            case com.belvebex.zbmy.zizhou.R.id.imageView_pl:
                b.putSerializable("audioInfo", audioInfo);
				TranTool.toAct(context, AudioMessageActivity.class, b);
                break;
            case com.belvebex.zbmy.zizhou.R.id.play:
            	// A tap while playing sends flag 2 (stop). A tap while stopped sends flag 1
            	// (play). The button's selected state follows.
            	if (isPlaying) {
            		startPlayService(2);
            		isPlaying = false;
            		playIv.setSelected(false);
				} else {
					startPlayService(1);
					isPlaying = true;
					playIv.setSelected(true);
				}
                break;
            case com.belvebex.zbmy.zizhou.R.id.imageView_hf:
                b.putSerializable("audioInfo", audioInfo);
                TranTool.toAct(context, AudioBillListActivity.class, b);
                break;
            case com.belvebex.zbmy.zizhou.R.id.imageView_ds:
				showTimePicker();
				break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initAll, or every findViewById there returns null.
        setContentView(com.belvebex.zbmy.zizhou.R.layout.act_audio_living_broadcast);
        initAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, when audioInfo is already loaded, so the first immediate tick has a
        // channel to show.
        startRefreshTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The refresh timer would otherwise keep polling for a closed screen.
        if (refreshTimer != null) {
            // Cancelling drops any tasks still scheduled on the timer.
            refreshTimer.cancel();
        }
    }

    @Override
    public void setupHeaderBar() {
        super.setupHeaderBar();
        // Read after initViews but before startPlayService and refreshOnlineCount, both of which
        // use it.
        this.audioInfo = (AudioInfo)getIntent().getSerializableExtra("audioInfo");
        
        serverTimeSec = (System.currentTimeMillis()/1000) + TimeUtil.getTimeOffset();
        
        headerHolder.headTitleTv.setText("");
        headerHolder.headRightTv.setBackgroundResource(com.belvebex.zbmy.zizhou.R.drawable.ggkl);
        headerHolder.headRightTv.setOnClickListener(this);
        headerHolder.headRightTv.setVisibility(View.VISIBLE);
		// Outside region 1, the ad button is hidden again right after being shown, and the comment
		// icon is hidden too.
		if (CustomApplication.regionId != 1) {
			headerHolder.headRightTv.setVisibility(View.GONE);
			commentIv.setVisibility(View.GONE);
		}
        billListIv.setOnClickListener(this);
        timerIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        commentIv.setOnClickListener(this);
        playIv.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			// Selects the dot whose index matches the page and resets all the others.
			@Override
			public void onPageSelected(int position) {
				for(int i=0;i<dotsLayout.getChildCount();i++){
					ImageView imageView = (ImageView)dotsLayout.getChildAt(i);
					if(i == position){
						imageView.setImageDrawable(dotSelected);
					}else{
						imageView.setImageDrawable(dotNormal);
					}
				}
			}
		});       

		// 自动播放
		startPlayService(1);
		// Matches the initial isPlaying value of true, so the first tap stops playback.
		playIv.setSelected(true);

		// Binds the pager only now, after pageViews and the dots are in place.
		refreshPagerAdapter();

		// 刷新在线人数
		refreshOnlineCount();
    }

}
