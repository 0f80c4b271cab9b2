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
