/*
 * Keeps one offset in seconds, cached in a static field and stored under "gap" in the "TIME"
 * preferences, and derives corrected millisecond timestamps from it. setGapTime writes all three
 * copies: the field, StringTool's copy and the preferences. Every read goes through getGapTime,
 * which loads the stored value lazily on first use. The many offset and time methods are aliases
 * that return getGapTime or getCurrentTime unchanged.
 */
package com.belvebex.zbmy.main.util.time;

import android.content.Context;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.ocean.util.StringTool;

/**
 * Server-corrected time. The gap (server minus device, in seconds) is set from system info on
 * the splash screen and kept in preferences; every "now" is the device clock plus the gap.
 */
public class TimeUtil {
    private static final String PREFS = "TIME";
    private static final String KEY_GAP = "gap";
    /**
     * Boxed so that null means "not loaded yet", which differs from a stored gap of 0.
     */
    private static Long gap;

    public static void setGapTime(long seconds) {
        gap = seconds;
        // StringTool is handed the same gap, so both copies agree.
        StringTool.setSysGapTime(seconds);
        // commit writes synchronously, so the gap is on disk before this method returns.
        CustomApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(KEY_GAP, seconds).commit();
    }

    /** the gap in seconds */
    public static long getGapTime() {
        // When nothing was ever stored the gap is 0, so times fall back to the plain device clock.
        if (gap == null) {
            gap = CustomApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getLong(KEY_GAP, 0);
        }
        return gap;
    }

    public static long getTimeOffset() {
        return getGapTime();
    }

    public static long timeOffset() {
        return getGapTime();
    }

    public static long getServerTimeOffset() {
        return getGapTime();
    }

    public static long getTimeOffsetSeconds() {
        return getGapTime();
    }

    public static long serverOffset() {
        return getGapTime();
    }

    /** server now in milliseconds */
    public static long getCurrentTime() {
        // The gap is converted from seconds to milliseconds: a device clock of 1,000,000 ms with a
        // gap of -5 gives 995,000.
        return System.currentTimeMillis() + getGapTime() * 1000;
    }

    public static long now() {
        return getCurrentTime();
    }

    public static long currentTime() {
        return getCurrentTime();
    }

    public static long getCurrentTimeMillis() {
        return getCurrentTime();
    }

    public static long currentTimeMillis() {
        return getCurrentTime();
    }

    public static long getNowMillis() {
        return getCurrentTime();
    }

    public static long getServerTimeMillis() {
        return getCurrentTime();
    }

    public static long getServerTime() {
        return getCurrentTime();
    }
}
