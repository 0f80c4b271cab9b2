/*
 * Parses the point's coordinate strings and measures the haversine distance to the user on a
 * sphere of radius 6371 km. From 1000 m up it formats kilometres with one decimal, below that
 * whole metres.
 */
package com.belvebex.zbmy.main.util;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * The distance from the user to a point, as shown beside an earthquake ("12.3公里" / "850米").
 */
public class DistanceUtil {
    private static final double EARTH_RADIUS = 6371000;

    public static String getDistance(String lat, String lng, LatLng me) {
        double meters;
        try {
            meters = meters(Double.parseDouble(lat), Double.parseDouble(lng), me.latitude, me.longitude);
        } catch (NumberFormatException e) {
            return "";
        }
        if (meters >= 1000) {
            // Locale.US keeps a dot as the decimal mark; 12345 m gives "12.3公里".
            return String.format(Locale.US, "%.1f公里", meters / 1000);
        }
        // Metres are truncated, not rounded: 850.9 m gives "850米".
        return (int) meters + "米";
    }

    /** great-circle distance (haversine) */
    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return EARTH_RADIUS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
