/*
 * Posts a like or unlike for one content, identified by catid and contentid, together with the
 * user id and device id, then parses the whole answer through Gson into a SingleResult of
 * ThumbsUp. The entire answer is parsed, not just its data object, so the mapping depends on
 * SingleResult's field names matching the answer's top level.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.ThumbsUp;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Likes (type 1) or unlikes (type 0) a content for a user or device:
 * {@code execute(userId, catId, contentId, deviceId, type)} gives a
 * {@code SingleResult<ThumbsUp>} holding the new like count.
 */
public class ThumbsUpTask extends BaseNetTask {

    public ThumbsUpTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> form = new HashMap<String, String>();
            // User id and device id may be null and are then sent empty; all five arguments must
            // be present, or the index error lands in the catch.
            form.put("userid", params[0] == null ? "" : params[0].toString());
            form.put("catid", String.valueOf(params[1]));
            form.put("contentid", String.valueOf(params[2]));
            form.put("deviceid", params[3] == null ? "" : params[3].toString());
            form.put("type", String.valueOf(params[4]));
            JSONObject answer = post(ApiConfig.BASE_URL, ApiConfig.LIKE_PATH, form);
            SingleResult<ThumbsUp> likes = new Gson().fromJson(answer.toString(), new TypeToken<SingleResult<ThumbsUp>>() {
            }.getType());
            setAnswer(answer, likes);
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
