/* Plain stand-in for the ShareSDK sign-in and share service (cn.sharesdk): no platform client or
 * network is reached; a platform answers through its PlatformActionListener. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;

public class ShareSDK {

    /** the platform of that name */
    public static Platform getPlatform(Context context, String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        }
        return new Platform(context, name);
    }
}
