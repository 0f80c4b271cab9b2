/*
 * Fetches the user's shake profile with a GET of the user id and fc_id, and parses the answer's
 * data into a UserInfo, which is null when there is no data object.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.UserInfo;
import com.ocean.net.NetCallBack;
import org.json.JSONObject;

/**
 * The user with their gold balances: execute(userId, fc_id); the result is the UserInfo.
 */
public class UserInfoTask extends BaseNetTask {
    public UserInfoTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // Absent arguments are sent as empty strings through ShopRequest.arg instead of
            // throwing.
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.SHAKE_USER_PATH, ShopRequest.params(
                    "userid", ShopRequest.arg(params, 0),
                    "fc_id", ShopRequest.arg(params, 1)));
            setAnswer(answer, ShopRequest.data(answer, UserInfo.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
