package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.WebInfo;
import com.google.gson.Gson;
import com.ocean.net.NetCallBack;
import com.ocean.util.ObjTool;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A text-and-image page as a {@link WebInfo}: {@code execute(catId[, contentId])} gives the article
 * with that id, or without one the fixed page of the category (about us, agreements, rules...).
 */
public class NewsContentTask extends BaseNetTask {

    public NewsContentTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("catid", String.valueOf(params[0]));
            if (params.length > 1 && ObjTool.isNotNull(params[1])) {
                query.put("contentid", params[1].toString());
            }
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.NEWS_PAGE_PATH, query);
            JSONObject data = answer.optJSONObject("data");
            setAnswer(answer, data == null ? null : new Gson().fromJson(data.toString(), WebInfo.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
