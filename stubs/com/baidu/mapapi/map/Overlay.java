/* Plain stand-in for the Baidu map SDK (a map service no registry serves here): something put on the
 * map. */
package com.baidu.mapapi.map;

public abstract class Overlay {
    int zIndex;
    BaiduMap map;

    /** takes it off its map */
    public void remove() {
        if (map != null) {
            map.remove(this);
            map = null;
        }
    }

    public int getZIndex() {
        return zIndex;
    }
}
