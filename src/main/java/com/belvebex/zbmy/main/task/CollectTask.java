/*
 * Posts a play-position bookmark for one content to the content server and hands the server's
 * message to the callback.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a play bookmark (where a user stopped watching):
 * {@code execute(catId, contentId, userId, positionSeconds)}; gives the server's message.
 */
public class CollectTask extends BaseNetTask {

    public CollectTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> form = new HashMap<String, String>();
            // The first three arguments are required: with fewer than three, the array access
            // throws and the catch turns that into the default error message.
            form.put("catid", String.valueOf(params[0]));
            form.put("contentid", String.valueOf(params[1]));
            form.put("userid", String.valueOf(params[2]));
            // The position is optional; a call with only three arguments records position 0.
            form.put("position", params.length > 3 ? String.valueOf(params[3]) : "0");
            JSONObject answer = post(ApiConfig.BASE_URL, ApiConfig.BOOKMARK_ADD_PATH, form);
            // optString gives an empty string when a successful answer has no message.
            setAnswer(answer, answer.optString("message"));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
