/*
 * GETs one page of the user's confirmed prizes, naming the user by auth code, and maps the
 * answer's items to AwardStruct objects for the callback.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.AwardStruct;
import com.ocean.net.NetCallBack;
import org.json.JSONObject;

/**
 * One page (20) of the user's confirmed prizes: execute(auth, page); the result is a List<AwardStruct>.
 */
public class AwardListTask extends BaseNetTask {
    public AwardListTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // The page size is fixed at 20; the page number is passed through from the caller
            // unchanged.
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.AWARD_DONE_PATH, ShopRequest.params(
                    "auth", ShopRequest.arg(params, 0),
                    "page", ShopRequest.arg(params, 1),
                    "pagesize", "20"));
            // The list is built before the result code is checked; on a failed answer setAnswer
            // drops it and delivers the message instead.
            setAnswer(answer, ShopRequest.list(answer, AwardStruct.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
