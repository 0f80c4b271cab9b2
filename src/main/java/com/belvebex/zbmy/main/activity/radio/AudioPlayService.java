/*
 * Plays one audio stream at a time in the background with Vitamio's MediaPlayer, driven by start
 * intents and by broadcasts. onStartCommand reads the flag, url and live type. It then either
 * starts a new stream through startPlayback (listeners, data source, a progress or heartbeat
 * timer, async prepare) or plays, pauses, seeks or stops the current one. A custom notification
 * mirrors the state, and its buttons fire broadcasts that the inner ControlReceiver, registered in
 * onCreate, turns back into pause, resume and stop calls. The playing, stopped and playUrl fields
 * are shared by all these paths, and a play log is sent on pause and on destroy.
 */
package com.belvebex.zbmy.main.activity.radio;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.activity.WelcomeActivity;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.AudiocastInfo;
import com.belvebex.zbmy.main.model.LivecastInfo;
import com.belvebex.zbmy.main.model.RelivecastInfo;
import com.belvebex.zbmy.main.util.ActivityHelper;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the completion listener in both onCreate and initPlayer, so the end of any
 * stream runs onCompletion and shuts the service down.
 */
public class AudioPlayService extends Service implements OnCompletionListener{	
	private static final String TAG = "LocalMusicService";
	
	private MediaPlayer mediaPlayer;
	private int savedPosition;
	private int savedDuration;
	private Uri uri;
	private Timer progressTimer;
	private TimerTask progressTask;
	private Timer heartbeatTimer;
	private TimerTask heartbeatTask;
	private ControlReceiver receiver;
	private String playUrl;	
	/**
	 * Every notify and cancel call uses this one id, so each showNotification replaces the
	 * previous notification rather than adding another.
	 */
	private final int notificationId = 987654321;   
	/**
	 * Assigned only in showNotification and null until the first notification is shown, which is
	 * why the cancel paths check it first.
	 */
	NotificationManager notificationManager;
	/**
	 * Set true in onStartCommand before the stream is prepared and again in onPrepared; flags 1
	 * and 2 and the receiver's toggle read it to choose between start and pause.
	 */
	protected boolean playing = false;
	/**
	 * startPlayback clears this flag, so a stream started after a stop can be stopped again.
	 */
	private boolean stopped = false;
	//标题
	public String title = "";
	//描述
	public String description = "";
	/*业务名称*/
	public String appName = "";
	/*直播类型(2=发送心跳，其他=发送进度)*/
	private int liveType = 0;
	/*结束时间*/
	private long endTime = 0l;
	/*播放持续期*/
	private long elapsedTime = 0l;
	/*音频地址*/
	private String audioUrl = "";
	/*通知icon*/
	private int notificationIcon = R.drawable.ic_launcher_small;
	/*直播电台信息*/
	private AudiocastInfo audiocastInfo;
	
	public final static String AUDIO_PLAY_ACTION = "com.mytv.audio_play";
	// 订阅音频seekbar调整
	public final static String AUDIO_PLAY_ONE_ACTION = "com.zbmy.audio_play_one";
	public final static String UPDATE_STATUS_START_ACTION = "com.zbmy.cando.UPDATA_STATUS_START";
	public final static String UPDATE_STATUS_FROM_WIDGET_START_ACTION = "com.zbmy.cando.UPDATA_STATUS_FROM_WIDGET_START";
	public final static String UPDATE_STATUS_FROM_WIDGET_STOP_ACTION = "com.zbmy.cando.UPDATA_STATUS_FROM_WIDGET_STOP";
	//有视频需要播放，系统广播通知音频系统暂停
	public final static String AUDIO_SERVICE_PAUSE_ACTION = "com.zbmy.cando.AUDIO_SERVICE_PAUSE";
	public final static String UPDATE_STATUS_FROM_WIDGET_PAUSE_ACTION = "com.zbmy.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE";
	// action
	public final static String UPDATE_STATUS_ACTION = "com.zbmy.cando.UPDATA_STATUS";
	
