/*
 * Seeds the server's shop_wins store with gold wins for two logged-in users. It then checks that
 * NXPHBActivity ranks them by total, highlights the session user's row, and shows that user's rank
 * and totals. Each win is stamped with the current time in seconds, which is what lets it count as
 * won this week. The second login leaves me as the saved session user, which is why me is the
 * highlighted row.
 */
package com.belvebex.zbmy.main.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.NXPHBActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StationServer;

/** The weekly leaderboard ranks the gold the stand-in recorded as won this week. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ApiConfig.reset();
    }

    @Test
    public void theLeaderboardListsTheRecordedWins() throws Exception {
        // other logs in first and me second, so UserSession ends up holding me.
        Map<String, Object> other = ShopScreens.login(server, 0);
        Map<String, Object> me = ShopScreens.login(server, 40);
        // Clearing removes wins from earlier tests, so the totals below are exact.
        server.stored("shop_wins").clear();
        // Totals are other 10 + 5 = 15 and me 1 + 5 + 3 = 9, so other ranks first although me has
        // more entries.
        win(other, 10);
        win(other, 5);
        win(me, 1);
        win(me, 5);
        win(me, 3);

        NXPHBActivity board = Robolectric.buildActivity(NXPHBActivity.class).setup().get();
        final ListView list = (ListView) board.findViewById(R.id.con_listview);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });

        List<String> rows = new ArrayList<String>();
        List<Integer> backgrounds = new ArrayList<Integer>();
        ListAdapter adapter = list.getAdapter();
        // Each row after the headers is rendered with getView and reduced to a "rank name gold"
        // string plus its background colour. The ColorDrawable cast requires every row background
        // to be a plain colour.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(text(row, R.id.rank_tv) + " " + text(row, R.id.rank_name_tv) + " " + text(row, R.id.rank_gold_tv));
            backgrounds.add(((ColorDrawable) row.getBackground()).getColor());
        }
        assertEquals(Arrays.asList("1 " + other.get("nickname") + " 15个", "2 " + me.get("nickname") + " 9个"), rows);
        // The other user's row has colour 0 (transparent). Only me's row uses shop_rank_self.
        assertEquals("my row is highlighted", Arrays.asList(0, board.getResources().getColor(R.color.shop_rank_self)), backgrounds);

        String mine = ((TextView) board.findViewById(R.id.wdpm_tv)).getText().toString();
        // The expected text goes through Html.fromHtml too, so the line break is compared in the
        // same form the screen produces.
        assertEquals(Html.fromHtml("我的名次<br/>第2名").toString(), mine);
        String totals = ((TextView) board.findViewById(R.id.my_orange)).getText().toString();
        // 9 is this week's sum from the seeded wins. 40 is the balance given at login, which wins
        // added only to shop_wins do not change.
        assertTrue(totals, totals.contains("本周获得小绵羊：9个") && totals.contains("剩余小绵羊总量：40个"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Writes one win record for room "102", of type gold, with the user's nickname as username and
     * the time in seconds since the epoch.
     */
    private void win(Map<String, Object> user, long num) {
        Map<String, Object> win = new HashMap<String, Object>();
        win.put("userid", user.get("userid"));
        win.put("username", user.get("nickname"));
        win.put("fc_id", "102");
        win.put("type", "gold");
        win.put("num", num);
        win.put("name", "小绵羊");
        win.put("time", System.currentTimeMillis() / 1000);
        server.stored("shop_wins").add(win);
    }
}
