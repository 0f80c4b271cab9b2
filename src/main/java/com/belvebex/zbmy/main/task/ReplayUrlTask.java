package com.belvebex.zbmy.main.task;

import com.ocean.net.NetCallBack;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

/**
 * Asks a station's replay address ({@code AudioInfo.getFc_android_replayurl()}) for the stream
 * to time-shift: {@code execute(url)} gives the stream address (with a query, so the caller
 * appends {@code &wsStreamTimeABS=...&wsStreamTimeABSEnd=...}).
 */
public class ReplayUrlTask extends BaseNetTask {

    public ReplayUrlTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject answer = new JSONObject(NetConUtil.sendGetRequest(params[0].toString()));
            JSONObject data = answer.optJSONObject("data");
            String url = data == null ? "" : data.optString("url");
            if (url.length() == 0) {
                answer.put("result", 0);
            }
            setAnswer(answer, url);
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
