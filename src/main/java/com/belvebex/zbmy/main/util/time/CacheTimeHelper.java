package com.belvebex.zbmy.main.util.time;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvebex.zbmy.main.app.CustomApplication;

/**
 * When each list was last loaded from the server (epoch ms as a String, "" when never), by
 * list key (usually the category id).
 */
public class CacheTimeHelper {
    private static final String PREFS = "CACHE_TIME";

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getCacheTime(String key) {
        return prefs().getString(key, "");
    }

    public static String getRefreshTime(String key) {
        return getCacheTime(key);
    }

    public static void setCacheTime(String key, long millis) {
        prefs().edit().putString(key, String.valueOf(millis)).commit();
    }
}
