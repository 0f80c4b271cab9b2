/*
 * Fetches one page of comments for a content key and builds a ReviewDetails by hand. The lists
 * array is parsed with Gson into CommentStruct objects and the two share fields are copied as
 * text. setAnswer then passes the ReviewDetails, or the server's message, to the callback.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.CommentStruct;
import com.belvebex.zbmy.main.model.ReviewDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ocean.net.NetCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the comments on a content: {@code execute("content_<catid>-<contentid>-1", page, token)}
 * gives a {@link ReviewDetails}: the comments (newest first, each with the floors it quotes) and
 * the support and oppose shares of a topic.
 */
public class CommentListTask extends BaseNetTask {

    public CommentListTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("key", String.valueOf(params[0]));
            // The page defaults to 1 when only the key is given.
            query.put("page", params.length > 1 ? String.valueOf(params[1]) : "1");
            // A missing auth is stored as a null value, which BaseNetTask.get leaves out of the
            // URL, so a request without a token carries no auth parameter.
            query.put("auth", params.length > 2 && params[2] != null ? params[2].toString() : null);
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.COMMENT_LIST_PATH, query);
            JSONObject data = answer.optJSONObject("data");
            ReviewDetails details = null;
            // With no data object, details stays null and a successful answer delivers null.
            if (data != null) {
                details = new ReviewDetails();
                JSONArray lists = data.optJSONArray("lists");
                // A data object without lists still gives a ReviewDetails whose comment list is
                // never set, while the shares are still copied.
                if (lists != null) {
                    List<CommentStruct> comments = new Gson().fromJson(lists.toString(), new TypeToken<List<CommentStruct>>() {
                    }.getType());
                    details.setCommentStructLists(comments);
                }
                // A missing share field becomes an empty string.
                details.setZheng_per(data.optString("zheng_per"));
                details.setFan_per(data.optString("fan_per"));
            }
            setAnswer(answer, details);
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
