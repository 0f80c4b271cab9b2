/*
 * Posts a user name change to the user service, sending the password encrypted by CryptoTool as
 * auth_data, and gives the server's message as the result.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.crypto.CryptoTool;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The one change of the user name: execute(userId, new name, password).
 */
public class ModifyNickNameTask extends BaseNetTask {
    public ModifyNickNameTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> form = new HashMap<String, String>();
            form.put("userid", String.valueOf(params[0]));
            form.put("username", String.valueOf(params[1]));
            // The password is wrapped in a one-element array because encrypt takes an array of
            // strings. A null password becomes the text "null" before encryption.
            form.put("auth_data", CryptoTool.encrypt(new String[]{String.valueOf(params[2])}));
            JSONObject answer = post(ApiConfig.USER_URL, ApiConfig.MODIFY_USERNAME_PATH, form);
            setAnswer(answer, answer.optString("message"));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
