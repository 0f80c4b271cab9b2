/*
 * Fetches a channel's programme guide with one GET carrying the guide id, then turns the answer's
 * data.lists array into PlayBillStruct objects through Gson. An answer without data or lists
 * yields an empty list rather than an error. Any exception, such as a missing first argument or a
 * malformed array, falls into the catch and reports the default error message.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.PlayBillStruct;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ocean.net.NetCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A channel's programme guide, one PlayBillStruct per day: execute(playBillId). The callback gets
 * an ArrayList of PlayBillStruct, or the error message.
 */
public class PlayBillLoader extends BaseNetTask {

    public PlayBillLoader(NetCallBack callBack) {
        netCallBack = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("id", String.valueOf(params[0]));
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.PLAYBILL_PATH, query);
            JSONObject data = answer.optJSONObject("data");
            JSONArray lists = data == null ? null : data.optJSONArray("lists");
            // The anonymous TypeToken subclass keeps the element type at run time, so Gson builds
            // PlayBillStruct items instead of generic maps.
            ArrayList<PlayBillStruct> days = lists == null ? new ArrayList<PlayBillStruct>()
                    : new Gson().<ArrayList<PlayBillStruct>>fromJson(lists.toString(), new TypeToken<ArrayList<PlayBillStruct>>() {
                    }.getType());
            setAnswer(answer, days);
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
