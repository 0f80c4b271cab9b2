/* Plain stand-in for the Baidu map SDK (a map service no registry serves here): a line on the map (a
 * route). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    private final List<LatLng> points;

    Polyline(List<LatLng> points, int zIndex) {
        this.points = points;
        this.zIndex = zIndex;
    }
}
