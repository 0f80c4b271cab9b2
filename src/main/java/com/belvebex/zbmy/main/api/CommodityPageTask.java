/*
 * Fetches one page of shop commodities in the background. The five execute arguments, in order,
 * fill userid, page, order, typeid and type. These go to the commodity list path on BASE_URL as a
 * GET request, with pagesize always "20".
 */
package com.belvebex.zbmy.main.api;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.Commodity;
import com.belvebex.zbmy.main.task.BaseNetTask;
import com.belvebex.zbmy.main.task.ShopRequest;
import com.ocean.net.NetCallBack;
import org.json.JSONObject;

/**
 * One page (20) of the shop's commodities of a kind: execute(userId, page, order, typeid, type "gold"|"game"); the result is a List<Commodity>.
 */
public class CommodityPageTask extends BaseNetTask {
    public CommodityPageTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.COMMODITY_LIST_PATH, ShopRequest.params(
                    "userid", ShopRequest.arg(params, 0),
                    "page", ShopRequest.arg(params, 1),
                    "pagesize", "20",
                    "order", ShopRequest.arg(params, 2),
                    "typeid", ShopRequest.arg(params, 3),
                    "type", ShopRequest.arg(params, 4)));
            // The same answer is also turned into Commodity objects by ShopRequest.list, and both
            // are handed to setAnswer.
            setAnswer(answer, ShopRequest.list(answer, Commodity.class));
        } catch (Exception e) {
            // A failure while sending or parsing ends here. status becomes statusError and the
            // method returns defaultErrorMessage instead of a list.
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
