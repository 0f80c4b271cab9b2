/*
 * Posts the encoded credentials, action, account type and code to the user service, and reports
 * the server's message on success. On both failure paths the result is a ReturnInfo, so a caller
 * reads a refusal the same way whether the server refused or the request threw.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.ReturnInfo;
import com.google.gson.Gson;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a new password with the SMS code: execute(encoded [account, password, password], "change",
 * account type "mobile"/"email", code). A refusal comes as the server's ReturnInfo.
 */
public class ResetPasswordTask extends BaseNetTask {
    public ResetPasswordTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> form = new HashMap<String, String>();
            form.put("auth_data", String.valueOf(params[0]));
            form.put("action", String.valueOf(params[1]));
            form.put("account_type", String.valueOf(params[2]));
            form.put("code", String.valueOf(params[3]));
            JSONObject answer = post(ApiConfig.USER_URL, ApiConfig.RESET_PASSWORD_PATH, form);
            setAnswer(answer, answer.optString("message"));
            // This test relies on setAnswer having set status from the answer; when the server
            // refused, it swaps the plain message for the full parsed answer.
            if (status == statusError) {
                result = new Gson().fromJson(answer.toString(), ReturnInfo.class);
            }
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            ReturnInfo info = new ReturnInfo();
            info.setMessage(defaultErrorMessage);
            result = info;
        }
        return result;
    }
}
