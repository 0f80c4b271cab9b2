package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves a video or stream address from the content into the address the player may open
 * (the server signs it for a limited time): execute(url). The callback gets the address as a
 * String, or the error message. Further arguments are not sent.
 */
public class PlayUrlTask extends BaseNetTask {

    public PlayUrlTask(NetCallBack callBack) {
        netCallBack = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("url", params[0] == null ? "" : String.valueOf(params[0]));
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.PLAY_URL_PATH, query);
            JSONObject data = answer.optJSONObject("data");
            setAnswer(answer, data == null ? "" : data.optString("url"));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
