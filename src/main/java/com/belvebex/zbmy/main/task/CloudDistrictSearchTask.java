package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Search of the map's cloud place tables within a region (the LBS cloud geosearch "local" call on
 * ApiConfig.mainUrl): execute(ak, tableId, region, pageSize, tags). The callback gets the List of
 * BaiDuPointInfo found, or the error message.
 */
public class CloudDistrictSearchTask extends CloudSearchTask {

    public CloudDistrictSearchTask(NetCallBack callBack) {
        netCallBack = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        Map<String, String> query = new LinkedHashMap<String, String>();
        query.put("ak", text(params, 0));
        query.put("geotable_id", text(params, 1));
        query.put("region", text(params, 2));
        query.put("page_size", text(params, 3));
        query.put("tags", text(params, 4));
        return search(ApiConfig.LBS_LOCAL_PATH, query);
    }
}
