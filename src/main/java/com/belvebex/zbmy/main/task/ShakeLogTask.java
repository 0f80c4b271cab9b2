/*
 * Posts the signed-in user's id to the shake log endpoint. The id is read from UserSession when
 * the task runs, so execute needs no arguments, and setAnswer gets a null payload.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.ocean.net.NetCallBack;
import org.json.JSONObject;

/**
 * Records that the user shook: execute(); no result.
 */
public class ShakeLogTask extends BaseNetTask {
    public ShakeLogTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject answer = post(ApiConfig.BASE_URL, ApiConfig.SHAKE_LOG_PATH,
                    ShopRequest.params("userid", UserSession.getUserId()));
            setAnswer(answer, null);
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
