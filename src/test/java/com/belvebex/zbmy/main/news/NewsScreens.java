package com.belvebex.zbmy.main.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Helpers of the news screens' tests. */
final class NewsScreens {

    private NewsScreens() {
    }

    /**
     * runs the main looper, letting its clock move on so that layouts and posted work run too,
     * until the condition holds (10 s at most)
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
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
