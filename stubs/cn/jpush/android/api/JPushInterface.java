package cn.jpush.android.api;

import android.content.Context;

/**
 * Plain stand-in for the JPush SDK (a push service no registry serves here). The real SDK
 * counts page visits in onResume/onPause; here there is no push server, so they do nothing.
 */
public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
