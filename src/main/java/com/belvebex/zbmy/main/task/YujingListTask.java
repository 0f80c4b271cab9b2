/*
 * Loads one page of warning contents by posting a JSON body to the content list path, then maps
 * the answer's data.lists into ContentStruct objects with Gson. A missing data object or lists
 * array gives an empty list. Any exception, including fewer than four arguments, reports the
 * default error message.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ocean.net.NetCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the earthquake warnings: execute(catid, page, order, pagesize) on the content list.
 * The callback gets an ArrayList of ContentStruct, or the error message.
 */
public class YujingListTask extends BaseNetTask {

    public YujingListTask(NetCallBack callBack) {
        netCallBack = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject body = new JSONObject();
            body.put("catid", String.valueOf(params[0]));
            // Only catid is turned into text; page, order and pagesize go into the body as the
            // objects given, so an Integer stays a JSON number.
            body.put("page", params[1]);
            body.put("order", params[2]);
            body.put("pagesize", params[3]);
            JSONObject answer = postJson(ApiConfig.CONTENT_LIST_PATH, body);
            JSONObject data = answer.optJSONObject("data");
            JSONArray lists = data == null ? null : data.optJSONArray("lists");
            List<ContentStruct> contents = lists == null ? new ArrayList<ContentStruct>()
                    : new Gson().<List<ContentStruct>>fromJson(lists.toString(), new TypeToken<ArrayList<ContentStruct>>() {
                    }.getType());
            setAnswer(answer, contents);
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
