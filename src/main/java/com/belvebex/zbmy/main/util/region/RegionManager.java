package com.belvebex.zbmy.main.util.region;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.Servers;
import com.belvebex.zbmy.main.util.helper.MessageHelper;

/**
 * Points the content requests at the server of the county that CustomApplication.regionId was
 * switched to (the county servers of the saved system info: 1 mob, 2 santai, 3 pingwu,
 * 4 beichuan, 5 zitong, 6 yanting), and back. setRegion/applyRegion are given the region id from
 * before the switch, which the callers restore themselves; resetRegion/restoreRegion undo the
 * switch.
 */
public class RegionManager {
    private static boolean switched;
    private static String previousDataUrl;

    public static void setRegion(int previousRegion) {
        if (!switched) {
            switched = true;
            previousDataUrl = ApiConfig.dataUrl;
        }
        String server = serverOf(CustomApplication.regionId);
        if (server != null && server.trim().length() > 0) {
            ApiConfig.dataUrl = server;
        }
        ApiConfig.initConfig();
    }

    public static void applyRegion(int previousRegion) {
        setRegion(previousRegion);
    }

    public static void resetRegion() {
        if (switched) {
            switched = false;
            ApiConfig.dataUrl = previousDataUrl;
            ApiConfig.initConfig();
        }
    }

    public static void restoreRegion() {
        resetRegion();
    }

    private static String serverOf(int regionId) {
        Servers servers = MessageHelper.getSystemInfo().getServers();
        if (servers == null) {
            return null;
        }
        switch (regionId) {
            case 1:
                return servers.getMob();
            case 2:
                return servers.getSantai();
            case 3:
                return servers.getPingwu();
            case 4:
                return servers.getBeichuan();
            case 5:
                return servers.getZitong();
            case 6:
                return servers.getYanting();
            default:
                return null;
        }
    }
}
