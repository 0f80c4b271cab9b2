package com.belvebex.zbmy.main.api.quxian;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.QuxianMenu;
import com.belvebex.zbmy.main.net.BaseApi;
import com.belvebex.zbmy.main.util.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Where a county site's pages sit in the system info: the blocks and menus of its home page, its
 * live page and its video-on-demand block (QuxianMenu.data).
 */
public class QuxianMenuService extends BaseApi {
    private static final QuxianMenuService instance = new QuxianMenuService();

    public static QuxianMenuService getInstance() {
        return instance;
    }

    public void loadMenu(ResultCallback<QuxianMenu> callback, String typeValue) {
        Map<String, String> query = new HashMap<String, String>();
        query.put("xsite", typeValue);
        get(ApiConfig.mainUrl, ApiConfig.COUNTY_SITE_PATH, query, callback);
    }
}
