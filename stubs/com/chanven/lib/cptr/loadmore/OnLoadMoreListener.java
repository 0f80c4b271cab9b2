/* Small working replacement of the CommonPullToRefresh library (com.chanven.lib.cptr), written
 * from this app's callers: told when the list was scrolled to its end while loading more is on. */
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
