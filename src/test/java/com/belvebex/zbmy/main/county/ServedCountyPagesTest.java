/*
 * Robolectric tests of the county pages built from menus that StandIn serves. They cover the
 * government hotline, the home and audio/video tabs, the live, video and honour pagers, and the
 * system-info request that a county page sends before its grid shows. Some tests point ApiConfig
 * at a private StationServer so they can change its routes or seed. setUp saves
 * CustomApplication.regionId and tearDown restores it, stops that server and restarts StandIn, so
 * no change leaks into later tests. The helpers find cells by their displayed name, open the
 * activity a tap starts, and poll with StandIn.waitFor because every list loads asynchronously.
 */
package com.belvebex.zbmy.main.county;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.HOFActivity;
import com.belvebex.zbmy.main.activity.LiveTvRadioActivity;
import com.belvebex.zbmy.main.activity.NewQuxianDetailActivity;
import com.belvebex.zbmy.main.activity.QuxianContentActivity;
import com.belvebex.zbmy.main.activity.QuxianDetailActivity;
import com.belvebex.zbmy.main.activity.ShipinActivity;
import com.belvebex.zbmy.main.activity.ZhengwuHomeAct;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.main.model.LiveItemStruct;
import com.belvebex.zbmy.main.model.QuxianMenu;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.util.helper.MessageHelper;
import com.belvebex.zbmy.main.view.XHomeViewNew;
import com.belvebex.zbmy.zizhou.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ocean.util.NetConUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import server.StationServer;

/**
 * County pages whose menus the stand-in serves: the government hotline, the home and audio/video
 * pages of a county, and the live, video and honour menus.
 */
@RunWith(RobolectricTestRunner.class)
public class ServedCountyPagesTest {
    /**
     * Used to read the activities each tap starts from the application shadow.
     */
    private Application app;
    /**
     * The region in force when the test began; the page code changes CustomApplication.regionId
     * while it asks a county server, and tests compare it against this value.
     */
    private int region;
    /**
     * Set only by ownServer; null means the test used the shared StandIn.
     */
    private StationServer own;

    /**
     * The region is read after StandIn.start and ApiConfig.reset, so it is the value every test
     * starts from.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
        ApiConfig.reset();
        app = RuntimeEnvironment.getApplication();
        region = CustomApplication.regionId;
    }

    /**
     * Runs even after a failed assertion, so the static regionId and ApiConfig state are restored
     * for the next test.
     */
    @After
    public void tearDown() throws Exception {
        // back to the shared stand-in and the region the test began with
        if (own != null) {
            own.stop();
        }
        // The region is restored before StandIn is restarted, so the shared server is set up under
        // the starting region.
        CustomApplication.regionId = region;
        StandIn.start();
        ApiConfig.reset();
    }

    @Test
    public void governmentHotlineAsksAndThenCallsTheNumber() throws Exception {
        // Uses the older county page, whose grid opens ZhengwuHomeAct for "政务服务".
        RecyclerView grid = countyGrid("zitong", "梓潼");
        cellNamed(grid, "政务服务").performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ZhengwuHomeAct.class.getName(), opened.getComponent().getClassName());

        ZhengwuHomeAct government = Robolectric.buildActivity(ZhengwuHomeAct.class, opened).setup().get();
        GridView items = ((PullToRefreshGridView) government.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // Taps the "政务热线" item found by name among the adapter's LeftMenu items, so the test does
        // not depend on its position.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("政务热线".equals(((LeftMenu) items.getAdapter().getItem(i)).getName())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
        // The tap shows a confirm dialog instead of calling at once, and the number 12345 appears
        // in its message.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("是否拨打12345?", message.getText().toString());
        // Only after OK does an ACTION_CALL intent with the tel: URI get started.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12345", call.getDataString());
    }

