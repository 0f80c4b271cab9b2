/* Plain stand-in for the Baidu map SDK search (a map service no registry serves here): the transit routes
 * found. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
