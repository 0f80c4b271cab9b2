/*
 * Fetches the radio station list from the content server, optionally filtered by a type value, and
 * turns the answer's data object into an AudioLiveList with Gson. BaseNetTask then hands it, or an
 * error message, to the callback on the main thread.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.AudioLiveList;
import com.google.gson.Gson;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The radio stations, with their programme days: {@code execute(typeValue)} (null for all)
 * gives an {@link AudioLiveList}.
 */
public class AudioListTask extends BaseNetTask {

    public AudioListTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            // typeValue is added only when a value is given, so execute() and execute(null) send
            // the same request with no parameters.
            if (params.length > 0 && params[0] != null) {
                query.put("typeValue", params[0].toString());
            }
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.RADIO_LIST_PATH, query);
            JSONObject data = answer.optJSONObject("data");
            // An answer without a data object is forced to result 0, so setAnswer reports an error
            // instead of a success carrying null, even if the server said 1.
            if (data == null) {
                answer.put("result", 0);
            }
            setAnswer(answer, data == null ? null : new Gson().fromJson(data.toString(), AudioLiveList.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
