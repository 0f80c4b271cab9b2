package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops a favourite: {@code execute(userIdOrAuth, favouriteId)}; the callers name the user by id
 * (players, photo sets) or by auth code (the favourites list).
 */
public class CancelFavoriteTask extends BaseNetTask {

    public CancelFavoriteTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> form = new HashMap<String, String>();
            form.put("user", String.valueOf(params[0]));
            form.put("favBmID", String.valueOf(params[1]));
            JSONObject answer = post(ApiConfig.BASE_URL, ApiConfig.FAVORITE_CANCEL_PATH, form);
            setAnswer(answer, answer.optString("message"));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
