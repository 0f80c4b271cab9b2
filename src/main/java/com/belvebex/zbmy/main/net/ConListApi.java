package com.belvebex.zbmy.main.net;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.AdImageEntity;
import com.belvebex.zbmy.main.model.ConListEntity;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * System info, the start-up ad, content lists and search. System info and the ad come from the
 * main server; lists and search from the content server (ApiConfig.BASE_URL).
 */
public class ConListApi extends BaseApi {
    private static ConListApi instance;

    public static synchronized ConListApi getInstance() {
        if (instance == null) {
            instance = new ConListApi();
        }
        return instance;
    }

    /** blocks and menus of the screens, the servers, the log server and the server clock */
    public void fetchSystemInfo(ResultCallback<SingleResult<SystemInfoNew>> callback) {
        get(ApiConfig.mainUrl, ApiConfig.SYSTEM_INFO_PATH, null, callback);
    }

    public void requestSystemInfo(ResultCallback<SingleResult<SystemInfoNew>> callback) {
        fetchSystemInfo(callback);
    }

    public void fetchAdImage(ResultCallback<AdImageEntity> callback) {
        get(ApiConfig.mainUrl, ApiConfig.START_AD_PATH, null, callback);
    }

    /** sortType: one of AppConfig.SEARCH_SORT_TYPES */
    public void search(String keyword, String sortType, int page, ResultCallback<SingleResult<ConListEntity>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyword", keyword);
        params.put("sort", sortType);
        params.put("page", String.valueOf(page));
        get(ApiConfig.BASE_URL, ApiConfig.SEARCH_PATH, params, callback);
    }

    /**
     * One page of a category's contents. order: "n" newest first, or AppConfig.CONTENT_TYPES[0]
     * for the banner items; typeValue names a county's list, blank for none.
     */
    public void getConList(String typeValue, String catId, int page, int pageSize, String order,
                           ResultCallback<SingleResult<ConListEntity>> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("catid", catId);
            json.put("page", page);
            json.put("pagesize", pageSize);
            json.put("order", order);
            if (typeValue != null && typeValue.trim().length() > 0) {
                json.put("typeValue", typeValue.trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postJson(ApiConfig.BASE_URL, ApiConfig.CONTENT_LIST_PATH, json, callback);
    }

    public void getConList(String catId, int page, int pageSize, ResultCallback<SingleResult<ConListEntity>> callback) {
        getConList(null, catId, page, pageSize, "n", callback);
    }

    public void loadConList(String typeValue, String catId, int page, int pageSize, String order,
                            ResultCallback<SingleResult<ConListEntity>> callback) {
        getConList(typeValue, catId, page, pageSize, order, callback);
    }

    public void load(String typeValue, String catId, int page, int pageSize, String order,
                     ResultCallback<SingleResult<ConListEntity>> callback) {
        getConList(typeValue, catId, page, pageSize, order, callback);
    }

    public void request(String typeValue, String catId, int page, int pageSize, String order,
                        ResultCallback<SingleResult<ConListEntity>> callback) {
        getConList(typeValue, catId, page, pageSize, order, callback);
    }

    /** a list addressed by its uuid instead of a category; each call gives the next batch */
    public void getUuidConList(String uuid, String extra, ResultCallback<SingleResult<ConListEntity>> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("uuid", uuid);
            if (extra != null && extra.length() > 0) {
                json.put("extra", extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postJson(ApiConfig.BASE_URL, ApiConfig.CONTENT_LIST_PATH, json, callback);
    }
}
