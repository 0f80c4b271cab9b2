/*
 * Logs in with an open-platform identity. doInBackground posts the three execute arguments as a
 * form to the user server and converts the answer's data object into a UserInfo through its JSON
 * text with Gson. onPostExecute first runs the base class handling, then passes that user to
 * onLoginSuccess when the status is success. SinaLoginTask reuses this class unchanged.
 */
package com.belvebex.zbmy.main.net;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.task.BaseNetTask;
import com.google.gson.Gson;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Login with an open platform's account: execute(openId, platform, platform user id). The server
 * answers the account bound to it (made on the first login); the callback gets it through
 * onLoginSuccess after onSuccess.
 */
public class ThirdPartyLoginTask extends BaseNetTask {

    public interface ThirdPartyLoginCallback extends NetCallBack {
        void onLoginSuccess(UserInfo user);

        void onAuthorized(String name);
    }

    public ThirdPartyLoginTask(ThirdPartyLoginCallback cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> form = new HashMap<String, String>();
            form.put("openid", String.valueOf(params[0]));
            form.put("platform", String.valueOf(params[1]));
            form.put("platform_userid", String.valueOf(params[2]));
            JSONObject answer = post(ApiConfig.USER_URL, ApiConfig.THIRD_LOGIN_PATH, form);
            JSONObject data = answer.optJSONObject("data");
            setAnswer(answer, data == null ? null : new Gson().fromJson(data.toString(), UserInfo.class));
            // A success answer without a data object would leave a null result, so it is turned
            // into an error, and onLoginSuccess is never handed a null user.
            if (status == statusSuccess && result == null) {
                status = statusError;
                result = defaultErrorMessage;
            }
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // The constructor stores a ThirdPartyLoginCallback, which is what lets this cast hold as
        // long as netCallBack is not replaced.
        if (status == statusSuccess && netCallBack != null) {
            ((ThirdPartyLoginCallback) netCallBack).onLoginSuccess((UserInfo) result);
        }
    }
}
