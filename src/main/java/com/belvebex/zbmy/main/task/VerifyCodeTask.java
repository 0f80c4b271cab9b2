/*
 * Posts the user id, code and room id to the room check endpoint, and decides the result itself
 * instead of calling setAnswer.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;
import org.json.JSONObject;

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
            JSONObject answer = post(ApiConfig.BASE_URL, ApiConfig.ROOM_VERIFY_PATH, ShopRequest.params(
                    "userid", ShopRequest.arg(params, 0),
                    "code", ShopRequest.arg(params, 1),
                    "roomid", ShopRequest.arg(params, 2)));
            status = statusSuccess;
            // Status is success even for a wrong code, so the callback receives the 0. With result
            // 1 the value is data's integer, or 1 when data is absent or not numeric: result 1
            // with data 5 gives 5, and result 0 gives 0.
            result = answer.optInt("result") == 1 ? answer.optInt("data", 1) : 0;
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
