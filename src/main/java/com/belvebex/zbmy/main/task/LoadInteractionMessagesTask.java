package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A radio station's notices: {@code execute(userId, channel, fmid, order)} gives an
 * {@code ArrayList<InteractionMessage>}, oldest first: with order "asc" the ones after notice
 * fmid (the newest page when fmid is empty), with "desc" the page just before it.
 */
public class LoadInteractionMessagesTask extends BaseNetTask {

    public LoadInteractionMessagesTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("userid", params[0] == null ? "" : params[0].toString());
            query.put("channel", params[1] == null ? "" : params[1].toString());
            query.put("fmid", params[2] == null ? "" : params[2].toString());
            query.put("order", params[3] == null ? "asc" : params[3].toString());
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.RADIO_NOTICES_PATH, query);
            setAnswer(answer, MessageListTask.parseMessages(answer));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
