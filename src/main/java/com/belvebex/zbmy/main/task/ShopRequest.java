package com.belvebex.zbmy.main.task;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers shared by the shake, shop and prize tasks: the request parameters from the execute()
 * arguments, and the answer's data parsed into the models.
 */
public class ShopRequest {
    static final Gson GSON = new Gson();

    private ShopRequest() {
    }

    /** the i-th execute() argument as text ("" when absent or null) */
    public static String arg(Object[] params, int i) {
        return params != null && params.length > i && params[i] != null ? String.valueOf(params[i]) : "";
    }

    /** names and values in pairs: params("userid", id, "page", "1") */
    public static Map<String, String> params(String... namesAndValues) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            map.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    /** the answer's "data" object as T; null when there is none */
    public static <T> T data(JSONObject answer, Class<T> type) {
        JSONObject data = answer.optJSONObject("data");
        return data == null ? null : GSON.fromJson(data.toString(), type);
    }

    /** the items of the answer's "data.lists" as T (empty when there are none) */
    public static <T> ArrayList<T> list(JSONObject answer, Class<T> type) {
        ArrayList<T> items = new ArrayList<T>();
        JSONObject data = answer.optJSONObject("data");
        if (data != null && data.optJSONArray("lists") != null) {
            JsonArray array = JsonParser.parseString(data.optJSONArray("lists").toString()).getAsJsonArray();
            for (JsonElement e : array) {
                items.add(GSON.fromJson(e, type));
            }
        }
        return items;
    }
}
