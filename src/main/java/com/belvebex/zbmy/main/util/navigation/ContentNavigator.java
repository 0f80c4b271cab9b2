package com.belvebex.zbmy.main.util.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.activity.AuthenticationPhoneActivity;
import com.belvebex.zbmy.main.activity.CatConListActivity;
import com.belvebex.zbmy.main.activity.CatDetActivity;
import com.belvebex.zbmy.main.activity.CommentListActivity;
import com.belvebex.zbmy.main.activity.DizhenYujingListAct;
import com.belvebex.zbmy.main.activity.JTActivityFirst;
import com.belvebex.zbmy.main.activity.LoginActivity;
import com.belvebex.zbmy.main.activity.NXCZGActivity;
import com.belvebex.zbmy.main.activity.NXJPLMActivity;
import com.belvebex.zbmy.main.activity.NXJRCDActivity;
import com.belvebex.zbmy.main.activity.NXPeopleActivity;
import com.belvebex.zbmy.main.activity.NXPeopleQueryActivity;
import com.belvebex.zbmy.main.activity.NXShakeActivity;
import com.belvebex.zbmy.main.activity.NXZBActivity;
import com.belvebex.zbmy.main.activity.PicsWatchGalleryActivity;
import com.belvebex.zbmy.main.activity.RecommendActivity;
import com.belvebex.zbmy.main.activity.SearchResultActivity;
import com.belvebex.zbmy.main.activity.SearchValueActivity;
import com.belvebex.zbmy.main.activity.TestActivity;
import com.belvebex.zbmy.main.activity.TxtImgNewActivity;
import com.belvebex.zbmy.main.activity.UHActivity;
import com.belvebex.zbmy.main.activity.VideoDBActivity;
import com.belvebex.zbmy.main.activity.VideoZBActivity;
import com.belvebex.zbmy.main.activity.WebInnerOpenActivity;
import com.belvebex.zbmy.main.activity.ZhuanLanActivity;
import com.belvebex.zbmy.main.activity.radio.AudioActivity;
import com.belvebex.zbmy.main.activity.radio.AudioLiveListActivity;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.ActionMenuStruct;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.model.BmResultStruct;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.main.model.LiveItemStruct;
import com.belvebex.zbmy.main.model.TypeDataEntity;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.CatImgModeView;
import com.belvebex.zbmy.main.view.CatNoImgModeView;
import com.ocean.app.BaseApplication;
import com.ocean.app.ExitApplication;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.TranTool;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Opens the app's screens: content items by type, categories, menus and actions (push payloads,
 * stored pending actions, category action menus), web pages, search and comments. Every screen
 * is started through {@link TranTool}, which adds FLAG_ACTIVITY_NEW_TASK when the context is not
 * an Activity (push receivers).
 *
 * Actions ({@link ActionMenuStruct}: type, ";;"-separated values, title) use the menu types of
 * the app's menu chains ("menu0" ... "menu100", "site"), plus "app" (just open the app), "vod"
 * (values: catid, contentid) and "live" (values: catid, contentid, stream url). A content item
 * whose switch_type is one of these opens as that action; otherwise it opens by contenttype.
 */
public class ContentNavigator {

    /** contenttype of the content kinds that have their own screen */
    public static final String TYPE_ARTICLE = "1";
    public static final String TYPE_TXT_IMG = "2";
    public static final String TYPE_PICS = "3";
    public static final String TYPE_AUDIO = "4";

    public static final String ACTION_APP = "app";
    public static final String ACTION_VOD = "vod";
    public static final String ACTION_LIVE = "live";

    private static final String UNSUPPORTED = "当前版本不支持该类型，请升级到最新版";
    private static final String BAD_MENU = "栏目数据有误";

    // ------------------------------------------------------------------ web pages

    /** Opens a page in the in-app browser; the 4th argument is the op_auth handed to the page. */
    public static void openUrl(Context context, String url, String title, String opAuth) {
        open(context, url, title, opAuth, null, null);
    }

    public static void openWeb(Context context, String url, String title, String opAuth) {
        open(context, url, title, opAuth, null, null);
    }

