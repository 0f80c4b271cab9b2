/*
 * Runs a map cloud search GET against ApiConfig.mainUrl and turns the places returned into
 * BaiDuPointInfo objects; subclasses only build the query map and call search from doInBackground.
 * Success here means a status field of 0 rather than a result of 1, so status and result are set
 * directly instead of through setAnswer.
 */
package com.belvebex.zbmy.main.task;

import com.baidu.mapapi.model.LatLng;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.BaiDuPointInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the two cloud searches share: the answer is {"status":0,"contents":[{title, address,
 * location:[lng, lat]}, ...]}, any other status is an error with a "message".
 */
abstract class CloudSearchTask extends BaseNetTask {

    protected Object search(String path, Map<String, String> query) {
        try {
            JSONObject answer = get(ApiConfig.mainUrl, path, query);
            // A missing status counts as -1, so it is treated as an error.
            if (answer.optInt("status", -1) != 0) {
                status = statusError;
                result = answer.optString("message", defaultErrorMessage);
                return result;
            }
            List<BaiDuPointInfo> points = new ArrayList<BaiDuPointInfo>();
            JSONArray contents = answer.optJSONArray("contents");
            // A missing contents array gives an empty list that is still reported as success.
            for (int i = 0; contents != null && i < contents.length(); i++) {
                JSONObject item = contents.getJSONObject(i);
                // getJSONArray and getDouble throw on an item without a usable location, which
                // sends the whole search to the catch and discards the points already read.
                JSONArray location = item.getJSONArray("location");
                BaiDuPointInfo point = new BaiDuPointInfo();
                point.title = item.optString("title");
                point.address = item.optString("address");
                // The location array is [lng, lat] while LatLng takes latitude first, so [104.06,
                // 30.67] becomes LatLng(30.67, 104.06).
                point.location = new LatLng(location.getDouble(1), location.getDouble(0));
                points.add(point);
            }
            status = statusSuccess;
            result = points;
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }

    /** the parameter at index as text; null (left out of the request) when absent */
    protected static String text(Object[] params, int index) {
        return params.length > index && params[index] != null ? String.valueOf(params[index]) : null;
    }
}
