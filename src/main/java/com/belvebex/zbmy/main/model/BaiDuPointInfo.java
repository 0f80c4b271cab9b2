package com.belvebex.zbmy.main.model;

import com.baidu.mapapi.model.LatLng;

/**
 * A point found by the map's cloud search; iconID is set by the client.
 */
public class BaiDuPointInfo {
    public String title;
    public String address;
    public LatLng location;
    public int iconID;
}
