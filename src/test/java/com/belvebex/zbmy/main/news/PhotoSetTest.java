/*
 * Opens the picture gallery activity for one content of a category and checks that swiping moves
 * the page number and caption along. It also checks that ticking and then unticking the like box
 * adds and then removes one like on the server that StandIn starts. The server handle from setUp
 * is shared with the helper likes, which reads the server's stored "likes" records. Screen state
 * comes in asynchronously, so each step hands a condition to StandIn.waitFor before it asserts.
 */
package com.belvebex.zbmy.main.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.PicsWatchGalleryActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.zizhou.R;
import com.ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StationServer;

/** A photo set shows its pictures with their captions as it is swiped, and a like is counted. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSetTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        // Started before ApiConfig.reset, so the config is rebuilt after the server is up.
        server = StandIn.start();
        ApiConfig.reset();
    }

    @Test
    public void swipesThroughThePicturesAndCountsALike() throws Exception {
        // The extras pick category "61" and content "6104"; likes are later counted for the same
        // content id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicsWatchGalleryActivity.class)
                .putExtra("catID", "61").putExtra("conID", "6104");
        final PicsWatchGalleryActivity screen = Robolectric.buildActivity(PicsWatchGalleryActivity.class, intent).setup().get();
        final TextView caption = (TextView) screen.findViewById(R.id.descTv);
        final TextView page = (TextView) screen.findViewById(R.id.pageNumTv);
        // The first picture's caption is the condition, so the title and page checks below see a
        // loaded gallery.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "宽敞的办事大厅".equals(caption.getText().toString());
            }
        });
        assertEquals("图集：政务服务中心新貌", ((TextView) screen.findViewById(R.id.titTv)).getText().toString());
        assertEquals("1", page.getText().toString());
        // The counter label carries its own " | " prefix, so a four-picture set reads " | 4".
        assertEquals(" | 4", ((TextView) screen.findViewById(R.id.pageNumCount)).getText().toString());

        ((GalleryViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page numbers count from 1, so item 1 of the pager shows "2".
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(page.getText().toString());
            }
        });
        assertEquals("自助服务区", caption.getText().toString());

        // this photo set takes likes: the like box shows, and a like is counted on the server
        assertEquals(View.VISIBLE, screen.findViewById(R.id.zan_layout).getVisibility());
        // Taken as a baseline rather than assumed zero, so likes already in the server's data
        // don't break the count checks.
        final int before = likes(server, "6104");
        final CheckBox like = (CheckBox) screen.findViewById(R.id.cb_zan);
        final TextView count = (TextView) screen.findViewById(R.id.tv_zan_count);
        assertTrue(!like.isChecked());
        like.performClick();
        // Waiting on both checked and enabled is what the test relies on to mean the like round
        // trip has ended, rather than just the checked tick.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return like.isEnabled() && like.isChecked();
            }
        });
        assertEquals(before + 1, likes(server, "6104"));
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());

        // and taken back
        like.performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return like.isEnabled() && !like.isChecked();
            }
        });
        // Back to the baseline shows the second click removed the stored like, not only the tick.
        assertEquals(before, likes(server, "6104"));
    }

    /**
     * Counts the stored like records whose "contentid" equals the given id; for example, two
     * records for "6104" and one for another id give 2.
     */
    private static int likes(StationServer server, String contentid) {
        int n = 0;
        List<Map<String, Object>> likes = server.stored("likes");
        // Iterates under the list's own lock, so other code that locks the same list can't change
        // it mid-loop.
        synchronized (likes) {
            for (Map<String, Object> l : likes) {
                if (contentid.equals(l.get("contentid"))) {
                    n++;
                }
            }
        }
        return n;
    }
}
