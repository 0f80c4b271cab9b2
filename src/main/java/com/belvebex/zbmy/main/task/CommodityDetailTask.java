/*
 * GETs one commodity's detail by auth, commodity id and fc_id and maps the answer's items to
 * Commodity objects, which reach the callback as a list.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.Commodity;
import com.ocean.net.NetCallBack;
import org.json.JSONObject;

/**
 * A commodity's detail: execute(auth, commodityId, fc_id); the result is an ArrayList<Commodity> holding it.
 */
public class CommodityDetailTask extends BaseNetTask {
    public CommodityDetailTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // The commodity id is sent under the key fa_id, the same key AwardClaimTask uses for
            // it.
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.COMMODITY_DETAIL_PATH, ShopRequest.params(
                    "auth", ShopRequest.arg(params, 0),
                    "fa_id", ShopRequest.arg(params, 1),
                    "fc_id", ShopRequest.arg(params, 2)));
            // setAnswer keeps the list only when result is 1; otherwise the callback gets the
            // server's message.
            setAnswer(answer, ShopRequest.list(answer, Commodity.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
