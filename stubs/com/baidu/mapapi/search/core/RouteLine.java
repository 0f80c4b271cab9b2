/* Plain stand-in for the Baidu map SDK search (a map service no registry serves here): one route, from its
 * starting node to its terminal node through its points. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteLine {
    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<LatLng> points;

    protected RouteLine(LatLng from, LatLng to) {
        starting = new RouteNode(from);
        terminal = new RouteNode(to);
        List<LatLng> line = new ArrayList<LatLng>();
        line.add(from);
        line.add(to);
        points = Collections.unmodifiableList(line);
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
