package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.InteractionMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ocean.net.NetCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's messages to a radio station and the station's replies:
 * {@code execute(auth, channel, fmid, pageSize)} gives an {@code ArrayList<InteractionMessage>},
 * oldest first: the newest page, or with fmid the page just before message fmid.
 */
public class MessageListTask extends BaseNetTask {

    public MessageListTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("auth", params[0] == null ? "" : params[0].toString());
            query.put("channel", params[1] == null ? "" : params[1].toString());
            query.put("fmid", params[2] == null ? "" : params[2].toString());
            query.put("pagesize", params.length > 3 && params[3] != null ? params[3].toString() : "20");
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.RADIO_MESSAGES_PATH, query);
            setAnswer(answer, parseMessages(answer));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }

    /** the "lists" of the answer's data as messages (empty when there are none) */
    static ArrayList<InteractionMessage> parseMessages(JSONObject answer) {
        JSONObject data = answer.optJSONObject("data");
        JSONArray lists = data == null ? null : data.optJSONArray("lists");
        if (lists == null) {
            return new ArrayList<InteractionMessage>();
        }
        return new Gson().fromJson(lists.toString(), new TypeToken<ArrayList<InteractionMessage>>() {
        }.getType());
    }
}
