package cn.jpush.android.api;

import android.content.Context;

/**
 * Plain stand-in for the JPush SDK (a push service no registry serves here). The real SDK
 * counts page visits in onResume/onPause; here there is no push server, so they do nothing.
 * The SDK delivers its events as broadcasts to the app's receivers (the manifest's
 * push.CustomPushReceiver entries), with the action and extra names below; a test or a tool
 * sends such a broadcast to stand for a push.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    /** the JSON payload of the notification: {"type": ..., "value": "a;;b"} */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** the notification's text */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
