package com.belvebex.zbmy.main.util;

import android.content.Context;

/**
 * Pixels to sp, for text sizes.
 */
public class DisplayUtil {

    public static float px2sp(Context context, int px) {
        return DensityUtil.px2sp(context, px);
    }
}
