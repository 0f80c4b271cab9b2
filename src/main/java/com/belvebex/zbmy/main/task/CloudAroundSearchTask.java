package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Nearby search of the map's cloud place tables (the LBS cloud geosearch "nearby" call on
 * ApiConfig.mainUrl): execute(ak, tableId, tags, "lng,lat", radius in metres, pageSize). The
 * callback gets the List of BaiDuPointInfo found, or the error message.
 */
public class CloudAroundSearchTask extends CloudSearchTask {

    public CloudAroundSearchTask(NetCallBack callBack) {
        netCallBack = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        Map<String, String> query = new LinkedHashMap<String, String>();
        query.put("ak", text(params, 0));
        query.put("geotable_id", text(params, 1));
        query.put("tags", text(params, 2));
        query.put("location", text(params, 3));
        query.put("radius", text(params, 4));
        query.put("page_size", text(params, 5));
        return search(ApiConfig.LBS_NEARBY_PATH, query);
    }
}