    public static void openWebPage(Context context, String url, String title, String opAuth) {
        open(context, url, title, opAuth, null, null);
    }

    public static void openWebView(Context context, String url, String title, String opAuth) {
        open(context, url, title, opAuth, null, null);
    }

    public static void open(Context context, String url, String title, String opAuth) {
        open(context, url, title, opAuth, null, null);
    }

    /** The in-app browser, with the picture and title its share button uses. */
    public static void open(Context context, String url, String title, String opAuth,
                            String imageUrl, String shareTitle) {
        if (context == null || !ObjTool.isNotNull(url)) {
            AppTool.tsMsg(context, "链接地址为空");
            return;
        }
        Bundle b = new Bundle();
        b.putString("webUrl", url);
        b.putString("title", title);
        b.putString("op_auth", opAuth);
        b.putString("imageUrl", imageUrl);
        b.putString("shareTitle", shareTitle);
        TranTool.toAct(context, WebInnerOpenActivity.class, b);
    }

    /** Opens an outside link in the system browser (the in-app browser when none is installed). */
    public static void openUrl(Context context, String url) {
        if (context == null || !ObjTool.isNotNull(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            open(context, url, "", "", null, null);
        }
    }

    /**
     * The device and app parameters appended to the station's own pages, after "auth=...":
     * starts with "&".
     */
    public static String getCommonParams() {
        Context context = CustomApplication.getAppContext();
        StringBuilder sb = new StringBuilder();
        sb.append("&platform=android");
        sb.append("&version=").append(encode(PhoneUtil.getApplicationVersion(context)));
        sb.append("&deviceid=").append(encode(PhoneUtil.getDeviceId(context)));
        sb.append("&regionid=").append(CustomApplication.regionId);
        return sb.toString();
    }

    public static String getUrlParams() {
        return getCommonParams();
    }

    /**
     * A link of the station's own site (its host is that of ApiConfig.SERVICE_HOST) or one that needs
     * the user's auth gets "?authcode=...&ua=..." ("&" in place of "?" when it has a query) while
     * logged in; own-site links also get "&from=android". Without an auth code such links end in
     * that "?" or "&".
     */
    static String withAuth(String url, boolean needAuth) {
        boolean ownSite = isOwnSite(url);
        if (!ownSite && !needAuth) {
            return url;
        }
        String result = url + (url.contains("?") ? "&" : "?");
        if (ObjTool.isNotNull(UserSession.getAuthCode())) {
            result += "authcode=" + encode(UserSession.getAuthCode()) + "&ua=" + encode(BaseApplication.USER_AGENT);
            if (ownSite) {
                result += "&from=android";
            }
        }
        return result;
    }

    public static boolean isOwnSite(String url) {
        if (!ObjTool.isNotNull(ApiConfig.SERVICE_HOST)) {
            return false;
        }
        String own = ApiConfig.SERVICE_HOST.trim();
        String ownHost = Uri.parse(own).getHost();
        if (ownHost == null) {
            ownHost = Uri.parse("http://" + own).getHost();
        }
        String host = Uri.parse(url.trim()).getHost();
        return host != null && ownHost != null && host.equalsIgnoreCase(ownHost);
    }

    // ------------------------------------------------------------------ content

    public static void open(Context context, ContentStruct content, String label, String wCat) {
        openContent(context, content, label, wCat, false, null);
    }

    public static void openContent(Context context, ContentStruct content, String label, String wCat) {
        openContent(context, content, label, wCat, false, null);
    }

    /** From the top gallery: isTop and the picture's position go into the view log. */
    public static void open(Context context, ContentStruct content, String label, String wCat,
                            boolean isTop, String position) {
        openContent(context, content, label, wCat, isTop, position);
    }

    /**
     * Opens a content item: by its switch_type when that is an action type, else by contenttype
     * ("3": photo set; "4", or an audio url and no video: audio page; "2", and "1" without a
     * video: article page; anything else: video page). Logs the content_view action.
     */
    public static void openContent(Context context, ContentStruct content, String label, String wCat,
                                   boolean isTop, String position) {
        if (context == null || content == null) {
            return;
        }
        logContentView(context, content, label, wCat, isTop, position);
        String switchType = content.getSwitch_type();
        if (ObjTool.isNotNull(switchType) && isActionType(switchType)) {
            String[] values = ObjTool.isNotNull(content.getSwitch_value_android())
                    ? content.getSwitchValue() : new String[0];
            doAction(context, switchType, values, content.getTitle(), false, content);
            return;
        }
        String type = content.getContenttype();
        boolean hasVideo = ObjTool.isNotNull(content.getVideourl());
        Bundle b = new Bundle();
        b.putString("catID", content.getCatid());
        b.putString("conID", content.getId());
        if (TYPE_PICS.equals(type)) {
            TranTool.toAct(context, PicsWatchGalleryActivity.class, b);
        } else if (TYPE_AUDIO.equals(type)
                || (!TYPE_TXT_IMG.equals(type) && !hasVideo && ObjTool.isNotNull(content.getAudiourl()))) {
            b.putString("title", content.getTitle());
            TranTool.toAct(context, AudioActivity.class, b);
        } else if (TYPE_TXT_IMG.equals(type) || (TYPE_ARTICLE.equals(type) && !hasVideo)) {
            b.putString("title", content.getTitle());
            b.putString("mLabel", label);
            TranTool.toAct(context, TxtImgNewActivity.class, b);
        } else {
            b.putString("conTitle", content.getTitle());
            b.putBoolean("isTopic", "1".equals(content.getIsTopic()));
            TranTool.toAct(context, VideoDBActivity.class, b);
        }
    }

    /**
     * Content named by category id, content id and contenttype (menu type "menu33"); "vod" or
     * "live" in the place of the contenttype open the video or live player.
     */
    public static void openContentByIds(Context context, String catId, String contentId, String contentType,
                                        String title) {
        ContentStruct content = new ContentStruct(catId, contentId);
        if (ACTION_VOD.equals(contentType) || ACTION_LIVE.equals(contentType)) {
            content.setSwitch_type(contentType);
        } else {
            content.setContenttype(contentType);
        }
        content.setTitle(title);
        openContent(context, content, title, "", false, null);
    }

    public static void openMenu(Context context, String catId, String contentId, String contentType,
                                String title) {
        openContentByIds(context, catId, contentId, contentType, title);
    }

    private static void logContentView(Context context, ContentStruct content, String label, String wCat,
                                       boolean isTop, String position) {
        ContentView cv = new ContentView();
        cv.setContent_id(content.getId());
        cv.setContent_title(content.getTitle());
        cv.setCat_id(content.getCatid());
        cv.setContent_type(content.getContenttype());
        cv.setSwitch_type(content.getSwitch_type());
        cv.setIs_push("0");
        cv.setView_time(String.valueOf(TimeUtil.now() / 1000));
        cv.setIstop(isTop ? 1 : 0);
        cv.setPpage(wCat);
        cv.setFromlocal(position);
        MATool.getInstance().sendActionLog(context, label, "content_view", JSONHelper.toJSON(cv));
    }

    // ------------------------------------------------------------------ comments and search

    public static void showComments(Context context, String catId, String conId, String title, boolean isTopic) {
        Bundle b = new Bundle();
        b.putString("catID", catId);
        b.putString("conID", conId);
        b.putString("conTitle", title);
        b.putBoolean("isTopic", isTopic);
        TranTool.toAct(context, CommentListActivity.class, b);
    }

    public static void open(Context context, String catId, String conId, String title, boolean isTopic) {
        showComments(context, catId, conId, title, isTopic);
    }

    public static void startSearch(Context context, String keyword) {
        Bundle b = new Bundle();
        b.putString("searchValue", keyword);
        TranTool.toAct(context, SearchResultActivity.class, b);
    }

    // ------------------------------------------------------------------ categories

    /**
     * A category with children opens as the list of its child categories, any other one as its
     * detail page with its contents.
     */
    public static void openCategory(Context context, CategoryStruct category, String label, String wCat) {
        if (context == null || category == null || !ObjTool.isNotNull(category.getCatid())) {
            AppTool.tsMsg(context, BAD_MENU);
            return;
        }
        Bundle b = new Bundle();
        b.putString("catID", category.getCatid());
        b.putString("mLabel", label);
        if (category.hasChild) {
            b.putString("catName", category.getCatname());
            TranTool.toAct(context, CatConListActivity.class, b);
        } else {
            TranTool.toAct(context, CatDetActivity.class, b);
        }
    }

    public static void open(Context context, CategoryStruct category, String label, String wCat) {
        openCategory(context, category, label, wCat);
    }

    /**
     * One row per category: the row of its contents when it has some, else its picture card.
     */
    public static void fillCategoryViews(Context context, LinearLayout container, ArrayList<CategoryStruct> categories) {
        if (context == null || container == null) {
            return;
        }
        container.removeAllViews();
        if (categories == null) {
            return;
        }
        for (CategoryStruct category : categories) {
            if (category == null) {
                continue;
            }
            if (ObjTool.isNotNull(category.getLists())) {
                CatNoImgModeView view = new CatNoImgModeView(context);
                view.setCatData(category);
                container.addView(view);
            } else {
                CatImgModeView view = new CatImgModeView(context);
                view.setCatData(category);
                container.addView(view);
            }
        }
    }

    // ------------------------------------------------------------------ menus and actions

    /** A push payload, a stored pending action or an item of a category's action menu. */
    public static void open(Context context, ActionMenuStruct action) {
        doAction(context, action);
    }

    public static void navigate(Context context, ActionMenuStruct action) {
        doAction(context, action);
    }

    public static void openAction(Context context, ActionMenuStruct action, String wCat, String label) {
        doAction(context, action);
    }

    public static void doAction(Context context, ActionMenuStruct action) {
        if (action == null) {
            return;
        }
        doAction(context, action.type, action.valueArray, action.title, false, null);
    }

    /**
     * A menu of system info (a service grid or column entry). Its type_data names the menu type
     * in type_value and its values in url (";;"-separated; catid when there is no url); a login
     * flag "1" adds the user's auth to its page. Without a menu type, the url is the page.
     */
    public static void openMenu(Context context, View anchor, Block.MenusEntity menu, String label, Bundle extras) {
        if (context == null || menu == null || menu.getType_data() == null) {
            AppTool.tsMsg(context, BAD_MENU);
            return;
        }
        TypeDataEntity data = menu.getType_data();
        String[] values = data.getValues();
        if (values == null && ObjTool.isNotNull(data.getCatid())) {
            values = new String[]{data.getCatid()};
        }
        boolean needAuth = "1".equals(data.getLogin());
        String type = menuType(data);
        if (isActionType(type)) {
            doAction(context, type, values, menu.getName(), needAuth, null);
        } else if (values != null) {
            open(context, withAuth(values[0], needAuth), menu.getName(), null, null, null);
        } else {
            AppTool.tsMsg(context, BAD_MENU);
        }
    }

    /** The first part of type_data's type_value ("" when it has none: its getter splits the raw field). */
    private static String menuType(TypeDataEntity data) {
        try {
            String[] parts = data.getType_value();
            return parts.length > 0 ? parts[0] : "";
        } catch (NullPointerException e) {
            return "";
        }
    }

    public static void open(Context context, View anchor, Block.MenusEntity menu, String label, Bundle extras) {
        openMenu(context, anchor, menu, label, extras);
    }

    /** True for the action types {@link #doAction} opens. */
    static boolean isActionType(String type) {
        if (type == null) {
            return false;
        }
        if (ACTION_APP.equals(type) || ACTION_VOD.equals(type) || ACTION_LIVE.equals(type) || "site".equals(type)) {
            return true;
        }
        if (type.startsWith("menu")) {
            try {
                Integer.parseInt(type.substring(4));
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Opens an action. The menu types open what the app's menu chains open for them; those that
     * need a sub-menu (menu2's tabs, menu5, menu8, menu9/10, menu34, site) cannot come as an
     * action and are answered with the chains' "栏目数据有误", except menu2, which opens the live
     * channel list of its catid as two of the chains do.
     */
    static void doAction(Context context, String type, String[] valueArray, String name, boolean needAuth,
                         ContentStruct content) {
        if (context == null || type == null) {
            return;
        }
        String[] values = valueArray != null ? valueArray : new String[0];
        String title = name != null ? name : "";
        String v0 = values.length > 0 ? values[0] : "";
        boolean hasValue = ObjTool.isNotNull(v0);
        Bundle b = new Bundle();

        if (ACTION_APP.equals(type)) {
            // the app is open now: nothing more to show
            return;
        } else if (ACTION_VOD.equals(type)) {
            b.putString("catID", hasValue ? v0 : content != null ? content.getCatid() : "");
            b.putString("conID", values.length > 1 ? values[1] : content != null ? content.getId() : "");
            b.putString("conTitle", title);
            b.putBoolean("isTopic", content != null && "1".equals(content.getIsTopic()));
            TranTool.toAct(context, VideoDBActivity.class, b);
        } else if (ACTION_LIVE.equals(type)) {
            LiveItemStruct live = new LiveItemStruct();
            live.catid = hasValue ? v0 : content != null ? content.getCatid() : "";
            live.id = values.length > 1 ? values[1] : content != null ? content.getId() : "";
            live.android_url = values.length > 2 ? values[2] : content != null ? content.getVideourl() : "";
            live.title = title;
            live.tvorfm = "tv";
            if (content != null) {
                live.thumb_mob = content.getThumb();
            }
            b.putSerializable("liStruct", live);
            TranTool.toAct(context, VideoZBActivity.class, b);
        } else if ("menu0".equals(type)) {
            if (!hasValue) {
                AppTool.tsMsg(context, BAD_MENU);
                return;
            }
            b.putString("title", title);
            b.putString("catId", v0);
            TranTool.toAct(context, NXJRCDActivity.class, b);
        } else if ("menu1".equals(type)) {
            b.putString("title", title);
            b.putString("catId", v0);
            TranTool.toActClearTop(context, NXJPLMActivity.class, b);
        } else if ("menu2".equals(type)) {
            if (!hasValue) {
                AppTool.tsMsg(context, BAD_MENU);
                return;
            }
            b.putString("title", title);
            b.putString("catId", v0);
            TranTool.toAct(context, NXZBActivity.class, b);
        } else if ("menu3".equals(type)) {
            if (!UserSession.isLogin()) {
                TranTool.toAct(context, LoginActivity.class);
                return;
            }
            UserInfo user = UserSession.getUser();
            if (user != null && user.isMobile_checked()) {
                b.putString("title", title);
                TranTool.toAct(context, NXShakeActivity.class, b);
            } else {
                AppTool.tsMsg(context, "亲,需要认证才能玩“摇橙乐”");
                TranTool.toAct(context, AuthenticationPhoneActivity.class);
            }
        } else if ("menu4".equals(type)) {
            if (!hasValue) {
                AppTool.tsMsg(context, BAD_MENU);
                return;
            }
            open(context, withAuth(v0, needAuth), title, null, null, null);
        } else if ("menu6".equals(type)) {
            if (!hasValue) {
                AppTool.tsMsg(context, BAD_MENU);
                return;
            }
            b.putString("catId", v0);
            b.putString("title", title);
            TranTool.toAct(context, UHActivity.class, b);
        } else if ("menu7".equals(type)) {
            if (values.length >= 2) {
                b.putString("keyWordCatId", values[0]);
                b.putString("keyWordContendId", values[1]);
            }
            b.putString("title", title);
            TranTool.toAct(context, SearchValueActivity.class, b);
        } else if ("menu11".equals(type) || "menu12".equals(type) || "menu21".equals(type)
                || "menu28".equals(type) || "menu35".equals(type)) {
            if (hasValue) {
                b.putString("catId", v0);
            } else if ("menu28".equals(type) || "menu35".equals(type)) {
                AppTool.tsMsg(context, BAD_MENU);
                return;
            }
            b.putString("title", title);
            Class<?> target = "menu11".equals(type) ? JTActivityFirst.class
                    : "menu12".equals(type) ? ZhuanLanActivity.class
                    : "menu21".equals(type) ? TestActivity.class
                    : "menu28".equals(type) ? AudioLiveListActivity.class
                    : RecommendActivity.class;
            TranTool.toAct(context, target, b);
        } else if ("menu20".equals(type)) {
            b.putString("title", title);
            TranTool.toAct(context, NXCZGActivity.class, b);
        } else if ("menu24".equals(type)) {
            if (!hasValue) {
                AppTool.tsMsg(context, BAD_MENU);
                return;
            }
            // the dialler shows the number; the user places the call there
            Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v0));
            if (!(context instanceof Activity)) {
                dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(dial);
            } catch (ActivityNotFoundException e) {
                AppTool.tsMsg(context, v0);
            }
        } else if ("menu25".equals(type)) {
            TranTool.toAct(context, DizhenYujingListAct.class);
        } else if ("menu29".equals(type)) {
            TranTool.toAct(context, NXPeopleActivity.class);
        } else if ("menu30".equals(type) || "menu31".equals(type) || "menu32".equals(type)) {
            b.putString("type", "menu30".equals(type) ? BmResultStruct.TYPE_WATER
                    : "menu31".equals(type) ? BmResultStruct.TYPE_ELEC : BmResultStruct.TYPE_GAS);
            b.putSerializable("menu", new LeftMenu(title, "", type, join(values), null, false, false, false));
            TranTool.toAct(context, NXPeopleQueryActivity.class, b);
        } else if ("menu33".equals(type)) {
            if (values.length < 3) {
                AppTool.tsMsg(context, "菜单数据有误");
                return;
            }
            openContentByIds(context, values[0], values[1], values[2], title);
        } else if ("menu100".equals(type)) {
            if (context instanceof Activity) {
                new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(join(values))
                        .setPositiveButton("确定", null).show();
            } else {
                AppTool.tlMsg(context, join(values));
            }
        } else if ("menu5".equals(type) || "menu8".equals(type) || "menu9".equals(type) || "menu10".equals(type)
                || "menu34".equals(type) || "site".equals(type)) {
            AppTool.tsMsg(context, BAD_MENU);
        } else {
            AppTool.tlMsg(context, UNSUPPORTED);
        }
    }

    private static String join(String[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(";;");
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ checks and the rest

    /** True when logged in; otherwise opens the login screen with a prompt. */
    public static boolean checkLogin(Context context) {
        if (UserSession.isLoggedIn()) {
            return true;
        }
        TranTool.toAct(context, LoginActivity.class);
        AppTool.tsMsg(context, "请先登录");
        return false;
    }

    /** True when a network is connected; otherwise says so. */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null && PhoneUtil.isNetAvaiable(context)) {
            return true;
        }
        AppTool.tsMsg(context, "网络不可用，请检查网络设置");
        return false;
    }

    /** A screen resumed to the front reloads its local list unless it is closing. */
    public static boolean isReloadNeeded(Context context) {
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    /** The confirm button of a bill query result: the result is read, the screen closes. */
    public static void navigate(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Tap hooks of the popups' buttons, given the raw screen point of the tap. The buttons show
     * their own pressed state, so nothing more is drawn here.
     */
    public static void navigate(Context context, float x, float y) {
    }

    public static void handleClick(Context context, float x, float y) {
    }

    public static void handlePopupClick(Context context, float x, float y) {
    }

    public static void showClickEffect(Context context, float x, float y) {
    }

    /** Back on the splash screen leaves the app. */
    public static void exitOnBack(Context context) {
        ExitApplication.getInstance().exit();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Back at the root of the main screen: asks, then leaves the app. */
    public static void exitApp(Context context) {
        if (context instanceof Activity) {
            AppTool.exitApk((Activity) context);
        } else {
            ExitApplication.getInstance().exit();
        }
    }

    /** No network at start: says so and opens the system's network settings. */
    public static void openNetSettings(Context context) {
        if (context == null) {
            return;
        }
        AppTool.tlMsg(context, "网络不可用，请设置网络");
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(intent.getFlags()));
        }
    }

    /** Fades a view out over the given milliseconds (the caller then sets it GONE). */
    public static void hideView(View view, int durationMs) {
        if (view == null) {
            return;
        }
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(durationMs);
        view.startAnimation(fade);
    }

    private static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
