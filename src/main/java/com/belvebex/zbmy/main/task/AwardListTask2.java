/*
 * GETs one page of a user's uncollected prizes from the undone-awards path and maps the items to
 * AwardStruct objects for the callback.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.AwardStruct;
import com.ocean.net.NetCallBack;
import org.json.JSONObject;

/**
 * One page (20) of the user's prizes still to collect: execute(userId, page); the result is a List<AwardStruct>.
 */
public class AwardListTask2 extends BaseNetTask {
    public AwardListTask2(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // Unlike AwardListTask, the first argument is sent as userid, not auth, so callers
            // must pass the user id here.
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.AWARD_UNDONE_PATH, ShopRequest.params(
                    "userid", ShopRequest.arg(params, 0),
                    "page", ShopRequest.arg(params, 1),
                    "pagesize", "20"));
            // A failed answer replaces the parsed list with the server's message, or the default
            // error text.
            setAnswer(answer, ShopRequest.list(answer, AwardStruct.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
