/*
 * Fetches a channel's shake sounds with a GET of its fc_id and parses the answer's data object
 * into a TvSoundInfo, which is null when data is missing. A call without arguments still sends an
 * empty fc_id, because ShopRequest.arg supplies an empty string.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.TvSoundInfo;
import com.ocean.net.NetCallBack;
import org.json.JSONObject;

/**
 * The entry and result sounds of a channel: execute(fc_id); the result is the TvSoundInfo.
 */
public class SoundInfoTask extends BaseNetTask {
    public SoundInfoTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.SHAKE_SOUND_PATH,
                    ShopRequest.params("fc_id", ShopRequest.arg(params, 0)));
            setAnswer(answer, ShopRequest.data(answer, TvSoundInfo.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
