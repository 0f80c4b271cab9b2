package com.belvebex.zbmy.main.util.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvebex.zbmy.main.app.CustomApplication;

/**
 * The pending action of a push message: the splash screen saves its JSON ({type, value[, title]})
 * and the main screen runs and clears it on resume. Every key name below is the same key.
 */
public class ActionMenuStore {
    public static final String KEY = "pending_action";
    public static final String menusKey = KEY;
    public static final String actionKey = KEY;
    private static final String FILE = "action_menu";

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void save(String key, String json) {
        prefs().edit().putString(key, json).commit();
    }

    public static String get(String key) {
        return prefs().getString(key, "");
    }

    public static String read(String key) {
        return get(key);
    }

    public static void clear() {
        prefs().edit().clear().commit();
    }
}
