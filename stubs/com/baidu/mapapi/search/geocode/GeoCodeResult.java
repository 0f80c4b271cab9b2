/* Plain stand-in for the Baidu map SDK search (a map service no registry serves here): the result of a
 * geocoding search. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
