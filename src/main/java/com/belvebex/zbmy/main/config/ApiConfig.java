package com.belvebex.zbmy.main.config;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.zizhou.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

/**
 * Addresses of the station's servers. The main server comes from the "server_url" setting
 * (res/values/config.xml); system info then names the content, account and forum servers and
 * the analytics log server, and the URLs below are rebuilt from them.
 */
public class ApiConfig {
    /** paths of the server's endpoints */
    public static final String CONTENT_LIST_PATH = "/api/content/list";
    public static final String CATEGORY_LIST_PATH = "/api/category/list";
    public static final String CONTENT_DETAIL_PATH = "/api/content/detail";
    public static final String SEARCH_PATH = "/api/content/search";
    public static final String UPLOAD_VOICE_PATH = "/api/upload/voice";
    public static final String UPLOAD_IMAGE_PATH = "/api/upload/image";
    public static final String BBS_UPLOAD_PIC_PATH = "/upload/upload_pic";
    public static final String BBS_UPLOAD_VIDEO_PATH = "/upload/upload_video";
    public static final String INNER_WEB_PATH = "/web/inner";
    // (paths of each area follow, one block per area)
    // web area: the forum page (the root of servers.bbs; INNER_WEB_PATH shows it too), the forum sign-on (on USER_URL), uploaded forum files
    public static final String BBS_PAGE_PATH = "/";
    public static final String BBS_AUTH_PATH = "/api/bbs/auth";
    public static final String BBS_FILE_PATH = "/upload/file";
    // other area: announcements, the "guess you like" list of a device
    public static final String ANNOUNCEMENT_PATH = "/api/content/announcement";
    public static final String INTEREST_LIST_PATH = "/api/content/interest";
    // news: fixed pages by category, category detail, related and recommended lists, hits, likes, comments, favourites, play bookmarks
    public static final String NEWS_PAGE_PATH = "/api/news/page";
    public static final String CATEGORY_DETAIL_PATH = "/api/category/detail";
    public static final String RELATED_PATH = "/api/content/related";
    public static final String RECOMMEND_PATH = "/api/content/recommend";
    public static final String HITS_PATH = "/api/content/hits";
    public static final String LIKE_PATH = "/api/content/like";
    public static final String COMMENT_LIST_PATH = "/api/comment/list";
    public static final String COMMENT_SEND_PATH = "/api/comment/send";
    public static final String FAVORITE_ADD_PATH = "/api/favorite/add";
    public static final String FAVORITE_CANCEL_PATH = "/api/favorite/cancel";
    public static final String BOOKMARK_ADD_PATH = "/api/bookmark/add";
    // account area: accounts, codes, password, phone, profile, sign-in, favourites/bookmarks, addresses, update (on USER_URL)
    public static final String LOGIN_PATH = "/api/account/login";
    public static final String THIRD_LOGIN_PATH = "/api/account/login/third";
    public static final String CAPTCHA_PATH = "/api/account/captcha";
    public static final String SMS_CODE_PATH = "/api/account/sms";
    public static final String REGISTER_PATH = "/api/account/register";
    public static final String RESET_PASSWORD_PATH = "/api/account/password/reset";
    public static final String MODIFY_PASSWORD_PATH = "/api/account/password/modify";
    public static final String BIND_MOBILE_PATH = "/api/account/mobile/bind";
    public static final String MODIFY_USERNAME_PATH = "/api/account/username";
    public static final String AVATAR_UPLOAD_PATH = "/api/account/avatar";
    public static final String SIGN_IN_CHECK_PATH = "/api/account/signin/check";
    public static final String SIGN_IN_PATH = "/api/account/signin";
    public static final String FAVORITE_LIST_PATH = "/api/account/favorites";
    public static final String BOOKMARK_LIST_PATH = "/api/account/bookmarks";
    public static final String BOOKMARK_DELETE_PATH = "/api/account/bookmark/delete";
    public static final String ADDRESS_LIST_PATH = "/api/account/address/list";
    public static final String ADDRESS_ADD_PATH = "/api/account/address/add";
    public static final String UPDATE_PATH = "/api/app/update";
    // radio: stations with their programme days, listeners, replay address, interaction messages and notices
    public static final String RADIO_LIST_PATH = "/api/radio/list";
    public static final String RADIO_ONLINE_PATH = "/api/radio/online";
    public static final String RADIO_REPLAY_PATH = "/api/radio/replay";
    public static final String RADIO_MESSAGES_PATH = "/api/radio/messages";
    public static final String RADIO_MESSAGE_SEND_PATH = "/api/radio/message/send";
    public static final String RADIO_NOTICES_PATH = "/api/radio/notices";
    // video area: live channels, playbills by day, stream address resolution
    public static final String LIVE_LIST_PATH = "/api/live/list";
    public static final String PLAYBILL_PATH = "/api/live/playbill";
    public static final String PLAY_URL_PATH = "/api/live/playurl";
    // shop area: shake game, rooms, leaderboard, exchange shop, prizes, addresses (all on BASE_URL)
    public static final String SHAKE_PATH = "/api/shop/shake";
    public static final String SHAKE_LOG_PATH = "/api/shop/shake/log";
    public static final String SHAKE_SOUND_PATH = "/api/shop/sound";
    public static final String SHAKE_NOTICE_PATH = "/api/shop/notice";
    public static final String SHAKE_USER_PATH = "/api/shop/user";
    public static final String SHAKE_CHANNELS_PATH = "/api/shop/channels";
    public static final String ROOM_INFO_PATH = "/api/shop/room";
    public static final String ROOM_VERIFY_PATH = "/api/shop/room/verify";
    public static final String RANK_LIST_PATH = "/api/shop/rank";
    public static final String COMMODITY_LIST_PATH = "/api/shop/commodity/list";
    public static final String COMMODITY_DETAIL_PATH = "/api/shop/commodity/detail";
    public static final String EXCHANGE_PATH = "/api/shop/exchange";
    public static final String AWARD_DONE_PATH = "/api/shop/award/done";
    public static final String AWARD_UNDONE_PATH = "/api/shop/award/undone";
    public static final String AWARD_CLAIM_PATH = "/api/shop/award/claim";
    public static final String SHOP_ADDRESS_LIST_PATH = "/api/shop/address/list";
    // county area: county menus and sites, bill query, weather, the map's cloud search (on mainUrl)
    public static final String COUNTY_MENUS_PATH = "/api/county/menus";
    public static final String COUNTY_SITE_PATH = "/api/county/site";
    public static final String BILL_QUERY_PATH = "/api/county/bill";
    public static final String WEATHER_PATH = "/api/weather/now";
    public static final String WEATHER_FORECAST_PATH = "/api/weather/forecast";
    public static final String LBS_NEARBY_PATH = "/lbs/geosearch/v3/nearby";
    public static final String LBS_LOCAL_PATH = "/lbs/geosearch/v3/local";
    // start area: system info, start-up ad, menus
    public static final String SYSTEM_INFO_PATH = "/api/system/info";
    public static final String START_AD_PATH = "/api/ad/start";
    public static final String MENU_LIST_PATH = "/api/menu/list";

