/*
 * Reports one more read of a content to the base URL and returns the updated hit count taken from
 * the answer's data.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Counts one more read of a content: {@code execute(catId, contentId, userId)}; gives the new count. */
public class HitsUpdateTask extends BaseNetTask {

    public HitsUpdateTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> form = new HashMap<String, String>();
            form.put("catid", String.valueOf(params[0]));
            form.put("contentid", String.valueOf(params[1]));
            // The user id is optional: a missing or null third argument sends an empty userid
            // instead of failing.
            form.put("userid", params.length > 2 && params[2] != null ? params[2].toString() : "");
            JSONObject answer = post(ApiConfig.BASE_URL, ApiConfig.HITS_PATH, form);
            JSONObject data = answer.optJSONObject("data");
            // With no data object the result is null. Otherwise optInt yields the hits value, or 0
            // when the field is missing or not a number.
            setAnswer(answer, data == null ? null : data.optInt("hits"));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
