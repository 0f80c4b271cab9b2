/* Small working replacement of the CommonPullToRefresh library (com.chanven.lib.cptr), written
 * from this app's callers: what a pull-to-refresh frame asks its owner. */
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {

    /** whether a pull may start now */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** a refresh starts: load the data, then call frame.refreshComplete() */
    void onRefreshBegin(PtrFrameLayout frame);
}
