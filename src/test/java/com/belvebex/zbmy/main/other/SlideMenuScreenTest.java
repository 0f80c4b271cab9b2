/*
 * Runs MainActivity and AreaNewsActivity under Robolectric against a server started by StandIn
 * before each test, with the server's system info and menus already written to the cache. The menu
 * tests compare the list adapter's LeftMenu names with the server's seed and click entries by
 * type, reading the started intents from the application shadow. The area news test steps through
 * the announcement popup's panes.
 */
package com.belvebex.zbmy.main.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.AreaNewsActivity;
import com.belvebex.zbmy.main.activity.UHActivity;
import com.belvebex.zbmy.main.activity.ZhengwuHomeAct;
import com.belvebex.zbmy.main.activity.home.MainActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StationServer;

/**
 * The slide-menu main screen and its relatives: the menu lists the server's menus and opens
 * them, and the announcements in force pop up over the column page (the slide-menu screen's and
 * the area news screen's, tested on the latter).
 */
@RunWith(RobolectricTestRunner.class)
public class SlideMenuScreenTest {
    /**
     * Kept so the first test can read the seed the menu list must match.
     */
    private StationServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ApiConfig.reset();
        app = RuntimeEnvironment.getApplication();
        // Runs after ApiConfig.reset() so the URLs it builds from ApiConfig.mainUrl are the ones
        // the reset leaves, and before any screen is built.
        OtherScreens.cacheStartData();
    }

    @Test
    public void menuListsTheServersMenusAndOpensThem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.listview);
        final List<String> seed = OtherScreens.names(server.seed.getAsJsonArray("menus"));
        // Right after setup the adapter may be unset or still short, so the condition waits for a
        // count equal to the seed's, not just a non-empty list.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == seed.size());
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((LeftMenu) list.getAdapter().getItem(i)).getName());
        }
        // List equality checks order as well as names, so the menus must appear in seed order.
        assertEquals(seed, shown);

        // the title bar's left button slides the menu in and out
        boolean showing = main.getSlidingMenu().isMenuShowing();
        // The state is read just before this click, so the check holds whether the menu starts
        // open or closed.
        main.findViewById(R.id.headLeft).performClick();
        assertEquals(!showing, main.getSlidingMenu().isMenuShowing());

        // a column list menu ("menu6") opens the column screen of its category
        int position = -1;
        // The loop keeps the last item of type menu6 if there are several.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("menu6".equals(((LeftMenu) list.getAdapter().getItem(i)).getType())) {
                position = i;
            }
        }
        LeftMenu menu = (LeftMenu) list.getAdapter().getItem(position);
        // A fresh row from getView is passed as the clicked view, with the position also used as
        // the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // getNextStartedActivity returns the next queued intent and removes it from the shadow's
        // queue.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UHActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(menu.getValues()[0], next.getStringExtra("catId"));
    }

    @Test
    public void aGovernmentMenuOpensItsScreenOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.listview);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("menu5".equals(((LeftMenu) list.getAdapter().getItem(i)).getType())) {
                position = i;
            }
        }
        LeftMenu menu = (LeftMenu) list.getAdapter().getItem(position);
        // Clearing first makes the next queued intent the one this click starts, not one left over
        // from setup.
        shadowOf(app).clearNextStartedActivities();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ZhengwuHomeAct.class.getName(), next.getComponent().getClassName());
        assertEquals(menu.getName(), next.getStringExtra("title"));
        // The data extra is a serialized list with one entry per submenu of the clicked item.
        assertEquals(menu.getSub_menu().size(), ((List<?>) next.getSerializableExtra("data")).size());
        // No second intent is queued, so the click starts its screen exactly once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void areaNewsShowsTheColumnPageAndTheAnnouncementsInForce() throws Exception {
        AreaNewsActivity area = Robolectric.buildActivity(AreaNewsActivity.class).setup().get();
        // The column view is in place right after setup, before any popup appears.
        assertNotNull(area.findViewById(R.id.columnItemView));
        // the seed's announcements: 升级公告 and then 节目调整 are in force, 活动结束 has ended
        StandIn.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.announceView) != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View pane = popup.getContentView();
        assertTrue(popup.isShowing());
        assertEquals("升级公告", ((TextView) pane.findViewById(R.id.tvTitle)).getText().toString());
        // tvBtm shows the current pane's place out of the announcements in force, so 1/2 is the
        // first of two.
        assertEquals("1/2", ((TextView) pane.findViewById(R.id.tvBtm)).getText().toString());
        // tvRight moves to the next announcement and updates the counter to 2/2.
        pane.findViewById(R.id.tvRight).performClick();
        assertEquals("节目调整", ((TextView) pane.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("2/2", ((TextView) pane.findViewById(R.id.tvBtm)).getText().toString());
        // The ok button dismisses the whole popup.
        pane.findViewById(R.id.ok).performClick();
        assertFalse(popup.isShowing());
    }
}
