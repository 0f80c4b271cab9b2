/*
 * Adds a favourite in the background by posting catid, contentid and userid as a form to the
 * content server; the answer's data.favBmID becomes the result.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a content among a user's favourites: {@code execute(catId, contentId, userId)} gives the
 * favourite's id as a Long (what CancelFavoriteTask takes back).
 */
public class AddFavoriteTask extends BaseNetTask {

    public AddFavoriteTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> form = new HashMap<String, String>();
            form.put("catid", String.valueOf(params[0]));
            form.put("contentid", String.valueOf(params[1]));
            form.put("userid", String.valueOf(params[2]));
            JSONObject answer = post(ApiConfig.BASE_URL, ApiConfig.FAVORITE_ADD_PATH, form);
            JSONObject data = answer.optJSONObject("data");
            // A missing data object gives a null result, while a data object without favBmID gives
            // 0, because optLong defaults to 0; for example {"data":{}} yields 0L.
            setAnswer(answer, data == null ? null : Long.valueOf(data.optLong("favBmID")));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
