/* Plain stand-in for the JPush SDK (a push service no registry serves here). The real SDK
 * counts page visits in onResume/onPause; here there is no push server, so they do nothing.
 * The SDK delivers its events as broadcasts to the app's receivers (the manifest's
 * push.CustomPushReceiver entries); a test or a tool sends such a broadcast to stand for a push. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
