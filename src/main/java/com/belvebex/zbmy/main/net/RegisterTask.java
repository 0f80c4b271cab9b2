/*
 * Registers an account in the background with BaseNetTask's form post to the user server, mapping
 * the positional execute arguments to form fields. A missing or null referral is sent as empty
 * text, and a missing fifth argument makes the action "reg".
 */
package com.belvebex.zbmy.main.net;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.task.BaseNetTask;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Registration: execute(encoded [mobile, password, password], mobile, SMS code, referral, "reg");
 * the result is the server's message.
 */
public class RegisterTask extends BaseNetTask {
    public RegisterTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> form = new HashMap<String, String>();
            // The first three arguments are required: with fewer, the array access throws, and the
            // catch turns that into the default error message.
            form.put("auth_data", String.valueOf(params[0]));
            form.put("mobile", String.valueOf(params[1]));
            form.put("code", String.valueOf(params[2]));
            form.put("referral", params.length > 3 && params[3] != null ? String.valueOf(params[3]) : "");
            form.put("action", params.length > 4 ? String.valueOf(params[4]) : "reg");
            JSONObject answer = post(ApiConfig.USER_URL, ApiConfig.REGISTER_PATH, form);
            setAnswer(answer, answer.optString("message"));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
