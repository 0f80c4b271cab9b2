package com.belvebex.zbmy.main.util;

/**
 * Drops repeated taps: a tap within 800 ms of the last one counts as fast.
 */
public class ClickUtil {
    private static final long INTERVAL = 800;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }
}
