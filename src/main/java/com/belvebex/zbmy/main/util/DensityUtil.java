/*
 * Converts between pixels, dp and sp using the display's density, or scaledDensity for sp. It
 * rounds to the nearest int by adding 0.5 before truncating; the other methods delegate to these
 * three.
 */
package com.belvebex.zbmy.main.util;

import android.content.Context;

/**
 * Conversions between pixels, dp and sp (several names stand for the same conversion).
 */
public class DensityUtil {

    public static int px2dip(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Example at density 2.0: 45 px gives 22.5 + 0.5 = 23. Truncation is toward zero, so -45
        // px gives -22.
        return (int) (px / scale + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return px2dip(context, px);
    }

    public static int pxToDip(Context context, float px) {
        return px2dip(context, px);
    }

    public static int convertSize(Context context, float px) {
        return px2dip(context, px);
    }

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int px2sp(Context context, float px) {
        // scaledDensity includes the user's font scale, so a larger font setting gives fewer sp
        // for the same pixels.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / fontScale + 0.5f);
    }

    public static int pxToSp(Context context, float px) {
        return px2sp(context, px);
    }
}
