/*
 * Gets the shake game's scrolling notices from the base URL as a list of Notice, sending only the
 * first argument as fc_id.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.Notice;
import com.ocean.net.NetCallBack;
import org.json.JSONObject;

/**
 * The scrolling notices of the shake game: execute(""); the result is a List<Notice>.
 */
public class NoticeTask extends BaseNetTask {
    public NoticeTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // Unlike NoticeListTask, no userid is sent; the answer goes through the same
            // ShopRequest.list mapping.
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.SHAKE_NOTICE_PATH,
                    ShopRequest.params("fc_id", ShopRequest.arg(params, 0)));
            setAnswer(answer, ShopRequest.list(answer, Notice.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
