/*
 * Fetches system info and the menu list from ApiConfig.mainUrl into the app's cache directory, and
 * collects the name field of Gson JSON items so tests can compare seeded data with what screens
 * show.
 */
package com.belvebex.zbmy.main.other;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.task.MenuParser;
import com.google.gson.JsonElement;
import com.ocean.util.FileTool;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the other area's tests. */
final class OtherScreens {

    private OtherScreens() {
    }

    /** keeps the stand-in's system info and menus where the splash screen leaves them */
    static void cacheStartData() throws Exception {
        FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR + "sys",
                NetConUtil.sendGetRequest(ApiConfig.mainUrl + ApiConfig.SYSTEM_INFO_PATH));
        // The menus response is parsed with org.json and only its data.lists array is written, so
        // a body without either key throws and fails the caller.
        JSONObject menus = new JSONObject(NetConUtil.sendGetRequest(ApiConfig.mainUrl + ApiConfig.MENU_LIST_PATH));
        FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR + MenuParser.CACHE_NAME,
                menus.getJSONObject("data").getJSONArray("lists").toString());
    }

    /** the "name" of each item */
    static List<String> names(Iterable<? extends JsonElement> items) {
        List<String> names = new ArrayList<String>();
        for (JsonElement item : items) {
            // Keeps the items' order; an item without a string name throws.
            names.add(item.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }
}
