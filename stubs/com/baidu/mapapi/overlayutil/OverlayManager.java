/* Small working replacement of the map overlay helpers (the "overlayutil" classes, which no SDK
 * ships), written from this app's callers for the Baidu map stand-in: a group of overlays that is
 * put on a map, taken off it, and zoomed to. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** what the group consists of */
    public abstract List<OverlayOptions> getOverlayOptions();

    /** the points the group spans */
    protected abstract List<LatLng> getSpanPoints();

    public final void addToMap() {
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                overlays.add(baiduMap.addOverlay(option));
            }
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /** centres the map on the group, zoomed so that all of it fits */
    public void zoomToSpan() {
        List<LatLng> points = getSpanPoints();
        if (points == null || points.isEmpty()) {
            return;
        }
        double north = -90, south = 90, east = -180, west = 180;
        for (LatLng p : points) {
            north = Math.max(north, p.latitude);
            south = Math.min(south, p.latitude);
            east = Math.max(east, p.longitude);
            west = Math.min(west, p.longitude);
        }
        double span = Math.max(north - south, east - west);
        // one zoom level halves the degrees shown; about 1 degree fits at zoom 9
        float zoom = span <= 0 ? 18f : (float) Math.max(3, Math.min(18, Math.floor(9 - Math.log(span) / Math.log(2))));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng((north + south) / 2, (east + west) / 2), zoom));
    }

    /** whether the marker is one of this group's */
    protected boolean owns(Marker marker) {
        return overlays.contains(marker);
    }
}
