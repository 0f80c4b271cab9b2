/*
 * Sets up process-wide state when the app starts. onCreate stores the instance, reads the app
 * name, sets up the shared image loader and its display options, fills the sleep-timer list and
 * restores the last saved location text. Nearly all state is static, so getAppContext and
 * locationPrefs work only after onCreate has set instance. One lazily started worker thread is
 * shared under three accessor names. saveLocation and loadSavedLocation keep the last position in
 * the "LOCATION" preferences and mirror it in the location string.
 */
package com.belvebex.zbmy.main.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

import com.baidu.location.BDLocation;
import com.belvebex.zbmy.main.model.TimingInfo;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.ocean.app.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: the region of this build (2, zizhou), the image loader and its display
 * options, the analytics keys, the sleep-timer choices, a worker thread and the last location.
 */
public class CustomApplication extends BaseApplication {
    public static CustomApplication instance;
    public static CustomApplication appInstance;

    /** 1 mianyang, 2 zizhou, 3 pingwu, 4 beichuan, 5 zitong, 6 yanting */
    public static int regionId = 2;
    public static int productType = 2;
    public static String label = "";

    public static String ziyouKey = "zizhou_android";
    public static String mtaKey = "zizhou_android";
    public static String mtaChannel = "zizhou";
    /** the last location as "longitude,latitude", "" when none */
    public static String location = "";

    public static boolean isInitialized = false;
    public static boolean needWebRefresh = false;

    /** sleep-timer choices in minutes */
    public static List<TimingInfo> timingList = new ArrayList<TimingInfo>();
    public static Map<String, Long> lastTimeMap = new HashMap<String, Long>();

    public static ImageLoadingListener commonData = new SimpleImageLoadingListener();
    public static ImageLoadingListener imageLoadingListener = commonData;
    public static DisplayImageOptions displayOptions;
    public static DisplayImageOptions adOptions;
    public static DisplayImageOptions avatarOptions;
    public static DisplayImageOptions bannerOptions;
    public static DisplayImageOptions cacheOptions;
    public static DisplayImageOptions galleryOptions;
    public static DisplayImageOptions headOptions;
    public static DisplayImageOptions myOptions;
    public static DisplayImageOptions newsImageOptions;
    public static DisplayImageOptions transparentOptions;
    public static DisplayImageOptions videoOptions;

    private static Handler workerHandler;
    private boolean appVisible = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance must be set before loadSavedLocation runs below. locationPrefs reaches the
        // preferences through getAppContext, which throws a NullPointerException while instance is
        // still null.
        instance = this;
        appInstance = this;
        label = getString(R.string.app_name);
        initImageLoader();
        initTimingList();
        // On a first run no latitude is saved, so loadSavedLocation returns null and location
        // stays "". After a fix at longitude 104.5 and latitude 31.2 it becomes "104.5,31.2".
        location = locationText(loadSavedLocation());
    }

    public static CustomApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    private void initImageLoader() {
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
        // RGB_565 stores two bytes per pixel and has no alpha. Every option field except
        // transparentOptions points to this one object. Only transparentOptions keeps
        // transparency, through ARGB_8888 at four bytes per pixel.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        adOptions = displayOptions;
        avatarOptions = displayOptions;
        bannerOptions = displayOptions;
        cacheOptions = displayOptions;
        galleryOptions = displayOptions;
        headOptions = displayOptions;
        myOptions = displayOptions;
        newsImageOptions = displayOptions;
        videoOptions = displayOptions;
        transparentOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    private void initTimingList() {
        // Clearing first keeps the list at five entries if this runs again, rather than appending
        // a second set.
        timingList.clear();
        int[] minutes = {10, 20, 30, 60, 90};
        for (int m : minutes) {
            TimingInfo info = new TimingInfo();
            info.setTime(m);
            timingList.add(info);
        }
    }

    /** one background thread for downloads and other slow work */
    public static synchronized Handler getWorkerHandler() {
        // Because the method is synchronized, concurrent first calls create only one
        // HandlerThread. The thread is started before getLooper, which returns null for a thread
        // that is not alive.
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread("worker");
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
        return workerHandler;
    }

    /**
     * This and getTaskQueue return the same Handler as getWorkerHandler. Work posted through any
     * of the three runs in order on one thread.
     */
    public static Handler getTaskExecutor() {
        return getWorkerHandler();
    }

    public static Handler getTaskQueue() {
        return getWorkerHandler();
    }

    public void setAppVisible(boolean visible) {
        appVisible = visible;
    }

    /** forgets the user before another one logs in */
    public static void clearUserCache() {
        UserSession.logout();
    }

    private static SharedPreferences locationPrefs() {
        return getAppContext().getSharedPreferences("LOCATION", Context.MODE_PRIVATE);
    }

    public static void saveLocation(BDLocation bdLocation) {
        if (bdLocation == null) {
            return;
        }
        // commit writes synchronously on the calling thread. The coordinates are stored as
        // String.valueOf text, which loadSavedLocation parses back with Double.parseDouble.
        locationPrefs().edit().putString("latitude", String.valueOf(bdLocation.getLatitude()))
                .putString("longitude", String.valueOf(bdLocation.getLongitude()))
                .putFloat("radius", bdLocation.getRadius()).commit();
        location = locationText(bdLocation);
    }

    /** the last saved fix, or null when none was saved */
    public static BDLocation loadSavedLocation() {
        SharedPreferences prefs = locationPrefs();
        // Only latitude is checked, because saveLocation writes all three keys together.
        if (!prefs.contains("latitude")) {
            return null;
        }
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(Double.parseDouble(prefs.getString("latitude", "0")));
        bdLocation.setLongitude(Double.parseDouble(prefs.getString("longitude", "0")));
        bdLocation.setRadius(prefs.getFloat("radius", 0));
        return bdLocation;
    }

    private static String locationText(BDLocation bdLocation) {
        return bdLocation == null ? "" : bdLocation.getLongitude() + "," + bdLocation.getLatitude();
    }
}
