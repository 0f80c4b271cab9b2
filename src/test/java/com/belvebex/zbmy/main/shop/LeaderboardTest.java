package com.belvebex.zbmy.main.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Html;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.NXPHBActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.RankItemStruct;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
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
        Map<String, Object> other = ShopScreens.login(server, 0);
        Map<String, Object> me = ShopScreens.login(server, 40);
        server.stored("shop_wins").clear();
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

        List<RankItemStruct> rows = new ArrayList<RankItemStruct>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            rows.add((RankItemStruct) adapter.getItem(i));
        }
        assertEquals(2, rows.size());
        assertEquals("1", rows.get(0).rank);
        assertEquals(other.get("nickname"), rows.get(0).fu_name);
        assertEquals("15", rows.get(0).fum_gold_this_week);
        assertEquals("2", rows.get(1).rank);
        assertEquals(me.get("nickname"), rows.get(1).fu_name);
        assertEquals("9", rows.get(1).fum_gold_this_week);
        assertEquals("1", rows.get(1).isSelf);

        String mine = ((TextView) board.findViewById(R.id.wdpm_tv)).getText().toString();
        assertEquals(Html.fromHtml("我的名次<br/>第2名").toString(), mine);
        String totals = ((TextView) board.findViewById(R.id.my_orange)).getText().toString();
        assertTrue(totals, totals.contains("本周获得小绵羊：9个") && totals.contains("剩余小绵羊总量：40个"));
    }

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
