/*
 * Posts a JSON body to the live-list path and turns the answer's data.lists into LiveStruct groups
 * with Gson, passing them to setAnswer. Every failure becomes the default error message.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.LiveStruct;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ocean.net.NetCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The live channels of a live category, grouped (TV first, then radio):
 * execute(catId, typeValue), typeValue may be null. The callback gets an ArrayList of
 * LiveStruct, or the error message.
 */
public class LiveDataTask extends BaseNetTask {

    public LiveDataTask(NetCallBack callBack) {
        netCallBack = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject body = new JSONObject();
            // A null category id is sent as an empty catid, not as the text "null" that
            // String.valueOf would give.
            body.put("catid", params[0] == null ? "" : String.valueOf(params[0]));
            // typeValue is added only when a second, non-null argument is given, so otherwise the
            // body has no such field at all.
            if (params.length > 1 && params[1] != null) {
                body.put("typeValue", String.valueOf(params[1]));
            }
            JSONObject answer = postJson(ApiConfig.LIVE_LIST_PATH, body);
            JSONObject data = answer.optJSONObject("data");
            JSONArray lists = data == null ? null : data.optJSONArray("lists");
            // A missing data object or lists array gives an empty list rather than null, so the
            // callback can iterate without a check.
            ArrayList<LiveStruct> groups = lists == null ? new ArrayList<LiveStruct>()
                    : new Gson().<ArrayList<LiveStruct>>fromJson(lists.toString(), new TypeToken<ArrayList<LiveStruct>>() {
                    }.getType());
            setAnswer(answer, groups);
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
