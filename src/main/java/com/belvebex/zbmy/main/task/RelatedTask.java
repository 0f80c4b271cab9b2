/*
 * Builds a GET query from the keywords, the optional type and the page, then hands the whole
 * answer to ContentListTask.parse for the related items; any exception reports the default error
 * message.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Contents related by keyword: {@code execute(keywords, type, page)} gives an
 * {@code ArrayList<ContentStruct>} (10 a page) of the items that share a keyword.
 */
public class RelatedTask extends BaseNetTask {

    public RelatedTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("keywords", params[0] == null ? "" : params[0].toString());
            // Unlike keywords, a type that is absent or null is stored as a null value, not an
            // empty string.
            query.put("type", params.length > 1 && params[1] != null ? params[1].toString() : null);
            // Without a third argument the first page, "1", is requested.
            query.put("page", params.length > 2 ? String.valueOf(params[2]) : "1");
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.RELATED_PATH, query);
            setAnswer(answer, ContentListTask.parse(answer));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
