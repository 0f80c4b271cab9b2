package com.belvebex.zbmy.main.config;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Folders, cache names and the fixed choices the screens share.
 */
public class AppConfig {
    /** the app's folder on the external storage; the settings screen measures and clears it */
    private static final File APP_DIR = new File(Environment.getExternalStorageDirectory(), "zztv_mobile");
    /** cached server answers: "sys" (system info), "meuns" (menus), category and list ids */
    public static final String CACHE_DIR = dir(APP_DIR, "cache");
    /** the file FmStructTask writes the TV/FM channels to */
    public static final String TV_FM_PATH = CACHE_DIR + "tvfm";
    /** key prefix of the news lists kept for offline use */
    public static final String CON_LIST_CACHE_KEY = "conlist_";

    /** camera shots and crops */
    public static final String imageDir = dir(APP_DIR, "image");
    public static final String captureFileName = "temp_head.jpg";
    public static final String videoDir = dir(APP_DIR, "video");
    public static final String VOICE_DIR = dir(APP_DIR, "voice");
    /** where photo-set pictures are saved, under the external storage folder */
    public static final String IMG_SAVE_PATH = "/zizhou/download/";
    public static final String IMAGE_SAVE_DIR = dir(Environment.getExternalStorageDirectory(), "zizhou/download");

    /** list order of the banner galleries; other lists ask for "n" (newest first) */
    public static final String[] CONTENT_TYPES = {"slide", "n"};
    /** search order: newest, most read, best rated */
    public static final String[] SEARCH_SORT_TYPES = {"id", "hits", "rating"};
    /** what related content is looked up among */
    public static final String[] SEARCH_TYPES = {"content"};
    /** third-party login platforms: QQ, Sina Weibo */
    public static final String[] PLATFORMS = {"qq", "sina"};
    public static final String[] listLabels = {"列表查看"};
    public static final String[] HOME_TITLES = {"政务服务"};
    /** category of the earthquake warnings */
    public static final String DIZHEN_YUJING = "dizhen";

    public static boolean forceUpdate = false;
    public static List<String> hotWords = new ArrayList<String>();
    public static int currentTab = 0;
    /** the web view that asked for a picture or video upload (1: the inner web page) */
    public static int uploadType = 0;

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
