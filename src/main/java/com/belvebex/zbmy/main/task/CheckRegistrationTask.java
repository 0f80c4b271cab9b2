/*
 * Asks the user server for the sign-in state of the user named by an auth code and converts the
 * data object into a RegistrationCheckResult with Gson. BaseNetTask delivers it, or the error
 * message, to the callback.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.RegistrationCheckResult;
import com.google.gson.Gson;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The daily sign-in state: execute(auth); the result is the RegistrationCheckResult (streak of
 * days, today's message).
 */
public class CheckRegistrationTask extends BaseNetTask {
    public CheckRegistrationTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            // The request goes to USER_URL, not BASE_URL; a null auth becomes the text "null"
            // rather than being left out.
            query.put("auth", String.valueOf(params[0]));
            JSONObject answer = get(ApiConfig.USER_URL, ApiConfig.SIGN_IN_CHECK_PATH, query);
            JSONObject data = answer.optJSONObject("data");
            // If result is 1 but data is missing, onSuccess receives null, so handlers must allow
            // a null result.
            setAnswer(answer, data == null ? null : new Gson().fromJson(data.toString(), RegistrationCheckResult.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
