package com.belvebex.zbmy.main.net;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.ReturnInfo;
import com.belvebex.zbmy.main.task.BaseNetTask;
import com.google.gson.Gson;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Verification codes:
 * <ul>
 * <li>execute(encoded [account, password], account): a new image captcha for the login; the
 * result is the PNG as Base64 text, an error the message;</li>
 * <li>execute(mobile, action, session id): an SMS code; the result, and the error, is the
 * server's ReturnInfo (code 20303: the mobile is registered already).</li>
 * </ul>
 */
public class VerifyCodeTask extends BaseNetTask {
    public VerifyCodeTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        boolean captcha = params.length == 2;
        try {
            Map<String, String> form = new HashMap<String, String>();
            if (captcha) {
                form.put("auth_data", String.valueOf(params[0]));
                form.put("account", String.valueOf(params[1]));
                JSONObject answer = post(ApiConfig.USER_URL, ApiConfig.CAPTCHA_PATH, form);
                JSONObject data = answer.optJSONObject("data");
                setAnswer(answer, data == null ? "" : data.optString("imageCode"));
            } else {
                form.put("mobile", String.valueOf(params[0]));
                form.put("action", String.valueOf(params[1]));
                form.put("session", params[2] != null ? String.valueOf(params[2]) : "");
                JSONObject answer = post(ApiConfig.USER_URL, ApiConfig.SMS_CODE_PATH, form);
                ReturnInfo info = new Gson().fromJson(answer.toString(), ReturnInfo.class);
                status = info.isState() ? statusSuccess : statusError;
                result = info;
            }
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            if (captcha) {
                result = defaultErrorMessage;
            } else {
                ReturnInfo info = new ReturnInfo();
                info.setMessage(defaultErrorMessage);
                result = info;
            }
        }
        return result;
    }
}
