/*
 * Runs the launch splash: after a network check it shows a region logo, waits two seconds, shows
 * any cached ad image, then fetches system info, retrying until the fetch succeeds. A successful
 * answer sets server URLs, time offsets and analytics, then checks for an update, which either
 * opens an update dialog or records first launch and starts the ad countdown. The countdown, a
 * skip click or an ad-fetch result without a cached image leads to jumpToMain, which opens
 * Main3Activity with the first block's menus, taking a push payload from the intent first if one
 * exists. countdownTimer, prefsEditor and firstTimeKey are set in systemInfoCallback, so the
 * countdown and first-launch steps only run after system info has arrived.
 */
package com.belvebex.zbmy.main.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.google.gson.Gson;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.net.ConListApi;
import com.belvebex.zbmy.main.task.MenuParser;
import com.belvebex.zbmy.main.api.AccountService;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.ActionMenuStruct;
import com.belvebex.zbmy.main.model.AdImageEntity;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.UpdateEntity;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.upgrade.service.DownloadService;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.util.prefs.AdPrefs;
import com.belvebex.zbmy.main.util.helper.MessageHelper;
import com.belvebex.zbmy.main.util.store.ActionMenuStore;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.view.AppRecoView;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.app.ExitApplication;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;

import java.io.IOException;
import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements AppRecoView.CallBack {

	private String logTag = "WelcomeActivity";
	protected SystemInfoNew systemInfo;

	private ImageView logoView;
	private AppRecoView recoView;

	/**
	 * 检查最新版本信息
	 */
	private void checkUpdate() {
		// AppConfig.forceUpdate is set before the dialog opens because the dialog's cancel button
		// reads it. A null result or a failure goes on to the countdown as no update does; a
		// failure also shows a toast.
		AccountService.getInstance().checkUpdate(new ResultCallback<SingleResult<UpdateEntity>>() {
			@Override
			public void onResult(SingleResult<UpdateEntity> result) {
				if (result != null) {
					if (result.getCode() == 0 && result.getData() != null) {
						UpdateEntity data = result.getData();
						AppConfig.forceUpdate = data.isIs_force_update();
						if (data.isIs_update()) {
							showUpdateDialog(result);
						} else {
							recordFirstLaunch();
						}
					} else {
						recordFirstLaunch();
					}
				} else {
					recordFirstLaunch();
				}
			}

			@Override
			public void onFailure(Call call, Exception catchException) {
				AppTool.tsMsg(context, "请检查网络设置");
				recordFirstLaunch();
			}
		});
	}

	/**
	 * 记录首次启动和显示广告
	 */
	private void recordFirstLaunch() {
		// isFirstTime and the editor come from systemInfoCallback, so the flag is written once per
		// key, and each app version has its own key.
		if (isFirstTime) {
			isFirstTime = false;
			prefsEditor.putBoolean(firstTimeKey, isFirstTime);
			prefsEditor.commit();
			LogUtils.e("第一次进入");
			MATool.getInstance().sendActionLog(context, "欢迎页面", "frist_start", "");
		}
		showAd();
	}
	private void fetchMenu() {
		new MenuParser(new com.ocean.net.NetCallBack() {
			@Override
			public void onSuccess(Object... params) {
			}
			
			@Override
			public void onError(Object... params) {
				LogUtils.e("获取菜单失败");
			}
		}).execute();
	}
	/**
	 * Ad display time in milliseconds, read from AdPrefs in onCreate; countdown holds it in whole
	 * seconds.
	 */
	protected static long startTime;
	/**
	 * 广告停留时间计时器
	 */
	Timer countdownTimer;
	TextView countdownText,jumpText;
	LinearLayout countdownLayout;
	int countdown;
	/**
	 * Each timer tick posts message 0. With countdown 3, the ticks at 0, 1 and 2 s show 3, 2 and
	 * 1, and the tick at 3 s finds 0 and jumps to main.
	 */
	public Handler countdownHandler = new Handler() {
        public void handleMessage(final Message msg) {
            if (countdown >= 1) {
                countdownText.setText("" + countdown);
                countdown--;
            } else {
            	jumpToMain();
            }
        }
    };

	private void jumpToMain() {
		// Stops further ticks so the handler does not start the main screen again.
		countdownTimer.cancel();
		// An "extras" string marks a launch from a push; it must be JSON with "type" and "value"
		// keys.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("extras") != null) {
			LogUtils.e("执行推送分支" + getIntent().getExtras().getString("extras"));
			Bundle bundle = getIntent().getExtras();
			String extras = bundle.getString("extras");
			try {
				JSONObject json = new JSONObject(extras);
				ActionMenuStruct menu = new ActionMenuStruct();
				menu.type = json.optString("type");
				// A value such as "a;;b" becomes the array {"a", "b"}; a missing value becomes one
				// empty element.
				menu.valueArray = json.optString("value").split(";;");
				menu.title = bundle.getString("title");
				ContentView cv = new ContentView();
				cv.setContent_title(menu.title);
				cv.setSwitch_type(menu.type);
				cv.setIs_push("1");
			    MATool.getInstance().sendActionLog(this, "内容点击", "content_view", JSONHelper.toJSON(cv));
				// For "app" pushes the title from the bundle is copied into the stored JSON,
				// because the menu struct built here is not saved.
				if ("app".equals(menu.type)) {
					json.put("title", menu.title);
				}

				// The push target is saved for the main screen to read; any JSON or null failure
				// in this branch only logs and finishes without opening it.
				ActionMenuStore.save(ActionMenuStore.menusKey, json.toString());
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("menus", (Serializable) systemInfo.getBlocks().get(0).getMenus());
				TranTool.toAct(context, Main3Activity.class, bundle2);
				finish();
			} catch (Exception e) {
				LogUtils.e("推送分支抛出异常" + e.toString());
				finish();
			}
		} else {
			LogUtils.e("执行正常分支");
			// Without system info the normal branch does nothing, and the splash stays on screen.
			if (ObjTool.isNotNull(systemInfo)){
				Bundle bundle = new Bundle();
				bundle.putSerializable("menus", (Serializable) systemInfo.getBlocks().get(0).getMenus());
				TranTool.toAct(context, Main3Activity.class, bundle);
				finish();
			}
		}
	}

	private void showUpdateDialog(final SingleResult<UpdateEntity> result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable, so a tap on one of the buttons is the only way out of the dialog.
		builder.setCancelable(false);
		builder.setIcon(R.drawable.info_ico).setTitle("更新");
		builder.setMessage(result.getMessage() + "\n" + result.getData().getDescription());
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (!FileTool.isSDExist()) {
					AppTool.tsMsg(context, "请插上SD卡后再下载更新程序!");
				} else {
					Intent intent = new Intent(context, DownloadService.class);
					intent.putExtra("apkUrl", result.getData().getDownload_url());
					intent.putExtra("saveFileName", context.getPackageName());
					intent.putExtra("titleStr", CustomApplication.label);
					intent.putExtra("iconId", io.vov.vitamio.R.drawable.ic_launcher);
					intent.putExtra("versioncode", result.getData().getVersion_code());
					intent.putExtra("isForceUpdate", result.getData().isIs_force_update());
					context.startService(intent);
					// Binding makes downloadConnection call DownloadBinder.start() once the
					// service connects.
					context.bindService(intent, downloadConnection, BIND_AUTO_CREATE);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The forced flag was stored by checkUpdate. Unlike the no-update path, cancel
				// goes straight to showAd and does not record first launch.
				if (AppConfig.forceUpdate) {
					ExitApplication.getInstance().exit();
				} else {
					showAd();
				}
			}
		});
		builder.show();
	}

	private boolean isApkFile(String localFilePath) {
		String fileType = FileTool.getFileNameWithType(localFilePath);
		// Returns false when no file name with a type can be read, and true for a name such as
		// "x.apk".
		return fileType == null ? false : fileType.endsWith("apk");
	}

	private void loadAdImage() {
		recoView.setVisibility(View.GONE);
		logoView.setVisibility(View.VISIBLE);
		// The two-second delay keeps the logo up before the cached ad is shown and system info is
		// requested.
		countdownHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String imgurl = AdPrefs.getImageUrl();
				// adLoaded is set only when an image URL from an earlier ad fetch is cached;
				// adCallback reads it to decide whether to skip the countdown.
				if (ObjTool.isNotNull(imgurl)) {
					CustomApplication.instance.getImageLoader().displayImage(imgurl, logoView,
							CustomApplication.adOptions);
					adLoaded = true;
				}
				ConListApi.getInstance().fetchSystemInfo(systemInfoCallback);
			}
		}, 2000);
	}

    private final int codeOne = 1;
    private final int codeTwo = 2;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome);
		context = this;
		// Uses the show time saved by the previous ad fetch; adCallback may replace countdown with
		// a new value later.
		startTime = AdPrefs.getShowTime();
		countdown=(int) (startTime/1000);
		pageName = "欢迎页面";

		MATool.getInstance().sendClientSession(context);
		fetchMenu();
    	checkNetwork();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is always consumed and handed to ContentNavigator.exitOnBack, so the splash never
		// falls back to the previous screen.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			ContentNavigator.exitOnBack(context);
			handled = true;
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	void checkNetwork(){
    	// Without a network only the settings screen opens; views are not set up and nothing else
    	// is loaded.
    	if (PhoneUtil.isNetAvaiable(context)) {
			initViews8();
		} else {
			ContentNavigator.openNetSettings(context);
		}
	}

	SharedPreferences.Editor prefsEditor = null;
	String firstTimeKey = "";
	boolean isFirstTime = false;
	
	void initViews8(){
		logoView = (ImageView) findViewById(R.id.logoIv);
		LogUtils.e(logTag + "countyFlag : "+ CustomApplication.regionId);
		// Region ids 1 to 7 choose a background; any other id keeps the layout's default.
		switch (CustomApplication.regionId) {
		case 1:
			logoView.setBackgroundResource(R.drawable.def_ad);
			break;
		case 2:
			logoView.setBackgroundResource(R.drawable.adver_bg_zizhou);
			break;
		case 3:
			logoView.setBackgroundResource(R.drawable.adver_bg_pingwu);
			break;
		case 4:
			logoView.setBackgroundResource(R.drawable.adver_bg_beichuan);
			break;
		case 5:
			logoView.setBackgroundResource(R.drawable.adver_bg_zitong);
			break;
		case 6:
			logoView.setBackgroundResource(R.drawable.adver_bg_yanting);
			break;
		case 7:
			logoView.setBackgroundResource(R.drawable.adver_bg_rt);
			break;
		}

		recoView = (AppRecoView) findViewById(R.id.app_reco_view);
		countdownLayout = (LinearLayout) findViewById(R.id.ll_countdown);
		countdownText = (TextView)findViewById(R.id.tv_countdown);
		jumpText= (TextView)findViewById(R.id.tv_jump);
		// Lets the user skip the countdown and go to the main screen at once.
		countdownLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpToMain();
			}
		});
		loadAdImage();
	}

	private int retryCount = 0;

	private int elapsedCount = 0;
	private String extraTag = "";
	
	/**
	 * 显示广告图片
	 */
	public void showAd() {
		LogUtils.e("获取广告图片---------loadAdImg");

		// Delay 0 and period 1000 ms make the first tick show the full countdown at once. Each run
		// of showAd schedules another task on the same timer.
		countdownTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				countdownHandler.sendEmptyMessage(0);
			}
		}, 0, 1000);

		countdownLayout.setVisibility(View.VISIBLE);
		countdownText.setText(""+countdown);
		// Fetches the next ad in parallel with the countdown; its result can end the splash early.
		ConListApi.getInstance().fetchAdImage(adCallback);
	}

	boolean adLoaded = false;
	
	ResultCallback<SingleResult<SystemInfoNew>> systemInfoCallback = new ResultCallback<SingleResult<SystemInfoNew>>() {

		@Override
		public void onResult(SingleResult<SystemInfoNew> result) {
			// showAd and jumpToMain use this timer, so it has to exist before checkUpdate runs.
			countdownTimer= new Timer();
			if (ObjTool.isNotNull(result) && ObjTool.isNotNull(result.getData())) {
				systemInfo = result.getData();
				
				// System info is applied whatever the code is, but it is cached to the file only
				// when the code is 0.
				if( result.getCode() == 0 ){
					try {
						FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR+"sys", new Gson().toJson(result));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				MessageHelper.saveSystemInfo(systemInfo);
				ApiConfig.serverIp = systemInfo.logServer.server_ip;
				ApiConfig.serverPort = systemInfo.logServer.server_port;

				// Offset in seconds between server and device time: server nowTime 1000 with
				// device time 990 gives 10.
				TimeUtil.setGapTime(systemInfo.nowTime - System.currentTimeMillis() / 1000);
				StringTool.setSysGapTime(systemInfo.nowTime - System.currentTimeMillis() / 1000);

				ApiConfig.santaiUrl = systemInfo.servers.getSantai();
				ApiConfig.santaiUrl = systemInfo.servers.getSantai();
				ApiConfig.userUrl = systemInfo.servers.getUser();
				// Comes after the server address, port and time offset above are set, because it
				// passes them on.
				MATool.initialize(CustomApplication.getInstance(), TimeUtil.getGapTime(), CustomApplication.ziyouKey, ApiConfig.serverIp, ApiConfig.serverPort, CustomApplication.location, UserSession.getUserId(), CustomApplication.mtaKey, CustomApplication.mtaChannel);

				if (systemInfo.servers != null && ObjTool.isNotNull(systemInfo.servers.getBbs())) {
					ApiConfig.bbsUrl = systemInfo.servers.getBbs();
					ApiConfig.imageUploadUrl = ApiConfig.bbsUrl + "/upload/upload_pic";
				}
				ApiConfig.applyMainUrl(ApiConfig.mainUrl);
				ApiConfig.applyUserUrl(ApiConfig.userUrl);
				
				SharedPreferences sp = getSharedPreferences("Pref_File", MODE_PRIVATE);
				prefsEditor = sp.edit();
				// With app version "2.1" the key is "firstTime2.1"; it defaults to true until
				// recordFirstLaunch writes false.
				firstTimeKey = "firstTime" + PhoneUtil.getApplicationVersion(context);
				isFirstTime = sp.getBoolean(firstTimeKey, true);
				checkUpdate();
				
			} else {
				// A null result or missing data takes the same retry path as a network failure.
				onFailure(null, null);
			}
		}

		@Override
		public void onFailure(Call call, Exception catchException) {
			// Together with loadAdImage's own delay, this retries system info about every 4
			// seconds until it succeeds. An answer without data is retried the same way.
			countdownHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadAdImage();
				}
			}, 2000);
		}
	};
	ServiceConnection downloadConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
			binder.start();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	
	ResultCallback<AdImageEntity> adCallback = new ResultCallback<AdImageEntity>() {
		@Override
		public void onResult(AdImageEntity result) {
			// Only result 1 with a non-null list is stored; the first list and its first setting
			// are used.
			if (ObjTool.isNotNull(result) && result.getResult() == 1) {
				if (ObjTool.isNotNull(result.getData().getLists())) {
					AdImageEntity.DataEntity.ListsEntity list = result.getData().getLists().get(0);
					long time=result.getData().getShowtime();
					if(ObjTool.isNotNull(time)){
						// Show time comes in seconds and is saved in milliseconds: 5 becomes 5000,
						// so countdown becomes 5.
						AdPrefs.saveShowTime(time*1000);
						countdown=(int) (AdPrefs.getShowTime()/1000);
					}
					// The URL is only saved here; loadAdImage shows it on a later run.
					AdPrefs.saveImageUrl(list.getSetting().get(0).getImageurl());
					StartAdInfo sai = new StartAdInfo();
					sai.adId = list.getId();
					sai.adName = list.getName();
					MATool.getInstance().sendActionLog(WelcomeActivity.this, "启动", "start", JSONHelper.toJSON(sai));
				}
			}
			// With no cached image on screen there is nothing to count down over, so the splash
			// ends at once, on failure too.
			if(!adLoaded){
				jumpToMain();
            }
		}

		@Override
		public void onFailure(Call call, Exception catchException) {
			if(!adLoaded){
				jumpToMain();
            }
		}
	};


	/**
	 * Reads the COUNTY_FLAG int from this activity's manifest meta-data; returns 0 when the
	 * component is not found.
	 */
	public int getCountyFlag(){
		try {
			ActivityInfo activityInfo  = this.getPackageManager()
					.getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA );
			return activityInfo.metaData.getInt("COUNTY_FLAG");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
	/**
	 * Same lookup for an application-level meta-data int.
	 */
	public int getMetaInt(String key){
		try {
			ApplicationInfo appInfo  = this.getPackageManager()
					.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA );
			int value =appInfo.metaData.getInt(key);
			return value;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
	@Override
	public void clickLastImg() {
		ContentNavigator.hideView(recoView, 100);
		recoView.setVisibility(View.GONE);
		logoView.setVisibility(View.VISIBLE);
		loadAdImage();
	}
	/**
	 * Holds the ad's id and name, which are serialized to JSON for the "start" action log.
	 */
	class StartAdInfo{
		public String adId,adName;
	}
}
