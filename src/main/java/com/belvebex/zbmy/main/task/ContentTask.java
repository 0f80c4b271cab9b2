package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.google.gson.Gson;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One content in full: {@code execute(catId, contentId[, userId])} gives a {@link ContentStruct};
 * with the user it also tells whether that user keeps it as a favourite and likes it.
 */
public class ContentTask extends BaseNetTask {

    public ContentTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("catid", String.valueOf(params[0]));
            query.put("contentid", params.length > 1 ? String.valueOf(params[1]) : "");
            query.put("userid", params.length > 2 && params[2] != null ? params[2].toString() : null);
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.CONTENT_DETAIL_PATH, query);
            JSONObject data = answer.optJSONObject("data");
            setAnswer(answer, data == null ? null : new Gson().fromJson(data.toString(), ContentStruct.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
