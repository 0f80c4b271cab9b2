package com.belvebex.zbmy.main.news;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Helpers of the news screens' tests. */
final class NewsScreens {

    private NewsScreens() {
    }

    /** the list's own adapter (without its header and footer rows), or null before it has one */
    static ListAdapter data(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static int count(ListView list) {
        ListAdapter adapter = data(list);
        return adapter == null ? 0 : adapter.getCount();
    }
}