    /** the main server, from the setting */
    public static String mainUrl = CustomApplication.getAppContext().getString(R.string.server_url);
    /** content server named by system info ("santai"), and the one the other main screen names ("mob") */
    public static String santaiUrl;
    public static String mobServer;
    public static String userUrl;
    public static String bbsUrl;
    /** data server and site of a county, while one is open */
    public static String dataUrl;
    private static String xsite;

    /** the base of content requests, and the rest, rebuilt by initConfig */
    public static String BASE_URL;
    public static String USER_URL;
    public static String imageUploadUrl;
    public static String videoUploadUrl;
    public static String uploadImageUrl;
    public static String UPLOAD_VOICE;
    public static String innerWebUrl;
    /** links that contain this are the station's own and get the user's auth code */
    public static String SERVICE_HOST;

    /** the analytics log server, from system info */
    public static String serverIp;
    public static int serverPort;

    static {
        initConfig();
    }

    public static void initConfig() {
        BASE_URL = first(dataUrl, santaiUrl, mobServer, mainUrl);
        USER_URL = first(userUrl, mainUrl);
        String bbs = first(bbsUrl, mainUrl);
        imageUploadUrl = bbs + BBS_UPLOAD_PIC_PATH;
        videoUploadUrl = bbs + BBS_UPLOAD_VIDEO_PATH;
        uploadImageUrl = BASE_URL + UPLOAD_IMAGE_PATH;
        UPLOAD_VOICE = BASE_URL + UPLOAD_VOICE_PATH;
        innerWebUrl = mainUrl + INNER_WEB_PATH;
        SERVICE_HOST = URI.create(mainUrl).getAuthority();
    }

    public static void applyMainUrl(String url) {
        if (url != null && url.trim().length() > 0) {
            mainUrl = url.trim();
        }
        initConfig();
    }

    public static void applyUserUrl(String url) {
        userUrl = url;
        initConfig();
    }

    /** a county site chosen on the county page: its requests carry the site */
    public static void updateXsite(String site) {
        xsite = site;
        initConfig();
    }

    /** back from a county: its data server and site are dropped */
    public static void reset() {
        dataUrl = null;
        xsite = null;
        initConfig();
    }

    /** the JSON body of a list request, with the county site when one is chosen */
    public static String buildRequestParams(JSONObject json) {
        if (xsite != null && xsite.length() > 0) {
            try {
                json.put("xsite", xsite);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    private static String first(String... urls) {
        for (String url : urls) {
            if (url != null && url.trim().length() > 0) {
                return url.trim();
            }
        }
        return "";
    }
}
