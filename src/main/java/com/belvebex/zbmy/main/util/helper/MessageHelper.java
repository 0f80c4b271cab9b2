package com.belvebex.zbmy.main.util.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.google.gson.Gson;

/**
 * The last system info (kept in preferences) and the last reply text of the radio interaction.
 */
public class MessageHelper {
    private static final String PREFS = "MESSAGE";
    private static final String KEY_SYSTEM_INFO = "systemInfo";
    private static String reply = "";

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveSystemInfo(SystemInfoNew systemInfo) {
        prefs().edit().putString(KEY_SYSTEM_INFO, new Gson().toJson(systemInfo)).commit();
    }

    /** the saved system info, or an empty one before the first start saved it */
    public static SystemInfoNew getSystemInfo() {
        String json = prefs().getString(KEY_SYSTEM_INFO, null);
        SystemInfoNew info = json == null ? null : new Gson().fromJson(json, SystemInfoNew.class);
        return info == null ? new SystemInfoNew() : info;
    }

    public static String getReply() {
        return reply;
    }

    public static void setReply(String text) {
        reply = text;
    }
}
