/*
 * Tests the start-up path from WelcomeActivity to Main3Activity. setUp points the app back at the
 * shared server and deletes the cached system info, menus and column-10 news list, so each test
 * starts uncached. Several tests run a private StationServer with one route replaced, for a forced
 * update, an empty update answer, or a first system-info failure, and point ApiConfig at it. They
 * always stop it and call resetServers in finally, so later tests see the shared server. Other
 * tests write cache files by hand to open the main screen without the splash. idle advances the
 * main looper in 100 ms steps while letting other threads run.
 */
package com.belvebex.zbmy.main.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.Main3Activity;
import com.belvebex.zbmy.main.activity.WelcomeActivity;
import com.belvebex.zbmy.main.adapter.ContentListAdapter4;
import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.view.ColumnItemView1;
import com.belvebex.zbmy.main.view.XHomeViewNew;
import com.belvebex.zbmy.zizhou.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ocean.util.FileTool;
import com.ocean.util.NetConUtil;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StationServer;

/**
 * The start: launcher (splash) to the main screen against the stand-in server, the forced update,
 * and starting without a network or without the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StationServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Called before start, so server URLs left over from a previous test's system info are
        // cleared first.
        resetServers();
        server = StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Removes the three cache files the start path reads. File.delete only returns false when
        // a file is absent.
        for (String name : new String[]{"sys", "meuns", AppConfig.CON_LIST_CACHE_KEY + "10"}) {
            new File(AppConfig.CACHE_DIR + name).delete();
        }
    }

    @Test
    public void launcherOpensMainScreenWithSeedTabsAndNews() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();

        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so the poll keeps it in next for
        // the assertions.
        StandIn.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Main3Activity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // The splash must have written the menus cache, and it must mention menu25.
        assertTrue("menus cached for the menu screens", FileTool.readFile(AppConfig.CACHE_DIR + "meuns").contains("menu25"));

        Main3Activity main = Robolectric.buildActivity(Main3Activity.class, next[0]).setup().get();
        // Both column bars are checked by the labels of their tabs, in order.
        assertEquals(List.of("要闻", "视讯", "本地", "专栏"), tabs((ColumnItemView1) main.findViewById(R.id.columnItemView)));
        assertEquals(List.of("便民", "区县", "社区", "公众号"), tabs((ColumnItemView1) main.findViewById(R.id.columnItemView1)));

        ViewPagerAdapter pages = (ViewPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_content)).getAdapter();
        final ContentListAdapter4 news = newsAdapter((XHomeViewNew) pages.getPageView(0));
        StandIn.waitFor(() -> news.getCount() > 0);
        // The first page holds 20 items. The footer click below loads two more, for 22 in total,
        // with the new item at index 21.
        assertEquals("a full first page of the 要闻 column", 20, news.getCount());
        assertEquals("资州召开全县经济工作会议", ((ContentStruct) news.getItem(0)).getTitle());

        // the list's footer loads the next page
        ListView list = (ListView) pages.getPageView(0).findViewById(R.id.listview);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The last row of the HeaderViewListAdapter is the footer, and clicking it requests the
        // next page.
        rows.getView(rows.getCount() - 1, null, list).performClick();
        StandIn.waitFor(() -> news.getCount() == 22);
        assertEquals("老年大学春季招生", ((ContentStruct) news.getItem(21)).getTitle());
    }

    @Test
    public void forcedUpdateExitsWhenCancelled() throws Exception {
        // a server of its own whose update check names a forced update
        StationServer updating = new StationServer(new File("stubs/server"));
        // Only the update path is replaced. Other paths are served from the stubs/server
        // directory.
        updating.route(updatePath(), new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                JsonObject update = new JsonObject();
                update.addProperty("is_update", true);
                update.addProperty("is_force_update", true);
                update.addProperty("version_code", 99);
                update.addProperty("description", "必须更新");
                update.addProperty("download_url", request.baseUrl() + "/static/app.apk");
                return StationServer.ok(update);
            }
        });
        updating.start(0, 0);
        ApiConfig.applyMainUrl(updating.baseUrl());
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // Waits until the latest dialog is an AlertDialog and showing, which is the
            // forced-update prompt.
            StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The negative button declines the forced update.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Gives any delayed handling of the click time to run before the checks.
            idle(500);
            assertTrue(welcome.isFinishing());
            // Null means no activity was started, so declining ends the app at the splash.
            assertNull("the main screen is not opened", shadowOf(app).getNextStartedActivity());
        } finally {
            updating.stop();
            resetServers();
        }
    }

    @Test
    public void emptyUpdateCheckStillOpensMainScreen() throws Exception {
        // a server of its own whose update check answers an empty body (read as no result)
        StationServer empty = new StationServer(new File("stubs/server"));
        empty.route(updatePath(), new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                // An empty body stands for a missing update result. The splash must still go on to
                // the main screen.
                return "";
            }
        });
        empty.start(0, 0);
        ApiConfig.applyMainUrl(empty.baseUrl());
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            final Intent[] next = new Intent[1];
            StandIn.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(Main3Activity.class.getName(), next[0].getComponent().getClassName());
            assertTrue(welcome.isFinishing());
        } finally {
            empty.stop();
            resetServers();
        }
    }

    @Test
    public void systemInfoWithoutDataIsRetriedThenOpensMainScreen() throws Exception {
        // a server of its own whose first system info answers a non-zero code and no data, then
        // the shared stand-in's answer
        final String good = NetConUtil.sendGetRequest(server.baseUrl() + ApiConfig.SYSTEM_INFO_PATH);
        StationServer flaky = new StationServer(new File("stubs/server"));
        final AtomicInteger calls = new AtomicInteger();
        flaky.route(ApiConfig.SYSTEM_INFO_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                // The first call gets fail(1, "busy") with its data removed. Every later call gets
                // good, so a count of 2 means exactly one retry happened.
                if (calls.incrementAndGet() == 1) {
                    Map<String, Object> answer = StationServer.fail(1, "busy");
                    answer.remove("data");
                    return answer;
                }
                return good;
            }
        });
        flaky.start(0, 0);
        ApiConfig.applyMainUrl(flaky.baseUrl());
        try {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            // Six seconds of main-looper time lets any delayed retry run.
            idle(6000);
            final Intent[] next = new Intent[1];
            StandIn.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(Main3Activity.class.getName(), next[0].getComponent().getClassName());
            assertEquals(2, calls.get());
        } finally {
            flaky.stop();
            resetServers();
        }
    }

    @Test
    public void offlineStartOpensNetworkSettings() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info is the offline condition for this test.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        idle(3000);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The wireless settings screen is the only activity started. The following null shows the
        // main screen was not opened.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, next.getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void newsFeedShowsTheCachedListWhenTheServerIsUnreachable() throws Exception {
        // system info as the splash cached it, but with every server on a port nothing listens on
        JsonObject sys = JsonParser.parseString(NetConUtil.sendGetRequest(server.baseUrl() + ApiConfig.SYSTEM_INFO_PATH)).getAsJsonObject();
        JsonObject servers = sys.getAsJsonObject("data").getAsJsonObject("servers");
        for (String name : new ArrayList<String>(servers.keySet())) {
            // Port 1 on the loopback address has no listener, so every request to these servers
            // fails to connect.
            servers.addProperty(name, "http://127.0.0.1:1");
        }
        FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR + "sys", sys.toString());
        // A cached list for catid 10 with one item, the only source the news feed has when every
        // server is unreachable.
        FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR + AppConfig.CON_LIST_CACHE_KEY + "10",
                "{\"result\":1,\"data\":{\"lists\":[{\"id\":\"1\",\"catid\":\"10\",\"title\":\"离线缓存的新闻\"}]}}");
        // The main URL is unreachable too. finally restores the shared server.
        ApiConfig.applyMainUrl("http://127.0.0.1:1");
        try {
            Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
            ViewPagerAdapter pages = (ViewPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_content)).getAdapter();
            final ContentListAdapter4 news = newsAdapter((XHomeViewNew) pages.getPageView(0));
            StandIn.waitFor(() -> news.getCount() > 0);
            assertEquals("离线缓存的新闻", ((ContentStruct) news.getItem(0)).getTitle());
        } finally {
            resetServers();
        }
    }

    @Test
    public void mainScreenOpensWhenTheSystemInfoHasNoTopBar() throws Exception {
        // system info as the splash cached it, without the top bar's block "4"
        JsonObject sys = JsonParser.parseString(NetConUtil.sendGetRequest(server.baseUrl() + ApiConfig.SYSTEM_INFO_PATH)).getAsJsonObject();
        JsonArray blocks = sys.getAsJsonObject("data").getAsJsonArray("blocks");
        // Walks backward, so removing an element never shifts an index not yet visited. Every
        // block whose block_id is "4" is removed.
        for (int i = blocks.size() - 1; i >= 0; i--) {
            if ("4".equals(blocks.get(i).getAsJsonObject().get("block_id").getAsString())) {
                blocks.remove(i);
            }
        }
        FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR + "sys", sys.toString());
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        // Without block "4" the main screen still opens, and the second bar keeps its four tabs.
        assertEquals(List.of("便民", "区县", "社区", "公众号"), tabs((ColumnItemView1) main.findViewById(R.id.columnItemView1)));
    }

    /** back to the shared stand-in, forgetting the servers a system info named */
    private static void resetServers() throws Exception {
        // Clears the URLs that a system info set, so later requests use the shared server started
        // next.
        ApiConfig.santaiUrl = null;
        ApiConfig.userUrl = null;
        ApiConfig.bbsUrl = null;
        StandIn.start();
    }

    /** the update check's path, as the account service asks it */
    private static String updatePath() {
        return ApiConfig.UPDATE_PATH;
    }

    private static List<String> tabs(ColumnItemView1 bar) {
        List<String> names = new ArrayList<String>();
        // Each child of the bar's container holds its label TextView as its tag, and the names
        // come from those tags.
        LinearLayout container = bar.container;
        for (int i = 0; i < container.getChildCount(); i++) {
            names.add(((TextView) container.getChildAt(i).getTag()).getText().toString());
        }
        return names;
    }

    private static ContentListAdapter4 newsAdapter(XHomeViewNew page) {
        ListView list = (ListView) page.findViewById(R.id.listview);
        // The list's adapter is a HeaderViewListAdapter, and the news adapter is the one it wraps.
        return (ContentListAdapter4) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static void idle(long millis) throws Exception {
        // Runs millis/100 steps, rounded up: 500 gives 5 steps of 100 ms and 150 gives 2. The 20
        // ms real sleep between steps lets background requests finish and post their results to
        // the looper.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