	/**
	 * Uses the device's default time zone and locale to give a fourteen-digit string running from
	 * year to second; a new formatter per call keeps SimpleDateFormat, which is not thread-safe,
	 * from being shared between threads.
	 */
	public static String formatTime(long timeinmill){//yyyyMMddHHmmss
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(timeinmill);
		return format.format(date);
	}
	
	/**
	 * Compares the package of the top activity in the most recent running task with this app's
	 * package; an empty or null task list counts as background.
	 */
	private boolean isAppInForeground(Context mContext) {
		LogUtils.e("LocalMusicService inside isRunningForeground "+mContext);
	    ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
	    if (list == null || list.isEmpty()) return false;
	    ActivityManager.RunningTaskInfo info = list.get(0);
	    String topActivityName = info.topActivity.getPackageName();
	    LogUtils.e("LocalMusicService inside isRunningForeground "+topActivityName);
	    return (!TextUtils.isEmpty(topActivityName) && topActivityName.equals(getPackageName()));
	}
	
	/**
	 * The player is reset before the new source is set, because a data source can only be set on
	 * an idle player; any of the caught failures stops the service. When ObjTool.isNotNull rejects
	 * the url, the player is left untouched.
	 */
	private void prepareSource(String url) {
		if(ObjTool.isNotNull(url)){
			try {
				mediaPlayer.reset();
				uri = Uri.parse(url);
				mediaPlayer.setDataSource(getBaseContext(), uri);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				this.stopSelf();
			} catch (SecurityException e) {
				e.printStackTrace();
				this.stopSelf();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				this.stopSelf();
			} catch (IOException e) {
				e.printStackTrace();
				this.stopSelf();
			}			
		}
		
	}
	
	private void cancelNotification(){
		if(notificationManager != null)
			notificationManager.cancel(notificationId);
	}

	// 点击暂停时，发送一次播放历史
	private void sendPlayLog() {
		// Nothing is logged when the last start intent carried no audiocastInfo.
		if(audiocastInfo == null)
			return;

		// end_time below takes the first ten characters of this string.
		String sTime = "" + TimeUtil.getCurrentTime();
		// isLive == 1 logs a live_cast record with an empty video length and a fixed loading
		// length; any other value logs a relive_cast record copied from the cast info.
		if (audiocastInfo.isLive == 1) {
			LivecastInfo relive = new LivecastInfo();
			relive.cast_type = "radio";
			relive.cast_channel_id = audiocastInfo.cast_channel_id;
			relive.cast_channel = audiocastInfo.cast_channel;
			relive.video_length = "";
			relive.loading_length = "0s";
			relive.start_time = audiocastInfo.start_time;
			relive.end_time = sTime.substring(0, 10);
			MATool.getInstance().sendActionLog(this, "直播页面", "live_cast", JSONHelper.toJSON(relive).toString());
		} else {
			RelivecastInfo relive = new RelivecastInfo();
			relive.cast_channel = audiocastInfo.cast_channel;
			relive.cast_datetime = audiocastInfo.cast_datetime;
			relive.cast_title = audiocastInfo.cast_title;
			relive.video_length = audiocastInfo.video_length;
			relive.loading_length = audiocastInfo.loading_length;
			relive.start_time = audiocastInfo.start_time;
			relive.end_time = sTime.substring(0, 10);
			MATool.getInstance().sendActionLog(this, "回放观看", "relive_cast", JSONHelper.toJSON(relive).toString());
		}
	}

