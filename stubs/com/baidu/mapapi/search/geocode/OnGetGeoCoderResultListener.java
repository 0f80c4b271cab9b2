/* Plain stand-in for the Baidu map SDK search (a map service no registry serves here): the listener of
 * geocoding searches. */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
