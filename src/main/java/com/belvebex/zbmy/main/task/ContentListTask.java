package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.Pagebar;
import com.belvebex.zbmy.main.util.time.CacheTimeHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ocean.net.NetCallBack;
import com.ocean.util.FileTool;
import com.ocean.util.NetConUtil;
import com.ocean.util.ObjTool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of a category's contents: {@code execute(catId, page, order, pageSize[, typeValue])}
 * gives an {@code ArrayList<ContentStruct>}; order "n" is newest first and
 * {@code AppConfig.CONTENT_TYPES[0]} the banner items. The first page of a plain list is kept in
 * the cache file {@code AppConfig.CACHE_DIR + catId} (with its time in CacheTimeHelper), which
 * the lists show first and read back through {@link #parseList}.
 */
public class ContentListTask extends BaseNetTask {

    /** for parsing a cached answer only */
    public ContentListTask() {
    }

    public ContentListTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            String catId = String.valueOf(params[0]);
            String page = params.length > 1 ? String.valueOf(params[1]) : "1";
            String order = params.length > 2 ? String.valueOf(params[2]) : "n";
            JSONObject body = new JSONObject();
            body.put("catid", catId);
            body.put("page", page);
            body.put("order", order);
            body.put("pagesize", params.length > 3 ? String.valueOf(params[3]) : "20");
            if (params.length > 4 && ObjTool.isNotNull(params[4])) {
                body.put("typeValue", params[4].toString());
            }
            String answer = NetConUtil.sendPostRequestByJson(ApiConfig.BASE_URL + ApiConfig.CONTENT_LIST_PATH,
                    ApiConfig.buildRequestParams(body));
            JSONObject json = new JSONObject(answer);
            if (json.optInt("result") == 1 && "1".equals(page) && !AppConfig.CONTENT_TYPES[0].equals(order)) {
                FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR + catId, answer);
                CacheTimeHelper.setCacheTime(catId, System.currentTimeMillis());
            }
            setAnswer(json, parse(json));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }

    /** the contents of an answer (a cached one too); empty when there are none or it is unreadable */
    public ArrayList<ContentStruct> parseList(String json) {
        try {
            return ObjTool.isNotNull(json) ? parse(new JSONObject(json)) : new ArrayList<ContentStruct>();
        } catch (Exception e) {
            return new ArrayList<ContentStruct>();
        }
    }

    /** the paging of the cached first page of a category, or null */
    public Pagebar getPagebar(String catId) {
        try {
            String json = FileTool.readFile(AppConfig.CACHE_DIR + catId);
            JSONObject bar = ObjTool.isNotNull(json) ? new JSONObject(json).optJSONObject("pagebar") : null;
            return bar == null ? null : new Gson().fromJson(bar.toString(), Pagebar.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** the items of {"data":{"lists":[...]}} */
    static ArrayList<ContentStruct> parse(JSONObject answer) {
        JSONObject data = answer.optJSONObject("data");
        JSONArray lists = data == null ? null : data.optJSONArray("lists");
        if (lists == null) {
            return new ArrayList<ContentStruct>();
        }
        return new Gson().fromJson(lists.toString(), new TypeToken<ArrayList<ContentStruct>>() {
        }.getType());
    }
}
