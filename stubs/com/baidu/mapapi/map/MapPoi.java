/* Plain stand-in for the Baidu map SDK (a map service no registry serves here): a point of interest
 * tapped on the map. */
package com.baidu.mapapi.map;

public final class MapPoi {
}
