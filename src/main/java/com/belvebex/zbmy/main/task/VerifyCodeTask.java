package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks a shake room's code: execute(userId, code, roomId); the result is 1 when it is right,
 * else 0.
 */
public class VerifyCodeTask extends BaseNetTask {
    public VerifyCodeTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> form = new HashMap<String, String>();
            form.put("userid", String.valueOf(params[0]));
            form.put("code", String.valueOf(params[1]));
            form.put("roomid", String.valueOf(params[2]));
            JSONObject answer = post(ApiConfig.BASE_URL, ApiConfig.ROOM_VERIFY_PATH, form);
            status = statusSuccess;
            result = answer.optInt("result") == 1 ? answer.optInt("data", 1) : 0;
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
