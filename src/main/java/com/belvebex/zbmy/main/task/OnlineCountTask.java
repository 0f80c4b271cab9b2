package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The listeners of a radio station: {@code execute(userId, fc_id)} reports this listener to the
 * server and gives the number of listeners now (an Integer).
 */
public class OnlineCountTask extends BaseNetTask {

    public OnlineCountTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("userid", params[0] == null ? "" : params[0].toString());
            query.put("channel", params[1] == null ? "" : params[1].toString());
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.RADIO_ONLINE_PATH, query);
            JSONObject data = answer.optJSONObject("data");
            setAnswer(answer, data == null ? 0 : data.optInt("count"));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
