/* Small working replacement of the Android-PullToRefresh library (com.handmark.pulltorefresh.library),
 * written from this app's callers: the texts of the pull indicators. */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    /** shown under the indicator text as the time of the last refresh */
    void setLastUpdatedLabel(CharSequence label);
}
