/*
 * Asks the user service to remove one bookmark entry of a user and hands the server's message to
 * the callback through setAnswer.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Deletes one entry of the user's history (bookmarks): execute(userId, favBmID).
 */
public class DeleteBookmarkTask extends BaseNetTask {
    public DeleteBookmarkTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> form = new HashMap<String, String>();
            // Both ids go through String.valueOf, so a null argument is sent as the text "null"
            // instead of failing here. With fewer than two arguments the lookup throws, and the
            // task ends in the error branch.
            form.put("userid", String.valueOf(params[0]));
            form.put("favBmID", String.valueOf(params[1]));
            JSONObject answer = post(ApiConfig.USER_URL, ApiConfig.BOOKMARK_DELETE_PATH, form);
            setAnswer(answer, answer.optString("message"));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
