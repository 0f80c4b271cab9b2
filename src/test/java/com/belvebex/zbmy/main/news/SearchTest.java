/*
 * Drives the search entry screen and the result screen end to end against the server that StandIn
 * starts. A typed word launches the result screen with that word as the "searchValue" extra, and
 * the test builds that screen from the captured intent. The expected ids come from the server's
 * "contents" records through matching, and the shown ids come from the list's own adapter through
 * ids. An empty word must be refused on both screens with the same toast. A later check relies on
 * the first search having been saved to the search history.
 */
package com.belvebex.zbmy.main.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.SearchResultActivity;
import com.belvebex.zbmy.main.activity.SearchValueActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.view.NoScrollListView;
import com.belvebex.zbmy.zizhou.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StationServer;

/** Searching a word lists the items that hold it; an empty search is refused. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private StationServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ApiConfig.reset();
        // Kept so shadowOf(app) can read which activity the screens asked to start.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aWordListsTheItemsHoldingItAndSorts() throws Exception {
        SearchValueActivity search = Robolectric.buildActivity(SearchValueActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.headTitle)).setText("政务");
        search.findViewById(R.id.headRight).performClick();
        // Robolectric doesn't start the next activity itself; the intent is only recorded, so it
        // is built by hand below.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("政务", next.getStringExtra("searchValue"));

        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        final ListView list = (ListView) results.findViewById(R.id.listview);
        final List<String> expected = matching(server, "政务");
        // Polls on the count because results load asynchronously; equal counts plus containsAll
        // below mean the shown ids are exactly the expected ones when the ids are distinct.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NewsScreens.count(list) == expected.size();
            }
        });
        List<String> shown = ids(list);
        assertTrue(shown + " vs " + expected, shown.containsAll(expected));
        // With the default order, content "6101" must come first.
        assertEquals("newest first", "6101", shown.get(0));

        // 人气: the most read first
        results.findViewById(R.id.rd_rq).performClick();
        // Re-sorting keeps the same items, so the size check stays and only the first id changes,
        // to "6104".
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NewsScreens.count(list) == expected.size() && "6104".equals(ids(list).get(0));
            }
        });

        // the word is kept in the search history, shown on the search screen next time
        SearchValueActivity again = Robolectric.buildActivity(SearchValueActivity.class).setup().get();
        // A fresh entry screen proves the history persisted beyond the first screen instance.
        assertEquals(View.VISIBLE, again.findViewById(R.id.search_history_layout).getVisibility());
        NoScrollListView history = (NoScrollListView) again.findViewById(R.id.sousuolishi);
        assertEquals("政务", history.getAdapter().getItem(0));
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        SearchValueActivity search = Robolectric.buildActivity(SearchValueActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.headTitle)).setText("");
        search.findViewById(R.id.headRight).performClick();
        // Refusal is checked through the latest toast text and the absence of any started
        // activity.
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // the result screen, opened without a word, says so and closes
        Intent intent = new Intent(app, SearchResultActivity.class).putExtra("searchValue", "");
        // The result screen gets an explicitly empty extra; it must show the same refusal toast
        // and begin finishing during setup.
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isFinishing());
    }

    /** the ids of the seed contents whose title, description or keywords hold the word */
    private static List<String> matching(StationServer server, String word) {
        List<String> ids = new ArrayList<String>();
        for (JsonObject c : server.all("contents")) {
            String text = str(c, "title") + str(c, "description") + str(c, "keywords");
            if (text.contains(word)) {
                ids.add(c.get("id").getAsString());
            }
        }
        return ids;
    }

    private static String str(JsonObject o, String key) {
        // Missing keys read as "", so a content without keywords is still matched on its other
        // fields.
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /**
     * Reads rows from the wrapped adapter, so header and footer rows are never cast to
     * ContentStruct.
     */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < NewsScreens.count(list); i++) {
            ids.add(((ContentStruct) NewsScreens.data(list).getItem(i)).getId());
        }
        return ids;
    }
}
