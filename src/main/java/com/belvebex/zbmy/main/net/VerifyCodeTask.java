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
 * Verification codes: execute(subject, action, ...), by action:
 * <ul>
 * <li>"login": (encoded [account, password], "login", account): a new image captcha for the
 * login; the result is the PNG as Base64 text, an error the message;</li>
 * <li>"reg" (or "change"): (mobile, action, session id): an SMS code; the result, and the error,
 * is the server's ReturnInfo (code 20303: the mobile is registered already);</li>
 * <li>"room": (userId, "room", code, roomId): checks a shake room's code; the result is 1 when it
 * is right, else 0.</li>
 * </ul>
 */
public class VerifyCodeTask extends BaseNetTask {
    public VerifyCodeTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String action = String.valueOf(params[1]);
        try {
            Map<String, String> form = new HashMap<String, String>();
            if ("login".equals(action)) {
                form.put("auth_data", String.valueOf(params[0]));
                form.put("account", String.valueOf(params[2]));
                JSONObject answer = post(ApiConfig.USER_URL, ApiConfig.CAPTCHA_PATH, form);
                JSONObject data = answer.optJSONObject("data");
                setAnswer(answer, data == null ? "" : data.optString("imageCode"));
            } else if ("room".equals(action)) {
                form.put("userid", String.valueOf(params[0]));
                form.put("code", String.valueOf(params[2]));
                form.put("roomid", String.valueOf(params[3]));
                JSONObject answer = post(ApiConfig.BASE_URL, ApiConfig.ROOM_VERIFY_PATH, form);
                status = statusSuccess;
                result = answer.optInt("result") == 1 ? answer.optInt("data", 1) : 0;
            } else {
                form.put("mobile", String.valueOf(params[0]));
                form.put("action", action);
                form.put("session", params.length > 2 && params[2] != null ? String.valueOf(params[2]) : "");
                JSONObject answer = post(ApiConfig.USER_URL, ApiConfig.SMS_CODE_PATH, form);
                ReturnInfo info = new Gson().fromJson(answer.toString(), ReturnInfo.class);
                status = info.isState() ? statusSuccess : statusError;
                result = info;
            }
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            if ("login".equals(action) || "room".equals(action)) {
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
