package com.belvebex.zbmy.main.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvebex.zbmy.main.app.CustomApplication;

/**
 * The start-up ad kept between launches: the last ad picture's address and how long the splash
 * shows it, in milliseconds (3000 until the server names another time).
 */
public class AdPrefs {
    private static final String FILE = "start_ad";
    private static final String IMAGE_URL = "image_url";
    private static final String SHOW_TIME = "show_time";
    private static final long DEFAULT_SHOW_TIME = 3000;

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getImageUrl() {
        return prefs().getString(IMAGE_URL, "");
    }

    public static void saveImageUrl(String url) {
        prefs().edit().putString(IMAGE_URL, url).apply();
    }

    public static long getShowTime() {
        return prefs().getLong(SHOW_TIME, DEFAULT_SHOW_TIME);
    }

    public static void saveShowTime(long millis) {
        prefs().edit().putLong(SHOW_TIME, millis).apply();
    }
}
