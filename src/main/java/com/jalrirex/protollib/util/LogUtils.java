/*
 * Writes error-level messages to the Android log under one fixed tag.
 */
package com.jalrirex.protollib.util;

import android.util.Log;

/**
 * 统计模块日志
 */
public class LogUtils {
    private static final String TAG = "protollib";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
