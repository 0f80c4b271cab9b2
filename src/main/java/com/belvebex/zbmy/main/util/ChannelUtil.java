package com.belvebex.zbmy.main.util;

import android.content.Context;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.ocean.util.PhoneUtil;

/**
 * The app's channel: the region code the "guess you like" column (catid "-3") asks its list by,
 * and the version name the web pages get at the end of the user agent.
 */
public class ChannelUtil {

    /** the region code of this build ("zizhou") */
    public static String getRegionCode(Context context) {
        return CustomApplication.mtaChannel;
    }

    public static String getCategoryParam(Context context) {
        return getRegionCode(context);
    }

    /** the app's version name, "" when unknown */
    public static String getVersionName(Context context) {
        return PhoneUtil.getApplicationVersion(context);
    }

    public static String getChannel(Context context) {
        return getVersionName(context);
    }
}
