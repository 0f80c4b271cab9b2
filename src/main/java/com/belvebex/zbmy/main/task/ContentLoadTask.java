package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.util.parser.ContentParser;
import com.belvebex.zbmy.main.util.time.CacheTimeHelper;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.ocean.net.NetCallBack;
import com.ocean.util.FileTool;
import com.ocean.util.NetConUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of a category's contents, newest first: execute(page, pageSize, catId). The callback
 * gets an ArrayList of ContentStruct, or the error message. Page 1 is also kept as the
 * category's cache file (AppConfig.CACHE_DIR + catId), which {@link #parseContents} reads back.
 */
public class ContentLoadTask extends BaseNetTask {

    /** only for {@link #parseContents}; a task made this way reports to nobody */
    public ContentLoadTask() {
    }

    public ContentLoadTask(NetCallBack callBack) {
        netCallBack = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            String catId = String.valueOf(params[2]);
            JSONObject body = new JSONObject();
            body.put("catid", catId);
            body.put("page", params[0]);
            body.put("pagesize", params[1]);
            body.put("order", "n");
            String text = NetConUtil.sendPostRequestByJson(
                    ApiConfig.BASE_URL + ApiConfig.CONTENT_LIST_PATH, ApiConfig.buildRequestParams(body));
            JSONObject answer = new JSONObject(text);
            ArrayList<ContentStruct> contents = parseContents(text);
            setAnswer(answer, contents);
            if (status == statusSuccess && "1".equals(String.valueOf(params[0]))) {
                FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR + catId, text);
                CacheTimeHelper.setCacheTime(catId, TimeUtil.getCurrentTime());
            }
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }

    /**
     * The items of a content list answer (or of its cache file): the "lists" of its "data", of
     * the object itself, or a bare array. Null when the text is no such list.
     */
    public ArrayList<ContentStruct> parseContents(String text) {
        try {
            String trimmed = text.trim();
            JSONArray lists;
            if (trimmed.startsWith("[")) {
                lists = new JSONArray(trimmed);
            } else {
                JSONObject object = new JSONObject(trimmed);
                JSONObject data = object.optJSONObject("data");
                lists = data != null ? data.optJSONArray("lists") : object.optJSONArray("lists");
            }
            return lists == null ? null : ContentParser.parseContentList(lists);
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }
}
