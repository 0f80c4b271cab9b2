/*
 * Downloads an APK over HTTP in a bound service, shows its progress in a notification and in a web
 * page, then opens the package installer. A client binds, gets the DownloadBinder, may set a
 * ProgressListener and calls start, which posts the ongoing notification and runs downloadRunnable
 * on a new thread. That thread writes the response body to mSavePath and sends what-codes to
 * handler: 1 with a percentage, 0 when the stream ends, 2 on failure. The handler runs on the
 * thread that built the service, so notification, web-view and install work happen there, while
 * cancelled, progress and finished are shared with the binder. onStartCommand must supply the URL,
 * file name, title and icon before start, since the thread and notification read those fields.
 */
package com.belvebex.zbmy.main.upgrade.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.belvebex.zbmy.main.activity.Main3Activity;
import com.belvebex.zbmy.main.activity.home.HomeActivity;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.util.UpdateManager;
import com.ocean.util.ObjTool;

import io.vov.vitamio.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadService 
extends Service {

	/**
	 * Both the progress notification and the completion notification use this id, so each notify
	 * replaces the previous one and cancel removes whichever is showing.
	 */
	private static final int NOTIFICATION_ID = 0;
	private NotificationManager mNotificationManager;
	private DownloadBinder binder;
	private CustomApplication app;
	private int versionCode;
	
	/**
	 * Empty until onStartCommand supplies an apkUrl extra; new URL rejects an empty string, which
	 * lands in the MalformedURLException branch and sends message 2.
	 */
	private String apkUrl = "";
	
    /* 下载保存路径 */
    private String mSavePath = Environment.getExternalStorageDirectory() + "/zttvTemp/Appcditv.apk";
    /* 记录进度条数量 */
    private int progress;
    /* 是否取消更新 */
    private volatile boolean cancelled;
    /**
     * Volatile because start reads it on the caller's thread to decide whether a download is still
     * running.
     */
    private volatile Thread downloadThread;
    private ProgressListener listener;
    private String title = "正在下载";
    Notification notification;
    /**
     * Set only by the handler once a progress message reaches 100; exposed through isFinished and
     * never reset.
     */
    private boolean finished = false;
    private int iconResId = R.drawable.ic_launcher;
    private Context context = this;
    /**
     * When true, the progress notification gets no content intent, so tapping it opens nothing.
     */
    private boolean forceUpdate = false;
    
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the service and handleMessage runs there, not on the download thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
            switch (msg.what) {
            case 0:
            	app.setAppVisible(false);
                // 下载完毕取消通知
                mNotificationManager.cancel(NOTIFICATION_ID);
                // 安装新版本
                installApk();
                break;
            case 1:
                // 更新进度
            	int process = msg.arg1;
            	// Pushes the percentage into the page as setWidth(obj, process), with msg.obj
            	// quoted as the first argument.
            	if (UpdateManager.ContentNavigator.webView != null) {
            		UpdateManager.ContentNavigator.webView.loadUrl("javascript:setWidth('"+msg.obj+"',"+process+")");
            	}
            	app.setAppVisible(true);
                // Below 100 the existing custom view is updated in place; the notify after the
                // if/else re-posts it.
                if(process < 100){
                	RemoteViews remoteViews = notification.contentView;
                    remoteViews.setTextViewText(com.belvebex.zbmy.zizhou.R.id.tv_progress, process + "%");
                    remoteViews.setProgressBar(com.belvebex.zbmy.zizhou.R.id.progressbar, 100, process, false);
                }else{
                	if (UpdateManager.ContentNavigator.webView != null) {
                		UpdateManager.ContentNavigator.webView.loadUrl("javascript:setButtonValue('"+msg.obj+"','安装')");
                	}
                	// At 100 the ongoing notification is swapped for a tappable, auto-cancelling
                	// one that opens HomeActivity with completed=yes, and the service asks to stop
                	// itself.
                	notification.flags = Notification.FLAG_AUTO_CANCEL;
                	notification.contentView = null;
                	Intent intent = new Intent(context, HomeActivity.class);
                	intent.putExtra("completed", "yes");
                	PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                	notification = new Notification.Builder(context)  
                	 .setAutoCancel(true)  
                	 .setContentTitle("下载完成")  
                	 .setContentText("文件已下载完毕")  
                	 .setContentIntent(activity)  
                	 .setSmallIcon(com.belvebex.zbmy.zizhou.R.drawable.ic_launcher_small)  
                	 .setWhen(System.currentTimeMillis())  
                	 .build();  
                	finished = true;
                	stopSelf();
                }
                mNotificationManager.notify(NOTIFICATION_ID,notification);
                break;
            case 2:
            	app.setAppVisible(false);
                // 取消通知
                mNotificationManager.cancel(NOTIFICATION_ID);
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * 开始下载
     */
    private void startDownload(){
    	// Reset so a new download can run after an earlier one, since the loop sets cancelled on
    	// normal completion too.
    	cancelled = false;
    	startDownloadThread();
    }
    private void showNotification(){
    	long when = System.currentTimeMillis();
    	notification = new Notification(iconResId, title, when);
    	// The ongoing flag keeps the user from swiping the progress notification away.
    	notification.flags = Notification.FLAG_ONGOING_EVENT;
    	RemoteViews contentView = new RemoteViews(this.getPackageName(), com.belvebex.zbmy.zizhou.R.layout.download_notification_layout);
        contentView.setImageViewResource(com.dou361.ijkplayer.R.id.image, iconResId);
        contentView.setTextViewText(com.belvebex.zbmy.zizhou.R.id.name, title + "\t正在下载...");
        notification.contentView = contentView;
        if(!forceUpdate){
        	Intent intent = new Intent(this, Main3Activity.class);
        	PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        	notification.contentIntent = pending;
        }
    	//发送通知(notify)
    	mNotificationManager.notify(NOTIFICATION_ID, notification);
    }
    
    /**
     * Highest percentage already reported; messages and listener calls go out only when progress
     * rises by at least one point, so each percent fires once rather than once per 1024-byte read.
     */
    private int lastReportedProgress = 0;
    
    private Runnable downloadRunnable = new Runnable() {
		
		@Override
		public void run() {
			  HttpURLConnection conn = null;
			  InputStream is = null;
			  FileOutputStream fos = null;
			  try {
		            URL url = new URL(apkUrl);
		            conn = (HttpURLConnection) url.openConnection();
		            conn.connect();
		            // Can be -1 when the server sends no length; progress below is derived from
		            // it.
		            int length = conn.getContentLength();
		            is = conn.getInputStream();
		            
		            File file = new File(Environment.getExternalStorageDirectory() + "/zttvTemp/App");
		            if (!file.exists()) {
		                file.mkdirs();
		            }
		            String apkFile = mSavePath;
		            File ApkFile = new File(apkFile);
		            fos = new FileOutputStream(ApkFile);
		            
		            int count = 0;
		            byte buf[] = new byte[1024];
		            
		            do{
		            	int numread = is.read(buf);
		            	count += numread;
		            	// Example: length 2048, after two 1024-byte reads count is 2048 and
		            	// progress 100, so message 1 is sent. The third read returns -1, count
		            	// becomes 2047 and progress 99, below lastReportedProgress + 1, so only
		            	// message 0 goes out.
		            	progress = (int) (((float) count / length) * 100);
		            	// 更新进度
		            	Message msg = handler.obtainMessage();
		                msg.what = 1;
		                msg.arg1 = progress;
		            	if (progress >= lastReportedProgress + 1) {
		                    handler.sendMessage(msg);
		                    lastReportedProgress = progress;
		                    if(listener != null){
		                    	listener.onEvent(progress);
		                    }
		            	}
		            	// A read of -1 marks end of stream; setting cancelled here also makes
		            	// isCancelled report true after a normal finish.
		            	if (numread <= 0) {
		                    // 下载完成通知安装
		                    handler.sendEmptyMessage(0);
		                    cancelled = true;
		                    break;
		            	}
		            	
		            	fos.write(buf, 0, numread);
		            } while (!cancelled);//点击取消就停止下载
		            
		            // Reached after end of stream or after cancel; a cancel stops after the
		            // current buffer is written and sends no handler message, so the notification
		            // stays until dismissNotification.
		            fos.close();
		            is.close();
		            
		        } catch (MalformedURLException e) {
		            e.printStackTrace();
		            // Any connection, read or write failure clears the notification through
		            // message 2; the partly written file is left in place.
		            handler.sendEmptyMessage(2);
		        } catch (IOException e) {
		            e.printStackTrace();
		            handler.sendEmptyMessage(2);
		        } finally {
		            // Runs on every path, so streams and the connection are released even when an
		            // exception skipped the closes above.
		            closeQuietly(fos);
		            closeQuietly(is);
		            if (conn != null) {
		                conn.disconnect();
		            }
		        }
		}
	};
	private void startDownloadThread(){
			downloadThread = new Thread(downloadRunnable );
            downloadThread.start();
    }
    /**
     * Null-tolerant close that logs rather than rethrows, so cleanup in finally cannot replace the
     * outcome of the try block.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns silently if the file was never written. FLAG_ACTIVITY_NEW_TASK is needed because the
     * activity is started from a service context, not an activity.
     */
    private void installApk() {
        File apkfile = new File(mSavePath);
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);
        // The listener receives the String "finish" here, whereas the download loop passes an
        // Integer percentage.
        if(listener != null){
        	listener.onEvent("finish");
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
    	return binder;
    }
    
    public class DownloadBinder extends Binder{
    	public void start(){
    		// Starts only when no download thread is alive, so repeated calls during a download
    		// are ignored; counters are reset before the notification is shown.
    		if(downloadThread == null || !downloadThread.isAlive()){
    			progress = 0;
    			lastReportedProgress = 0;
    			showNotification();
    			startDownload();
    		}
    	}
		public void setListener(ProgressListener listener){
    		DownloadService.this.listener = listener;
    	}
		/**
		 * Only flags the loop to stop; dismissNotification removes the notification.
		 */
		public void cancel(){
			DownloadService.this.cancelled = true;
		}
		public int getProgress(){
			return DownloadService.this.progress;
		}
		public boolean isCancelled() {
			return DownloadService.this.cancelled;
		}
		public boolean isFinished() {
			return DownloadService.this.finished;
		}
		public void dismissNotification(){
			handler.sendEmptyMessage(2);
		}
		
    }
    
    /**
     * onEvent takes Object because it carries both progress percentages and the completion marker.
     */
    public interface ProgressListener {
    	public void onEvent(Object what);
    }
    
    
	public void onCreate() {
		super.onCreate();
		// The binder and notification manager must exist before any bind or download, since onBind
		// returns binder and the handler uses mNotificationManager.
		binder = new DownloadBinder();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		app = (CustomApplication)getApplication();
	}
	public void onDestroy() {
		super.onDestroy();
		System.out.println("downloadservice ondestroy");
		// Clears the app-visible flag that progress updates set.
		app.setAppVisible(false);
	}
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		System.out.println("downloadservice onRebind");
	}
	public boolean onUnbind(Intent intent) {
		System.out.println("downloadservice onUnbind");
		return super.onUnbind(intent);
	}
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart delivers a null intent; the fields then keep their current values.
		if (intent == null) {
			return START_STICKY;
		}
		versionCode = intent.getIntExtra("versioncode", 0);
		if(ObjTool.isNotNull(intent.getStringExtra("apkUrl"))){
			apkUrl = intent.getStringExtra("apkUrl");
		}
		if(ObjTool.isNotNull(intent.getStringExtra("saveFileName"))){
			// The name is appended directly after "/zttvTemp/App" with no separator, so "x.apk"
			// gives ".../zttvTemp/Appx.apk".
			mSavePath = Environment.getExternalStorageDirectory() + "/zttvTemp/App"+intent.getStringExtra("saveFileName");
		}
		if(ObjTool.isNotNull(intent.getStringExtra("titleStr"))){
			title = intent.getStringExtra("titleStr");
		}
		forceUpdate = intent.getBooleanExtra("isForceUpdate", false);
		// Picks the notification icon by product type; any other value leaves iconResId as it was.
		switch (CustomApplication.productType) {
		case 1:
			iconResId = R.drawable.ic_launcher;
			break;
		case 2:
			iconResId = com.belvebex.zbmy.zizhou.R.drawable.ic_launcher_zizhou;
			break;
		case 3:
			iconResId = com.belvebex.zbmy.zizhou.R.drawable.ic_launcher_pingwu;
			break;
		case 4:
			iconResId = com.belvebex.zbmy.zizhou.R.drawable.ic_launcher_beichuan;
			break;
		case 5:
			iconResId = com.belvebex.zbmy.zizhou.R.drawable.ic_launcher_zitong;
			break;
		case 6:
			iconResId = com.belvebex.zbmy.zizhou.R.drawable.ic_launcher_yanting;
			break;
		case 7:
			iconResId = com.belvebex.zbmy.zizhou.R.drawable.ic_launcher_rt;
			break;
		}
		return START_STICKY;
	}
    
}
