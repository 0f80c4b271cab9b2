/*
 * Posts a prize claim form to the content server and reports the server's message to the callback,
 * through onSuccess or onError as setAnswer decides.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;
import org.json.JSONObject;

/**
 * Claims a won prize: execute(auth, mobile, commodityId, prize record id frig_id, addressId); the result is the server's message.
 */
public class AwardClaimTask extends BaseNetTask {
    public AwardClaimTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // The five arguments are sent in order as auth, mobile, fa_id, frig_id and address_id,
            // so the commodity id travels under the key fa_id.
            JSONObject answer = post(ApiConfig.BASE_URL, ApiConfig.AWARD_CLAIM_PATH, ShopRequest.params(
                    "auth", ShopRequest.arg(params, 0),
                    "mobile", ShopRequest.arg(params, 1),
                    "fa_id", ShopRequest.arg(params, 2),
                    "frig_id", ShopRequest.arg(params, 3),
                    "address_id", ShopRequest.arg(params, 4)));
            // On result 1 the callback gets this message, or an empty string if there is none;
            // otherwise setAnswer reads it again, with the default error text as fallback.
            setAnswer(answer, answer.optString("message"));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
