/*
 * Fetches one shake room with a GET of the user id and the room id, sent as fc_id, and parses the
 * answer's data into a RoomInfo, which is null when the answer has no data object.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.RoomInfo;
import com.ocean.net.NetCallBack;
import org.json.JSONObject;

/**
 * A shake room: execute(userId, roomId); the result is the RoomInfo.
 */
public class RoomInfoTask extends BaseNetTask {
    public RoomInfoTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // Missing arguments become empty strings through ShopRequest.arg rather than throwing.
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.ROOM_INFO_PATH, ShopRequest.params(
                    "userid", ShopRequest.arg(params, 0),
                    "fc_id", ShopRequest.arg(params, 1)));
            setAnswer(answer, ShopRequest.data(answer, RoomInfo.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
