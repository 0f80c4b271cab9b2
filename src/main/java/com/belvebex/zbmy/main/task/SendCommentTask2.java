/*
 * Posts the login auth, channel and text to the radio message endpoint, and parses the whole
 * answer, not only its data, into a ReturnInfo so the station's reply message travels with the
 * result.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.ReturnInfo;
import com.google.gson.Gson;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a text message to a radio station: {@code execute(auth, channel, text)} gives the
 * server's {@link ReturnInfo}, whose message is the station's reply.
 */
public class SendCommentTask2 extends BaseNetTask {

    public SendCommentTask2(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> form = new HashMap<String, String>();
            // Null arguments become empty form values, but fewer than three arguments throw and
            // end in the default error message.
            form.put("auth", params[0] == null ? "" : params[0].toString());
            form.put("channel", params[1] == null ? "" : params[1].toString());
            form.put("message", params[2] == null ? "" : params[2].toString());
            JSONObject answer = post(ApiConfig.BASE_URL, ApiConfig.RADIO_MESSAGE_SEND_PATH, form);
            setAnswer(answer, new Gson().fromJson(answer.toString(), ReturnInfo.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
