/* Plain stand-in for the Baidu map SDK (a map service no registry serves here): a change of the map's
 * status; the parts it leaves out (null) keep their value. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng target;
    private final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(target != null ? target : status.target, zoom != null && zoom >= 0 ? zoom : status.zoom);
    }
}