	/**
	 * Logs first, then pauses and broadcasts the pause action with the url; that action is not in
	 * the receiver's filter, so it does not come back into this service. Callers keep the playing
	 * field in step themselves.
	 */
	public void pausePlayback(){//暂停
		sendPlayLog();
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			Intent intent = new Intent();
			intent.setAction(UPDATE_STATUS_FROM_WIDGET_PAUSE_ACTION);
			if(playUrl != null){
				intent.putExtra("url", playUrl);
			}
			sendBroadcast(intent);
		}
	}


	/**
	 * Order matters: initPlayer installs the listeners, prepareSource resets and loads the url, a
	 * timer starts, and prepareAsync begins loading; sound only starts later, in onPrepared.
	 * liveType 2 gets the one-second heartbeat and every other value gets the 50 ms progress
	 * timer.
	 */
	public void startPlayback(String url){ //播放
		stopped = false;
		initPlayer();
		prepareSource(url);
		
		if(2 == liveType){ // 发心跳
			startHeartbeatTimer();
		}else{ // 发进度
			startProgressTimer();
		}
		
		if (mediaPlayer != null) {
			try {
				mediaPlayer.prepareAsync();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				this.stopSelf();
				return;
			}
		}
		// The notification appears with the pause icon while the stream is still preparing.
		showNotification("测试", notificationId, notificationIcon, R.drawable.tz_pause_yp, title,description);
	}
	
	/**
	 * Rebuilds the whole RemoteViews on each call; bigIcon is the play/pause button image, so
	 * callers pass tz_pause_yp while playing and tz_play_yp while paused.
	 */
	void showNotification(String tickerText, int notificationId,int smallIcon,int bigIcon, String title,String description) {   
		
	    notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
	    Notification notification = new Notification(smallIcon, title, System.currentTimeMillis());   
	    notification.flags |= Notification.FLAG_INSISTENT;   
	    
	    RemoteViews remoteView = new RemoteViews(this.getPackageName(), R.layout.notification_play);   
	    remoteView.setTextViewText(R.id.tv_title, title);
	    remoteView.setTextViewText(R.id.tv_desc, description);
	    remoteView.setImageViewResource(R.id.imageview_notification_play, bigIcon);
	    // regionId picks the header icon; an unmatched region leaves the layout's own image.
	    switch (CustomApplication.regionId) {
		case 1:
			remoteView.setImageViewResource(R.id.iv_icon, io.vov.vitamio.R.drawable.ic_launcher);			
			break;
		case 2:
			remoteView.setImageViewResource(R.id.iv_icon, R.drawable.ic_launcher_zizhou);			
			break;
		case 3:
			remoteView.setImageViewResource(R.id.iv_icon, R.drawable.ic_launcher_pingwu);			
			break;
		case 4:
			remoteView.setImageViewResource(R.id.iv_icon, R.drawable.ic_launcher_beichuan);			
			break;
		case 5:
			remoteView.setImageViewResource(R.id.iv_icon, R.drawable.ic_launcher_zitong);			
			break;
		case 6:
			remoteView.setImageViewResource(R.id.iv_icon, R.drawable.ic_launcher_yanting);			
			break;
		case 7:
			remoteView.setImageViewResource(R.id.iv_icon, R.drawable.ic_launcher_rt);			
			break;

		default:
			break;
		}
	    
	    // The body opens WelcomeActivity only when the app is in the background; otherwise no
	    // click action is set on it.
	    if(!isAppInForeground(this)){
	    	remoteView.setOnClickPendingIntent(R.id.layout_notify, PendingIntent.getActivity(this, 0, new Intent(this,WelcomeActivity.class), 0));   
	    }
	    
	    // The play/pause button broadcasts UPDATE_STATUS_ACTION, which ControlReceiver handles as
	    // a toggle.
	    Intent stopIntent = new Intent();
	    stopIntent.setAction(UPDATE_STATUS_ACTION);
	    if(playUrl != null){
	    	stopIntent.putExtra("url", playUrl);
	    }
	    // 设置点击播放/暂停按钮后激发的事件   
	    remoteView.setOnClickPendingIntent(R.id.imageview_notification_play, PendingIntent.getBroadcast(this.getBaseContext(), 0, stopIntent, 0));   
	    
	    // The close button broadcasts the stop action, which ControlReceiver answers by calling
	    // stopPlayback.
	    Intent exitIntent = new Intent();
	    exitIntent.setAction(UPDATE_STATUS_FROM_WIDGET_STOP_ACTION);
	    if(playUrl != null){
	    	exitIntent.putExtra("url", playUrl);
	    }
	    // 设置点击退出按钮后激发的事件   
	    remoteView.setOnClickPendingIntent(R.id.imageview_notification_close, PendingIntent.getBroadcast(this.getBaseContext(), 0, exitIntent, 0));   
	    
	    notification.contentView = remoteView;   
	    notificationManager.notify(notificationId, notification);   
	   } 
	
	/**
	 * Stops and resets the player while ignoring any error, removes the notification, announces
	 * the stop with the url, and ends the service.
	 */
	public void stopPlayback(){ //停止
		LogUtils.e("调用了Stop");
		// The stop broadcast sent below reaches ControlReceiver too; only the first stop acts.
		if (stopped) return;
		stopped = true;
		if (mediaPlayer != null) {
	        try {
	            mediaPlayer.stop();
	            mediaPlayer.reset();
	        } catch (Exception ignored) {
	        }
		}
		cancelNotification();
		Intent intent = new Intent();
		intent.setAction(UPDATE_STATUS_FROM_WIDGET_STOP_ACTION);
		if(playUrl != null){
			intent.putExtra("url", playUrl);
		}
		sendBroadcast(intent);
		this.stopSelf();
	}

	/**
	 * Builds a player only when none exists, and reinstalls the listeners on every call. On
	 * failure it reports pos -1 so listeners reset their seekbar, shows a toast and stops the
	 * service.
	 */
	public void initPlayer(){
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer(this);
				mediaPlayer.setScreenOnWhilePlaying(true);
			}
			
			// Playback starts, and playing is set, only once the async prepare completes.
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					playing = true;
				}
			});
			
			mediaPlayer.setOnErrorListener(new OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					LogUtils.e(extra+"----------++++++++++++-------------");
		            return false;
				}
			});
			
			//当前流完毕时执行操作
			mediaPlayer.setOnCompletionListener(this);
		}catch(Exception e){
			e.printStackTrace();
			playing = false;
			Toast.makeText(this, "不能播放" , Toast
					.LENGTH_SHORT).show();
			//发广播让 seekbar 等于0
			Intent intent = new Intent();
			intent.putExtra("pos", -1L);
			if(playUrl != null){
				intent.putExtra("url", playUrl);
			}
			intent.setAction(AUDIO_PLAY_ACTION);
			sendBroadcast(intent);
			this.stopSelf();
		}
	}

	/**
	 * Replaces any earlier timer, then every 50 ms while playing broadcasts pos as an integer
	 * percentage, along with the raw duration and position. For example, 30000 ms of 120000 ms
	 * gives 100*30000/120000 = 25. A zero duration throws inside the try, and that tick is
	 * skipped.
	 */
	public void startProgressTimer(){
		if(progressTimer!=null){
			progressTimer.cancel();
			progressTimer = null;
		}
		progressTimer = new Timer();
		progressTask = new TimerTask() {
			@Override
			public void run() {
				try{
				if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
					Intent intent = new Intent();
					intent.setAction(AUDIO_PLAY_ACTION);
					intent.putExtra("pos", (100*(mediaPlayer.getCurrentPosition()))/mediaPlayer.getDuration());
					intent.putExtra("duration", mediaPlayer.getDuration());
					intent.putExtra("currentPostion", mediaPlayer.getCurrentPosition());
					if(playUrl != null){
						intent.putExtra("url", playUrl);
					}
					sendBroadcast(intent);
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		progressTimer.schedule(progressTask, 0, 50);
	}
	
	/**
	 * Replaces any earlier timer and, once a second while playing, broadcasts the start action and
	 * raises elapsedTime by one; the same Intent object is reused on every tick.
	 */
	public void startHeartbeatTimer(){
		if(heartbeatTimer!=null){
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		heartbeatTimer = new Timer();
		final Intent intent = new Intent();;
		heartbeatTask = new TimerTask() {
			@Override
			public void run() {
				try{
				if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
					
					intent.setAction(UPDATE_STATUS_START_ACTION);
				    if(playUrl != null){
				    	intent.putExtra("url", playUrl);
				    }
					sendBroadcast(intent);
					elapsedTime ++;
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		heartbeatTimer.schedule(heartbeatTask, 0, 1000);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * 网络视频播放完毕，发送广播
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		//发广播让 seekbar 等于0
		mp.reset();
		// Listeners read pos -1 as the signal to zero their seekbar; the notification is then
		// cancelled and the service stops.
		Intent intent = new Intent();
		intent.putExtra("pos", -1L);
		intent.setAction(AUDIO_PLAY_ACTION);
		if(playUrl != null){
			intent.putExtra("url", playUrl);
		}
		sendBroadcast(intent);
		if(notificationManager != null)
			notificationManager.cancel(notificationId);
		this.stopSelf();
	}
	
	@Override
	public void onCreate() {
		description =CustomApplication.label;
		appName = CustomApplication.label;
		// The player is created once here, and initPlayer reuses it while it exists.
		mediaPlayer = new MediaPlayer(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setScreenOnWhilePlaying(true);
		mediaPlayer.setBufferSize(1);
		// The receiver handles the notification buttons, seek requests and the external pause
		// request; onDestroy unregisters it.
		receiver = new ControlReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(AudioPlayService.UPDATE_STATUS_FROM_WIDGET_START_ACTION);
		filter.addAction(AudioPlayService.UPDATE_STATUS_FROM_WIDGET_STOP_ACTION);
		filter.addAction(AudioPlayService.AUDIO_PLAY_ONE_ACTION);
		filter.addAction(AudioPlayService.UPDATE_STATUS_ACTION);
		filter.addAction(AudioPlayService.AUDIO_SERVICE_PAUSE_ACTION);
		this.registerReceiver(receiver, filter);		
		
		// Picks the small status-bar icon by region; any other region, 7 included, keeps
		// ic_launcher_small.
		switch (CustomApplication.regionId) {
		case 1:			
			notificationIcon=R.drawable.ic_launcher_small;
			break;
		case 2:
			notificationIcon=R.drawable.ic_launcher_small_zizhou;
			break;
		case 3:
			notificationIcon=R.drawable.ic_launcher_small_pingwu;
			break;
		case 4:
			notificationIcon=R.drawable.ic_launcher_small_beichuan;
			break;
		case 5:
			notificationIcon=R.drawable.ic_launcher_small_zitong;
			break;
		case 6:
			notificationIcon=R.drawable.ic_launcher_small_yanting;
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		// 销毁时发送一次播放历史
		sendPlayLog();

		if(notificationManager != null)
			notificationManager.cancel(notificationId);	
		
		// The timers are cancelled before the player is stopped and released, since their tasks
		// read the player.
		if (progressTask!=null) {
			progressTask.cancel();
		}
		if (progressTimer!=null) {
			progressTimer.cancel();
		}
		if (heartbeatTimer!=null) {
			heartbeatTimer.cancel();
		}
		
		// stopPlayback does nothing if a stop already ran; release follows in both cases.
		if (null!=mediaPlayer) {
			LogUtils.e("调用了Stop++=1");
			stopPlayback();
			mediaPlayer.release();
		}
		
		this.unregisterReceiver(receiver);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a sticky restart, returns 0 (START_STICKY_COMPATIBILITY) without
		// doing anything.
		if(intent == null)
			return 0;
		
		// Replaced on every start command, so a command without this extra clears the info the
		// play log uses.
		audiocastInfo = (AudiocastInfo) intent.getSerializableExtra("audiocastInfo");

		int flag = intent.getIntExtra("flag", -1);
		LogUtils.e("收到指令++++++++++++++++++++++:"+flag);
		String url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		liveType = intent.getIntExtra("isLiving", 0);
		// Live types 0 and 2 with flag 1 compare streams through ActivityHelper.isSameStream. In
		// every other case a new stream starts only when nothing has played yet or, for flag 1,
		// the url string differs. For example, liveType 1 with flag 1 and a new url starts it,
		// while liveType 1 with flag 2 falls through to the pause below. Starting returns 1,
		// START_STICKY.
		if((0 != liveType && 2 != liveType) || flag != 1){   //判断播放的地址是否一致。
		if(playUrl == null || (!playUrl.equals(url) &&flag == 1)){ // 点击新的url   播放
			playUrl = url;
			playing = true;
			startPlayback(playUrl);
			return 1;
		}
		}else{ //直播时，判断是否为同一直播流
			if(playUrl == null || 
					(!ActivityHelper.isSameStream(playUrl, url))){ // 不是当前直播流
				playUrl = url;
				playing = true;
				// Only a new live stream reads the startTime, endTime and audioUrl extras.
				elapsedTime = intent.getLongExtra("startTime", 0l);
				endTime = intent.getLongExtra("endTime", 0l);
				audioUrl = intent.getStringExtra("audioUrl");
				startPlayback(playUrl);
				return 1;
			}
		}
		
		// Reached when the command targets the stream already loaded or only carries a control
		// flag.
		switch (flag) {
		case 1:
			// Resumes only from pause; the notification is redrawn with the pause icon either way.
			if(mediaPlayer!=null && !playing){
				//从暂停状态播放
				mediaPlayer.start();
				playing = true;
			}
			showNotification(appName, notificationId, notificationIcon, R.drawable.tz_pause_yp,title,description);
			break;
		case 2:
			LogUtils.e("收到暂停指令");
			//从播放状态暂停
			if(playing){
			pausePlayback();
			showNotification(appName, notificationId, notificationIcon, R.drawable.tz_play_yp,title,description);
			playing = false;
			}
			break;
		case 3:// seek调用
			// The progress extra goes straight to seekTo, without the percentage scaling the
			// receiver applies.
			Bundle bundle=intent.getExtras();
		    int progress = bundle.getInt("progress");// seekbar数值
		    mediaPlayer.seekTo(progress);
			break;
		case 4:
			//从播放状态被销毁   
			LogUtils.e("收到结束指令");
			// playing is cleared before stopPlayback, which then ends the service.
			playing = false;
			LogUtils.e("调用了Stop+++2");		
			stopPlayback();			
			break;
		default:
			break;
		}
		// Control commands return the default start mode.
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 监听其他应用通知音频播放系统做出操作
	 *
	 */
	private class ControlReceiver extends BroadcastReceiver{

		/**
		 * Dispatches on the action; UPDATE_STATUS_FROM_WIDGET_START_ACTION is in the filter but
		 * has no branch, so the start broadcast sent below is ignored here.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {				
			String action=intent.getAction();
			// 调整seekbar
			if(AUDIO_PLAY_ONE_ACTION.equals(action)){ 
				 Bundle bundle=intent.getExtras();
			     int p = bundle.getInt("pos");
			     LogUtils.e("progress_sercice==="+p);
			     if(mediaPlayer != null){
				     // p is a percentage of the duration: 30 of 200000 ms gives 60000 ms.
				     long c = mediaPlayer.getDuration() * p / 100L;
					 mediaPlayer.seekTo(c);
			     }
			// 控制播放/暂停
			}else if(UPDATE_STATUS_ACTION.equals(action)){ 
				if(mediaPlayer != null){
					// Toggles: a playing stream is paused with the play icon shown, and a paused
					// one resumes with the pause icon and a start broadcast.
					if(playing){
						//从播放状态
						showNotification(appName, notificationId, notificationIcon, R.drawable.tz_play_yp,title,description);
						pausePlayback();
						playing = false;
					}else{
						//从暂停状态
						showNotification(appName, notificationId, notificationIcon, R.drawable.tz_pause_yp,title,description);
						if(mediaPlayer != null){
							mediaPlayer.start();
							playing = true;
						}
						
						intent = new Intent();
						intent.setAction(UPDATE_STATUS_FROM_WIDGET_START_ACTION);
						if(playUrl != null){
							intent.putExtra("url", playUrl);
						}
						sendBroadcast(intent);
					}
				}
			
			
			// 退出播放
			}else if(UPDATE_STATUS_FROM_WIDGET_STOP_ACTION.equals(action)){ 
				//关闭音频服务，关闭通知【清除通知】
				stopPlayback();
			}else if(AUDIO_SERVICE_PAUSE_ACTION.equals(action)){
				// 视频播放，音频从播放状态>>暂停
				if(playing){
					// Only a playing stream is paused here; the notification then shows the play
					// icon so the user can resume it.
					playing = false;
					pausePlayback();
					showNotification(appName, notificationId, notificationIcon, R.drawable.tz_play_yp,title,description);
					Intent widgetIntent = new Intent();
					widgetIntent.setAction(UPDATE_STATUS_FROM_WIDGET_PAUSE_ACTION);
					if(playUrl != null){
						widgetIntent.putExtra("url", playUrl);
					}
					sendBroadcast(widgetIntent);
				}
				
			}
			 
		}
		
	}

}
