package com.belvebex.zbmy.main.net;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.WeatherStruct;
import com.belvebex.zbmy.main.task.BaseNetTask;
import com.google.gson.Gson;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

/**
 * Today's weather and the next days' forecast, for the weather screen. The callback gets a
 * WeatherStruct (list[0] today, then the following days), or the error message.
 */
public class WeatherRequest extends BaseNetTask {

    public WeatherRequest(NetCallBack callBack) {
        netCallBack = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject answer = get(ApiConfig.mainUrl, ApiConfig.WEATHER_PATH, null);
            JSONObject data = answer.optJSONObject("data");
            setAnswer(answer, data == null ? null : new Gson().fromJson(data.toString(), WeatherStruct.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
