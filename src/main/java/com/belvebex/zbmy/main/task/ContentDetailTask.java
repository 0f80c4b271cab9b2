package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.DizhenBean;
import com.google.gson.Gson;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The detail of one earthquake warning: execute(catid, contentid[, token]). The callback gets a
 * DizhenBean, or the error message.
 */
public class ContentDetailTask extends BaseNetTask {

    public ContentDetailTask(NetCallBack callBack) {
        netCallBack = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("catid", String.valueOf(params[0]));
            query.put("contentid", String.valueOf(params[1]));
            if (params.length > 2) {
                query.put("userid", String.valueOf(params[2]));
            }
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.CONTENT_DETAIL_PATH, query);
            JSONObject data = answer.optJSONObject("data");
            if (data != null) {
                // the bean's catid is a number, the warnings' category is a name (AppConfig.DIZHEN_YUJING)
                data.remove("catid");
            }
            setAnswer(answer, data == null ? null : new Gson().fromJson(data.toString(), DizhenBean.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
