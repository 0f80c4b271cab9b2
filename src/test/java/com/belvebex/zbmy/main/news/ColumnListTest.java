/*
 * Opens the column screen, TestActivity, for a category and checks its list against the seed
 * contents. newestFirst() gathers the seed contents of the given category ids and sorts them
 * newest first. The first test expects the first 20 rows in that order, then clicks the load-more
 * row and waits for the rest. The second test taps the first article, checks that the article
 * screen starts with its id, and waits for that item's hit count to rise by one. NewsScreens.count
 * and NewsScreens.data read the list's rows.
 */
package com.belvebex.zbmy.main.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.TestActivity;
import com.belvebex.zbmy.main.activity.TxtImgNewActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.zizhou.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import server.StationServer;

/** A column screen lists its category's seed articles, newest first, and pages on. */
@RunWith(RobolectricTestRunner.class)
public class ColumnListTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ApiConfig.reset();
    }

    @Test
    public void listsTheCategorysArticlesAndPagesOn() throws Exception {
        // 要闻 lists its own articles and those of its subcategories 民生 and 城建
        final List<JsonObject> seed = newestFirst(server, "10", "101", "102");
        // A page holds 20 rows, so more than 20 seed items are needed for a second page. With 27
        // items, for example, the list goes from 20 rows to 27.
        assertTrue("the seed has more than one page", seed.size() > 20);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("catId", "10").putExtra("title", "要闻");
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        assertEquals("要闻", ((TextView) screen.findViewById(R.id.headTitle)).getText().toString());
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly 20 rows, the size of the first page.
                return NewsScreens.count(list) == 20;
            }
        });
        for (int i = 0; i < 20; i++) {
            // Row i must carry the title of the i-th newest seed item.
            assertEquals(seed.get(i).get("title").getAsString(), ((ContentStruct) NewsScreens.data(list).getItem(i)).getTitle());
        }

        // pulling up at the end (or tapping the "load more" row) brings the second page
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the adapter's last position. Its view's first child is the load-more
        // control, which must be visible before it is clicked.
        View loadMore = ((ViewGroup) rows.getView(rows.getCount() - 1, null, list)).getChildAt(0);
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        loadMore.performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After the second page the row count must equal the whole filtered seed list, and
                // the last row must be the list's oldest item.
                return NewsScreens.count(list) == seed.size();
            }
        });
        assertEquals(seed.get(seed.size() - 1).get("title").getAsString(),
                ((ContentStruct) NewsScreens.data(list).getItem(seed.size() - 1)).getTitle());
    }

    @Test
    public void openingAnArticleCountsARead() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("catId", "61").putExtra("title", "政务动态");
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NewsScreens.count(list) > 0;
            }
        });
        final ContentStruct first = (ContentStruct) NewsScreens.data(list).getItem(0);
        // The count is read before the click and compared later on the same ContentStruct, so the
        // screen must update this object in place.
        final int hits = first.getHits();
        // the list's first row is the pull-to-refresh header, so the first article is at position 1
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        Application app = RuntimeEnvironment.getApplication();
        // The click starts the article screen directly, so its intent is read without running the
        // looper.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TxtImgNewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first.getId(), opened.getStringExtra("conID"));
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.getHits() == hits + 1;
            }
        });
    }

    /**
     * Keeps seed contents in any of the given category ids, sorted by descending inputtime.
     * Inputtimes 300, 100 and 200 come out as 300, 200, 100, because Long.compare is given b
     * before a.
     */
    private static List<JsonObject> newestFirst(StationServer server, String... catids) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject c : server.all("contents")) {
            if (Arrays.asList(catids).contains(c.get("catid").getAsString())) {
                items.add(c);
            }
        }
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("inputtime").getAsLong(), a.get("inputtime").getAsLong());
            }
        });
        return items;
    }
}
