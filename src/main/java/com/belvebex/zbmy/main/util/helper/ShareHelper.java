package com.belvebex.zbmy.main.util.helper;

import android.content.Context;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.ocean.util.AppTool;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * Shares a text, link or picture through ShareSDK (Sina Weibo) and logs the share under the
 * page's label. The five-argument share(...) takes (url or text, thumb, title, label); a commodity
 * or web page, whose arguments come as (title, label, image, id or url), goes through
 * shareCommodity / shareWebPage.
 */
public class ShareHelper {

    /** a message, e.g. the sign-in or registration result */
    public static void share(Context context, String message, String label) {
        doShare(context, message, message, null, null, label);
    }

    public static void share(Context context, String text, String url, String imageUrl, String title, String label) {
        doShare(context, title, text, url, imageUrl, label);
    }

    /** a content item: its address (or a text ending with it), thumbnail and title */
    public static void share(Context context, String url, String thumb, String title, String label) {
        doShare(context, title, title, url, thumb, label);
    }

    public static void shareContent(Context context, String url, String thumb, String title, String label) {
        share(context, url, thumb, title, label);
    }

    public static void shareCommodity(Context context, String name, String label, String imageUrl, String commodityId) {
        doShare(context, name, name, null, imageUrl, label);
    }

    public static void shareWebPage(Context context, String title, String label, String imageUrl, String webUrl) {
        doShare(context, title, title, webUrl, imageUrl, label);
    }

    public static void shareWeekPrize(Context context, String title, String label) {
        share(context, title, label);
    }

    private static void doShare(final Context context, final String title, String text, String url, String imageUrl,
                                final String label) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        final Context appContext = CustomApplication.getAppContext();
        Platform platform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                AppTool.tsMsg(appContext, "分享成功");
                OnClickInfo info = new OnClickInfo();
                info.setLabel(title);
                MATool.getInstance().sendActionLog(appContext, label, "share", JSONHelper.toJSON(info).toString());
            }

            @Override
            public void onError(Platform p, int action, Throwable throwable) {
                AppTool.tsMsg(appContext, "分享失败");
            }

            @Override
            public void onCancel(Platform p, int action) {
                AppTool.tsMsg(appContext, "取消分享");
            }
        });
        platform.share(params);
    }
}