    @Test
    public void homeAndAudioVideoMenusOfACountyShowServedPages() throws Exception {
        // The same two menus are checked on two counties, so each county's page must map "首页" and
        // "视听" to its own served blocks.
        for (String[] county : new String[][]{{"zitong", "梓潼"}, {"pingwu", "平武"}}) {
            Intent intent = new Intent(app, NewQuxianDetailActivity.class).putExtra("typeValue", county[0]).putExtra("name", county[1]);
            NewQuxianDetailActivity page = Robolectric.buildActivity(NewQuxianDetailActivity.class, intent).setup().get();
            // The newer county page fetches system info before filling its grid, so the grid is
            // awaited before any cell is read.
            RecyclerView grid = shown((RecyclerView) page.findViewById(R.id.rv));
            QuxianContentActivity home = open(grid, "首页", QuxianContentActivity.class);
            // The tabs come from the menu's sub-blocks and are read in strip order.
            assertEquals(Arrays.asList("要闻", "本地", "专栏"), tabs(home));
            // Waits because the first tab's articles load asynchronously after the screen opens.
            waitForTitle(home, "资州召开全县经济工作会议");
            QuxianContentActivity audioVideo = open(grid, "视听", QuxianContentActivity.class);
            assertEquals(Arrays.asList("视频", "电视", "广播", "点播"), tabs(audioVideo));
            waitForTitle(audioVideo, "视频：资州宣传片");
        }
    }

    @Test
    public void liveVideoAndHonourMenusOfACountyOpenServedPages() throws Exception {
        // Uses the older page, whose grid has the "直播", "视频" and "荣誉中心" menus.
        RecyclerView grid = countyGrid("zitong", "梓潼");
        LiveTvRadioActivity live = open(grid, "直播", LiveTvRadioActivity.class);
        // Each of these screens is a ViewPager, so its titles come from the pager adapter rather
        // than a tab strip.
        assertEquals(Arrays.asList("电视", "广播"), pageTitles(live));
        waitForTitle(live, "资州综合频道");
        ShipinActivity video = open(grid, "视频", ShipinActivity.class);
        assertEquals(Arrays.asList("视频", "专栏"), pageTitles(video));
        waitForTitle(video, "视频：资州宣传片");
        HOFActivity honours = open(grid, "荣誉中心", HOFActivity.class);
        assertEquals(Arrays.asList("集体荣誉", "个人荣誉"), pageTitles(honours));
        waitForTitle(honours, "县人民医院获评全省优质服务示范医院");
    }

    @Test
    public void anAudioVideoMenuWhoseBlockIsMissingOpensWithoutTabs() throws Exception {
        Intent intent = new Intent(app, NewQuxianDetailActivity.class).putExtra("typeValue", "zitong").putExtra("name", "梓潼");
        NewQuxianDetailActivity page = Robolectric.buildActivity(NewQuxianDetailActivity.class, intent).setup().get();
        RecyclerView grid = shown((RecyclerView) page.findViewById(R.id.rv));
        // Cleared here because open, which would do it, is bypassed in order to edit the intent
        // before the screen is built.
        shadowOf(app).clearNextStartedActivities();
        cellNamed(grid, "视听").performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        QuxianMenu menu = (QuxianMenu) opened.getSerializableExtra("menu");
        // A sub_block_id of -1 matches no block, and the screen must then open with an empty tab
        // strip instead of failing.
        menu.getData().getLive_menu().setSub_block_id(-1);
        // Puts the edited menu back into the intent the content screen is built from.
        opened.putExtra("menu", menu);
        QuxianContentActivity audioVideo = Robolectric.buildActivity(QuxianContentActivity.class, opened).setup().get();
        assertEquals(Collections.<String>emptyList(), tabs(audioVideo));
    }

