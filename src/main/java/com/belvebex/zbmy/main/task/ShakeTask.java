/*
 * Posts one shake draw and parses the answer's data into a ShakeResult, or null when there is no
 * data.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.ShakeResult;
import com.ocean.net.NetCallBack;
import org.json.JSONObject;

/**
 * One shake draw: execute(userId, channel or room id[, room code]); the result is the ShakeResult.
 */
public class ShakeTask extends BaseNetTask {
    public ShakeTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // The room code is optional: ShopRequest.arg gives an empty string when it is absent,
            // and the pair is still added, so the request always carries a code field.
            JSONObject answer = post(ApiConfig.BASE_URL, ApiConfig.SHAKE_PATH, ShopRequest.params(
                    "userid", ShopRequest.arg(params, 0),
                    "fc_id", ShopRequest.arg(params, 1),
                    "code", ShopRequest.arg(params, 2)));
            setAnswer(answer, ShopRequest.data(answer, ShakeResult.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
