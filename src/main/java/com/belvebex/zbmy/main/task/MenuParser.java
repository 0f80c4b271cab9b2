package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ocean.net.NetCallBack;
import com.ocean.util.FileTool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the side menus (LeftMenu list) from the server and keeps them in the cache file "meuns"
 * that the menu screens read back with parseMenuList. The callback gets the list.
 */
public class MenuParser extends BaseNetTask {
    /** the menu cache file in AppConfig.CACHE_DIR */
    public static final String CACHE_NAME = "meuns";

    public MenuParser() {
    }

    public MenuParser(NetCallBack callBack) {
        netCallBack = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject answer = get(ApiConfig.mainUrl, ApiConfig.MENU_LIST_PATH, null);
            JSONArray lists = answer.optJSONObject("data") == null ? null : answer.optJSONObject("data").optJSONArray("lists");
            if (lists != null) {
                FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR + CACHE_NAME, lists.toString());
                setAnswer(answer, parseMenuList(lists.toString()));
            } else {
                setAnswer(answer, null);
            }
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }

    /** the menus of a JSON array of LeftMenu; an empty list for text that is not one */
    public List<LeftMenu> parseMenuList(String json) {
        try {
            List<LeftMenu> menus = new Gson().fromJson(json, new TypeToken<ArrayList<LeftMenu>>() {
            }.getType());
            return menus == null ? new ArrayList<LeftMenu>() : menus;
        } catch (Exception e) {
            return new ArrayList<LeftMenu>();
        }
    }

    public List<LeftMenu> parseMenus(String json) {
        return parseMenuList(json);
    }
}
