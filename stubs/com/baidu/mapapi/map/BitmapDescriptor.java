/* Plain stand-in for the Baidu map SDK (a map service no registry serves here): a marker or window
 * image, made from a drawable resource or a view. */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    private int resourceId;
    private View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    public void recycle() {
        resourceId = 0;
        view = null;
    }
}
