package com.belvebex.zbmy.main.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * State shared by the players: the pending seek position (-1 for none) and the player screen
 * that is in front.
 */
public class ActivityHelper {
    public static int playPosition = -1;
    public static int defaultPosition = 0;
    public static int position = 0;
    private static WeakReference<Activity> current;

    /** whether two audio addresses name the same audio */
    public static boolean isSameUrl(String url1, String url2) {
        return url1 != null && url1.equals(url2);
    }

    /** live streams carry changing tokens in the query, so only the part before "?" counts */
    public static boolean isSameStream(String url1, String url2) {
        if (url1 == null || url2 == null) {
            return false;
        }
        return stripQuery(url1).equals(stripQuery(url2));
    }

    private static String stripQuery(String url) {
        int i = url.indexOf('?');
        return i < 0 ? url : url.substring(0, i);
    }

    public static void setCurrentActivity(Activity activity) {
        current = new WeakReference<Activity>(activity);
    }

    public static void attach(Activity activity) {
        setCurrentActivity(activity);
    }

    public static void onResume(Activity activity) {
        setCurrentActivity(activity);
    }

    public static void onActivityResumed(Activity activity) {
        setCurrentActivity(activity);
    }
}
