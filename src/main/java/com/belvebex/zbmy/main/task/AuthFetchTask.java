package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The forum's sign-on: exchanges the op_auth a page was opened with (the argument) for the auth
 * code the page URL carries. Success gives that auth code as a String; failure the server's
 * message.
 */
public class AuthFetchTask extends BaseNetTask {

    public AuthFetchTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("op_auth", (String) params[0]);
            JSONObject answer = get(ApiConfig.USER_URL, ApiConfig.BBS_AUTH_PATH, query);
            JSONObject data = answer.optJSONObject("data");
            setAnswer(answer, data == null ? null : data.optString("auth", null));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
