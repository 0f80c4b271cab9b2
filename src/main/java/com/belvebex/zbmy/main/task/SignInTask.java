/*
 * Posts the login auth to the user service's sign-in endpoint and parses the answer's data into a
 * RegistrationInfo. An answer without data passes null on to setAnswer, and any exception,
 * including a call with no argument, reports the default error message.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.RegistrationInfo;
import com.google.gson.Gson;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Today's sign-in: execute(auth); the result is the RegistrationInfo (message, rewards), a second
 * sign-in on one day is refused with the server's message.
 */
public class SignInTask extends BaseNetTask {
    public SignInTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> form = new HashMap<String, String>();
            // String.valueOf keeps a null auth from throwing here; it is sent as the text null.
            form.put("auth", String.valueOf(params[0]));
            JSONObject answer = post(ApiConfig.USER_URL, ApiConfig.SIGN_IN_PATH, form);
            JSONObject data = answer.optJSONObject("data");
            setAnswer(answer, data == null ? null : new Gson().fromJson(data.toString(), RegistrationInfo.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
