package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.ocean.net.NetCallBack;
import com.ocean.util.ObjTool;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the recommended contents: {@code execute(type, page)} gives a
 * {@code List<ContentStruct>} (20 a page).
 */
public class ContentRecommendLoader extends BaseNetTask {

    /** for parsing a cached answer only */
    public ContentRecommendLoader() {
    }

    public ContentRecommendLoader(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("type", String.valueOf(params[0]));
            query.put("page", params.length > 1 ? String.valueOf(params[1]) : "1");
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.RECOMMEND_PATH, query);
            setAnswer(answer, ContentListTask.parse(answer));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }

    /** the contents of a list answer (a cached one too) */
    public List<ContentStruct> parseList(String json) {
        try {
            return ObjTool.isNotNull(json) ? ContentListTask.parse(new JSONObject(json)) : new ArrayList<ContentStruct>();
        } catch (Exception e) {
            return new ArrayList<ContentStruct>();
        }
    }
}
