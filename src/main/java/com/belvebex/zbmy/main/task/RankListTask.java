/*
 * Fetches the weekly leaderboard with a GET of the type and user id, and parses the answer's data
 * object into one RankStruct through ShopRequest.data.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.RankStruct;
import com.ocean.net.NetCallBack;
import org.json.JSONObject;

/**
 * The weekly leaderboard: execute(type, userId); the result is the RankStruct (the list and the user's own row).
 */
public class RankListTask extends BaseNetTask {
    public RankListTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // ShopRequest.arg turns missing or null arguments into empty strings, so calling
            // execute with no user id still sends userid with an empty value instead of failing.
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.RANK_LIST_PATH, ShopRequest.params(
                    "type", ShopRequest.arg(params, 0),
                    "userid", ShopRequest.arg(params, 1)));
            setAnswer(answer, ShopRequest.data(answer, RankStruct.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
