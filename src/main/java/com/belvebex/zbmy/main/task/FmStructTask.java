package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.TvFmStruct;
import com.ocean.net.NetCallBack;
import com.ocean.util.FileTool;

import org.json.JSONObject;

/**
 * The TV and radio channels of the shake game: execute(""); the result is the TvFmStruct. The
 * channel data is also saved to AppConfig.TV_FM_PATH, which parse(String) reads back.
 */
public class FmStructTask extends BaseNetTask {
    public FmStructTask() {
    }

    public FmStructTask(NetCallBack cb) {
        netCallBack = cb;
    }

    /** the channels from the saved text; null when it does not parse */
    public TvFmStruct parse(String text) {
        try {
            return ShopRequest.GSON.fromJson(text, TvFmStruct.class);
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.SHAKE_CHANNELS_PATH, null);
            JSONObject data = answer.optJSONObject("data");
            if (answer.optInt("result") == 1 && data != null) {
                FileTool.writeFileSdcardFile(AppConfig.TV_FM_PATH, data.toString());
            }
            setAnswer(answer, data == null ? null : parse(data.toString()));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
