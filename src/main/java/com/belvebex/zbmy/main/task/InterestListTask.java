package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * "Guess you like" for one device: {@code execute(deviceId, state)} gives the next batch as an
 * {@code ArrayList<ContentStruct>}; state is "" for a refresh and "1" for more.
 */
public class InterestListTask extends BaseNetTask {

    public InterestListTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("deviceid", String.valueOf(params[0]));
            query.put("state", params.length > 1 && params[1] != null ? params[1].toString() : "");
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.INTEREST_LIST_PATH, query);
            setAnswer(answer, ContentListTask.parse(answer));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
