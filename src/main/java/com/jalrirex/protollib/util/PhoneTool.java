/*
 * Returns a device identifier: the system ANDROID_ID when it is non-empty, otherwise a random UUID
 * that is created once and stored in private preferences so later calls return the same value. The
 * method is synchronized, so two first calls cannot store different UUIDs.
 */
package com.jalrirex.protollib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备信息
 */
public class PhoneTool {
    private static final String PREFS = "protollib_device";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * @return 稳定的设备标识：ANDROID_ID，取不到时用保存在 SharedPreferences 里的随机 UUID
     */
    public static synchronized String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously before the id is returned.
            prefs.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }
}
