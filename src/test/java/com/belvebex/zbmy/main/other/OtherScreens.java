package com.belvebex.zbmy.main.other;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.task.MenuParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ocean.util.FileTool;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StationServer;

/** Helpers of the other area's tests. */
final class OtherScreens {

    private OtherScreens() {
    }

    /** StandIn.waitFor, for Main2ScreenTest until it is replaced */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        StandIn.waitFor(condition);
    }

    /** keeps the stand-in's system info and menus where the splash screen leaves them */
    static void cacheStartData() throws Exception {
        FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR + "sys",
                NetConUtil.sendGetRequest(ApiConfig.mainUrl + ApiConfig.SYSTEM_INFO_PATH));
        JSONObject menus = new JSONObject(NetConUtil.sendGetRequest(ApiConfig.mainUrl + ApiConfig.MENU_LIST_PATH));
        FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR + MenuParser.CACHE_NAME,
                menus.getJSONObject("data").getJSONArray("lists").toString());
    }

    /** the data of the server's system info */
    static JsonObject systemInfo() throws Exception {
        JSONObject info = new JSONObject(NetConUtil.sendGetRequest(ApiConfig.mainUrl + ApiConfig.SYSTEM_INFO_PATH));
        return StationServer.GSON.fromJson(info.getJSONObject("data").toString(), JsonObject.class);
    }

    /** the block of the server's system info with this id */
    static JsonObject block(String id) throws Exception {
        for (JsonElement b : systemInfo().getAsJsonArray("blocks")) {
            if (id.equals(b.getAsJsonObject().get("block_id").getAsString())) {
                return b.getAsJsonObject();
            }
        }
        throw new AssertionError("no block " + id);
    }

    /** the first block of the server's system info */
    static JsonObject firstBlock() throws Exception {
        return systemInfo().getAsJsonArray("blocks").get(0).getAsJsonObject();
    }

    /** the "name" of each item */
    static List<String> names(Iterable<? extends JsonElement> items) {
        List<String> names = new ArrayList<String>();
        for (JsonElement item : items) {
            names.add(item.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }
}
