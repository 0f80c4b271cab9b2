/*
 * Fetches one county site's menu grid from the main URL, choosing the site by the typeValue fixed
 * at construction. The answer's data.lists becomes a List of LeftMenu through Gson.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ocean.net.NetCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the menu grid of one county site (the typeValue, e.g. "zizhou"). The callback gets the
 * List of LeftMenu, or the server's message as a String.
 */
public class LoadMenusTask extends BaseNetTask {
    /**
     * This is sent as the xsite query value on every run; the arguments given to execute are
     * ignored.
     */
    private final String typeValue;

    public LoadMenusTask(NetCallBack callBack, String typeValue) {
        netCallBack = callBack;
        this.typeValue = typeValue;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("xsite", typeValue);
            JSONObject answer = get(ApiConfig.mainUrl, ApiConfig.COUNTY_MENUS_PATH, query);
            JSONObject data = answer.optJSONObject("data");
            JSONArray lists = data == null ? null : data.optJSONArray("lists");
            // When data or its lists array is absent, the callback still gets an empty list. A
            // malformed array makes Gson throw, which ends in the error branch with the default
            // message.
            List<LeftMenu> menus = lists == null ? new ArrayList<LeftMenu>()
                    : new Gson().<List<LeftMenu>>fromJson(lists.toString(), new TypeToken<ArrayList<LeftMenu>>() {
                    }.getType());
            setAnswer(answer, menus);
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
