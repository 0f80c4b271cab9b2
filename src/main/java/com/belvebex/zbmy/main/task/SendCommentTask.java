package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a comment or a reply:
 * {@code execute("content_<catid>-<contentid>-1", text, direction, replyCommentId[, token[, isOfficial]])};
 * direction 0 is a plain comment, 1 support and 2 oppose. Without a valid login the error is the
 * list {@code ["10003", message]}; other errors are the message.
 */
public class SendCommentTask extends BaseNetTask {
    /** the server's answer code for a missing or expired login */
    public static final String LOGIN_EXPIRED = "10003";

    public SendCommentTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> form = new HashMap<String, String>();
            form.put("key", String.valueOf(params[0]));
            form.put("content", String.valueOf(params[1]));
            form.put("direction", params.length > 2 ? String.valueOf(params[2]) : "0");
            form.put("reply_id", params.length > 3 && params[3] != null ? params[3].toString() : "");
            form.put("auth", params.length > 4 && params[4] != null ? params[4].toString() : "");
            form.put("is_official", params.length > 5 ? String.valueOf(params[5]) : "0");
            JSONObject answer = post(ApiConfig.BASE_URL, ApiConfig.COMMENT_SEND_PATH, form);
            setAnswer(answer, answer.optJSONObject("data") == null ? "" : answer.getJSONObject("data").optString("id"));
            if (status == statusError && LOGIN_EXPIRED.equals(answer.optString("code"))) {
                ArrayList<String> error = new ArrayList<String>();
                error.add(LOGIN_EXPIRED);
                error.add(answer.optString("message"));
                result = error;
            }
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