    @Test
    public void aSystemInfoAnswerWithAnErrorCodeStopsTheSpinnerAndPutsTheRegionBack() throws Exception {
        // the saved system info names the county servers, so the region switch moves the data server
        MessageHelper.saveSystemInfo(new Gson().fromJson(JsonParser.parseString(NetConUtil.sendGetRequest(
                ApiConfig.mainUrl + ApiConfig.SYSTEM_INFO_PATH)).getAsJsonObject().get("data"), SystemInfoNew.class));
        // From here the app asks this server, whose system-info route answers with error code 1.
        ownServer().route(ApiConfig.SYSTEM_INFO_PATH, request -> StationServer.fail(1, "维护中"));
        final NewQuxianDetailActivity page = countyPage();
        // The spinner is hidden once the error answer is handled, which is the point at which the
        // state is checked.
        StandIn.waitFor(() -> page.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
        // After the failure the region is put back and no data server is left set, so the grid
        // stays hidden.
        assertEquals(region, CustomApplication.regionId);
        assertNull(ApiConfig.dataUrl);
        assertEquals(View.GONE, page.findViewById(R.id.rv).getVisibility());
    }

    @Test
    public void aFailedSystemInfoRequestIsRetriedFromTheOriginalRegionUntilThePageCloses() throws Exception {
        // the system info request fails at the first and third call
        final String info = NetConUtil.sendGetRequest(ApiConfig.mainUrl + ApiConfig.SYSTEM_INFO_PATH);
        // Counts requests across both pages opened below; only call 2 is answered.
        final AtomicInteger calls = new AtomicInteger();
        ownServer().route(ApiConfig.SYSTEM_INFO_PATH, request -> {
            // Calls 1 and 3 throw, so the first page succeeds on its retry and the second page
            // stays in a failing state.
            if (calls.incrementAndGet() != 2) {
                throw new IOException("down");
            }
            return info;
        });
        RecyclerView grid = shown((RecyclerView) countyPage().findViewById(R.id.rv));
        // Exactly two requests: the failure and the retry that filled the grid.
        assertEquals(2, calls.get());
        assertEquals(region, CustomApplication.regionId);
        // cellNamed throws if "首页" is absent, so this line also checks that the second answer
        // filled the grid.
        cellNamed(grid, "首页"); // the second answer fills the grid

        NewQuxianDetailActivity closed = countyPage();
        // The second page's first request is call 3, which fails; the test waits for both the
        // failure and the region being put back.
        StandIn.waitFor(() -> calls.get() == 3 && CustomApplication.regionId == region);
        closed.finish();
        // Three seconds of main-looper time give any pending retry a chance to run after the page
        // has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // a retry would ask again, and switch the region until it is answered
        assertEquals(3, calls.get());
        assertEquals(region, CustomApplication.regionId);
    }

    @Test
    public void aCountyMenuWhoseBlockIsNotInTheSystemInfoShowsAnEmptyGrid() throws Exception {
        // Only this server's seed is changed, and tearDown drops the server, so the shared StandIn
        // keeps block ids that exist.
        ownServer().seed.getAsJsonObject("county_sites").getAsJsonObject("zitong")
                .getAsJsonObject("index_menu").addProperty("block_id", 999);
        RecyclerView grid = shown((RecyclerView) countyPage().findViewById(R.id.rv));
        // The grid still becomes visible when the index menu's block id 999 is not in the system
        // info, but it has no cells.
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void aDevicesOwnListShowsItsArticles() throws Exception {
        // a county menu of special field 7 shows the list the server keeps for the device: the
        // items tagged with its uuid
        final List<String> tagged = new ArrayList<String>();
        // StandIn.start returns the server used here, and its contents are filtered to those whose
        // uuid array holds "hot", the id passed to loadData below.
        for (JsonObject c : StandIn.start().all("contents")) {
            if (c.has("uuid") && c.getAsJsonArray("uuid").toString().contains("\"hot\"")) {
                tagged.add(c.get("title").getAsString());
            }
        }
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is placed in a bare activity so it can be tested without a county screen around
        // it.
        XHomeViewNew page = new XHomeViewNew(screen);
        screen.setContentView(page);
        page.loadData("-3", "", "视听", "zitong_视听", "hot");
        final ListView list = (ListView) page.findViewById(R.id.listview);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty list means the asynchronous load has returned.
                return !titles(list).isEmpty();
            }
        });
        // Every shown title must be a "hot"-tagged item, and the wait above ensures at least one
        // is shown.
        assertTrue(tagged.containsAll(titles(list)));
    }

    /** a server of its own from the seed, which the app asks until tearDown */
    private StationServer ownServer() throws Exception {
        // A new server from the same seed directory, so seed changes in one test do not affect
        // StandIn or the next test.
        own = new StationServer(new File("stubs/server"));
        own.start(0, 0);
        // Points the app's main URL at this server, and tearDown's ApiConfig.reset undoes it.
        ApiConfig.applyMainUrl(own.baseUrl());
        return own;
    }

    /** the county page of 梓潼, opened as the county list opens it */
    private NewQuxianDetailActivity countyPage() {
        // Opens the newer county page for 梓潼 with the same extras the county list passes.
        Intent intent = new Intent(app, NewQuxianDetailActivity.class).putExtra("typeValue", "zitong").putExtra("name", "梓潼");
        return Robolectric.buildActivity(NewQuxianDetailActivity.class, intent).setup().get();
    }

    /** taps the grid's cell of this name and opens the screen it starts */
    private <T extends Activity> T open(RecyclerView grid, String name, Class<T> screen) {
        // Clearing first makes the intent read below the one started by this tap.
        shadowOf(app).clearNextStartedActivities();
        cellNamed(grid, name).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Fails when the menu opens a different screen, before any cast to T.
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    /** the menu grid of a county page, opened as the county list opens it, once it shows */
    private RecyclerView countyGrid(String site, String name) throws Exception {
        // The older county page, unlike countyPage, which opens the newer one.
        Intent intent = new Intent(app, QuxianDetailActivity.class).putExtra("typeValue", site).putExtra("name", name);
        QuxianDetailActivity county = Robolectric.buildActivity(QuxianDetailActivity.class, intent).setup().get();
        return shown((RecyclerView) county.findViewById(R.id.rv));
    }

    /**
     * Returns the same grid so callers can chain it after finding the view.
     */
    private static RecyclerView shown(final RecyclerView grid) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getVisibility() == View.VISIBLE;
            }
        });
        return grid;
    }

    /** the grid's cell showing this name, bound by the grid's own adapter */
    private static View cellNamed(RecyclerView grid, String name) {
        // Each cell is bound fresh from the adapter, so a cell that is scrolled out of view can
        // still be found and clicked.
        RecyclerView.Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (name.equals(((TextView) holder.itemView.findViewById(R.id.tv)).getText().toString())) {
                return holder.itemView;
            }
        }
        // Failing here makes a missing menu an assertion error rather than a null view.
        throw new AssertionError("no cell " + name);
    }

    /** the tab names of a county content screen */
    private static List<String> tabs(QuxianContentActivity screen) {
        // The strip is the container inside the column item view, and each tab is a ViewGroup
        // whose first child holds its label.
        ViewGroup strip = (ViewGroup) screen.findViewById(R.id.columnItemView).findViewById(R.id.container);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((TextView) ((ViewGroup) strip.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return names;
    }

    private static List<String> pageTitles(Activity screen) {
        // Reads titles from the pager adapter, which has one entry for each page.
        PagerAdapter pages = ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < pages.getCount(); i++) {
            titles.add(pages.getPageTitle(i).toString());
        }
        return titles;
    }

    /** waits until a list on the screen holds an item (article or channel) of this title */
    private static void waitForTitle(final Activity screen, final String title) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searches every list in the window, because the visible tab's list is nested in
                // pager and fragment views.
                return titles(screen.getWindow().getDecorView()).contains(title);
            }
        });
    }

    private static List<String> titles(View root) {
        List<String> titles = new ArrayList<String>();
        // ListView is tested before ViewGroup because it is one, and its child views are only the
        // recycled rows; its adapter holds every item.
        if (root instanceof ListView) {
            ListAdapter items = ((ListView) root).getAdapter();
            // A list with no adapter yet contributes nothing, so the wait keeps polling.
            for (int i = 0; items != null && i < items.getCount(); i++) {
                Object item = items.getItem(i);
                if (item instanceof ContentStruct) {
                    titles.add(((ContentStruct) item).getTitle());
                } else if (item instanceof LiveItemStruct) {
                    titles.add(((LiveItemStruct) item).getTitle());
                }
            }
        } else if (root instanceof ViewGroup) {
            // Any other container is searched recursively through its children.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                titles.addAll(titles(((ViewGroup) root).getChildAt(i)));
            }
        }
        return titles;
    }
}
