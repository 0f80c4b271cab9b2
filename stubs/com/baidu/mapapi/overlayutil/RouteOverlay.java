/* Small working replacement of the map overlay helpers (the "overlayutil" classes, which no SDK
 * ships), written from this app's callers for the Baidu map stand-in: a route drawn as its line,
 * with start and terminal markers where subclasses give icons for them. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {
    private RouteLine route;

    RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    void setRoute(RouteLine route) {
        this.route = route;
    }

    /** the icon of the start marker; null draws none */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** the icon of the terminal marker; null draws none */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (route == null) {
            return options;
        }
        options.add(new PolylineOptions().points(route.getPoints()).zIndex(0));
        BitmapDescriptor start = getStartMarker();
        if (start != null) {
            options.add(new MarkerOptions().position(route.getStarting().getLocation()).icon(start).zIndex(10));
        }
        BitmapDescriptor terminal = getTerminalMarker();
        if (terminal != null) {
            options.add(new MarkerOptions().position(route.getTerminal().getLocation()).icon(terminal).zIndex(10));
        }
        return options;
    }

    @Override
    protected final List<LatLng> getSpanPoints() {
        return route == null ? null : route.getPoints();
    }

    /** a tap on one of the route's markers is taken (nothing more happens); others are left */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return owns(marker);
    }
}
