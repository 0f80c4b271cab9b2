/* Plain stand-in for the Baidu map SDK (a map service no registry serves here): what an overlay is
 * made from. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
