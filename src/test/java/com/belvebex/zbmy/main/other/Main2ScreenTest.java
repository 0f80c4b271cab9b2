/*
 * Opens the bottom-tab main activity with an explicit intent, after caching the server's system
 * info under "sys". The first test checks the four navigation labels and page fragment types, then
 * waits for the home and service pages to fill from the server before checking the home and
 * audio-video channel strips and the logged-out user page. The second test reaches the on-demand
 * view inside the audio-video page and checks its two pages and a served title. The third points
 * the content server at an address with nothing listening and expects the service page's forecast
 * to come from the main server. The helpers read labels, channel strips and content titles out of
 * fragment views.
 */
package com.belvebex.zbmy.main.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.Main2Activity;
import com.belvebex.zbmy.main.activity.fragment.HomePageFragment;
import com.belvebex.zbmy.main.activity.fragment.ServicePageFragment;
import com.belvebex.zbmy.main.activity.fragment.ShiTingFragment;
import com.belvebex.zbmy.main.activity.fragment.ZtUserCenterFragment;
import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.view.DianboView;
import com.belvebex.zbmy.main.view.NavigationView;
import com.belvebex.zbmy.zizhou.R;
import com.google.gson.JsonObject;
import com.ocean.util.FileTool;
import com.ocean.util.NetConUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The bottom-tab main screen, opened by its intent: its tabs and pages come from the first block
 * of the system info the splash cached, and each page shows what the server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class Main2ScreenTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        ApiConfig.reset();
        app = RuntimeEnvironment.getApplication();
        // Written before any test opens the screen, since the tabs and pages come from this cached
        // document.
        FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR + "sys", NetConUtil.sendGetRequest(ApiConfig.mainUrl + ApiConfig.SYSTEM_INFO_PATH));
    }

    @Test
    public void opensWithTheFourPagesOfTheFirstBlockEachShowingServedContent() throws Exception {
        final ViewPager pager = (ViewPager) open().findViewById(R.id.viewpager);
        NavigationView navigation = (NavigationView) pager.getRootView().findViewById(R.id.navigation);
        List<String> tabs = new ArrayList<String>();
        for (int i = 0; i < navigation.getChildCount(); i++) {
            tabs.add(((TextView) navigation.getChildAt(i).findViewById(R.id.tab_name)).getText().toString());
        }
        assertEquals(Arrays.asList("首页", "视听", "服务", "我的"), tabs);
        // The pager must hold exactly one page per navigation label.
        assertEquals(4, pager.getAdapter().getCount());
        final Fragment[] pages = new Fragment[4];
        for (int i = 0; i < 4; i++) {
            // Pages are read through the adapter's getItem rather than the pager's children, so
            // unshown pages are reachable too.
            pages[i] = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        }
        assertTrue(pages[0] instanceof HomePageFragment);
        assertTrue(pages[1] instanceof ShiTingFragment);
        assertTrue(pages[2] instanceof ServicePageFragment);
        assertTrue(pages[3] instanceof ZtUserCenterFragment);

        // the service page refreshes itself 200 ms after it is made
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The home page's strip and the service page's three child views both come from
                // the server, so the test waits on both before asserting.
                return strip(pages[0]).size() > 0 && pages[2].getView() != null
                        && ((ViewGroup) pages[2].getView().findViewById(R.id.view)).getChildCount() == 3;
            }
        });
        assertEquals(Arrays.asList("要闻", "本地"), strip(pages[0]));
        assertEquals(Arrays.asList("视频", "电视", "广播", "点播"), strip(pages[1]));
        // The user page shows its logged-out layout, as nothing in this test logs in.
        assertEquals(View.VISIBLE, pages[3].getView().findViewById(R.id.un_login).getVisibility());
    }

    @Test
    public void onDemandTabOfTheAudioVideoPageShowsThePagesOfItsBlock() throws Exception {
        ViewPager pager = (ViewPager) open().findViewById(R.id.viewpager);
        final Fragment audioVideo = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment's view exists only once the pager has created it, so child views
                // are looked up after this.
                return audioVideo.getView() != null;
            }
        });
        ViewPager channels = (ViewPager) audioVideo.getView().findViewById(R.id.vpViewPager);
        // Page 3 of the channel pager is the on-demand view.
        final DianboView onDemand = (DianboView) ((ViewPagerAdapter) channels.getAdapter()).getPageView(3);
        PagerAdapter pages = ((ViewPager) onDemand.findViewById(R.id.viewPager)).getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals("热点", pages.getPageTitle(0));
        assertEquals("专栏", pages.getPageTitle(1));
        assertEquals(View.VISIBLE, onDemand.findViewById(R.id.content_layout).getVisibility());
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searches every list in the on-demand view, as the title can sit in either page.
                return titles(onDemand).contains("视频：资州宣传片");
            }
        });
    }

    @Test
    public void serviceTabShowsTheForecastOfTheMainServerWhenTheContentServerIsElsewhere() throws Exception {
        // the content server that system info names serves no forecast (nothing listens there)
        JsonObject today = StandIn.start().seed.getAsJsonObject("county_weather").getAsJsonArray("days").get(0).getAsJsonObject();
        ApiConfig.santaiUrl = "http://127.0.0.1:1";
        // initConfig is rerun so the new content server address takes effect before the screen
        // opens.
        ApiConfig.initConfig();
        try {
            ViewPager pager = (ViewPager) open().findViewById(R.id.viewpager);
            final Fragment service = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
            StandIn.waitFor(() -> service.getView() != null && text(service, R.id.temp).length() > 0);
            // The temperature reads low, "℃~", high, "℃", e.g. a low of 5 and a high of 12 give
            // "5℃~12℃".
            assertEquals(today.get("low").getAsString() + "℃~" + today.get("high").getAsString() + "℃", text(service, R.id.temp));
            assertEquals(today.get("weather").getAsString(), text(service, R.id.temp_describe));
        } finally {
            // Restored in finally, so a failed assertion cannot leave the unreachable address for
            // later tests.
            ApiConfig.santaiUrl = null;
            ApiConfig.reset();
        }
    }

    private Main2Activity open() {
        return Robolectric.buildActivity(Main2Activity.class, new Intent(app, Main2Activity.class)).setup().get();
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** the names on a page's channel strip */
    private static List<String> strip(Fragment page) {
        List<String> names = new ArrayList<String>();
        // An empty list before the view exists lets wait conditions call this early without a null
        // check.
        if (page.getView() == null) {
            return names;
        }
        ViewGroup strip = (ViewGroup) page.getView().findViewById(R.id.columnItemView).findViewById(R.id.container);
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((TextView) ((ViewGroup) strip.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return names;
    }

    /** the titles of the contents listed anywhere in the view tree */
    private static List<String> titles(View root) {
        List<String> titles = new ArrayList<String>();
        // ListView is tested before ViewGroup because a ListView is a ViewGroup too; its adapter
        // holds every row, including rows not laid out as children.
        if (root instanceof ListView) {
            ListView list = (ListView) root;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof ContentStruct) {
                    titles.add(((ContentStruct) list.getAdapter().getItem(i)).getTitle());
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Recurses into every child, so the titles of all lists under the root are joined
                // in view-tree order.
                titles.addAll(titles(((ViewGroup) root).getChildAt(i)));
            }
        }
        return titles;
    }
}
