package com.belvebex.zbmy.main.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.LoginActivity;
import com.belvebex.zbmy.main.activity.Main2Activity;
import com.belvebex.zbmy.main.activity.fragment.HomePageFragment;
import com.belvebex.zbmy.main.activity.fragment.ServicePageFragment;
import com.belvebex.zbmy.main.activity.fragment.ShiTingFragment;
import com.belvebex.zbmy.main.activity.fragment.ZtUserCenterFragment;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.view.ChannelOtherView;
import com.belvebex.zbmy.main.view.NavigationView;
import com.belvebex.zbmy.main.view.ServiceView;
import com.belvebex.zbmy.zizhou.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bottom-tab main screen: its tabs are the first block of the server's system info, and its
 * tab pages (home, audio/video, service, user) show the server's channels, blocks and weather.
 */
@RunWith(RobolectricTestRunner.class)
public class Main2ScreenTest {
    private Application app;
    private Main2Activity main;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        ApiConfig.reset();
        app = RuntimeEnvironment.getApplication();
        OtherScreens.cacheStartData();
        main = Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    @Test
    public void tabsAreTheFirstBlocksMenus() throws Exception {
        NavigationView navigation = (NavigationView) main.findViewById(R.id.navigation);
        List<String> tabs = new ArrayList<String>();
        for (int i = 0; i < navigation.getChildCount(); i++) {
            tabs.add(((TextView) navigation.getChildAt(i).findViewById(R.id.tab_name)).getText().toString());
        }
        assertEquals(OtherScreens.names(OtherScreens.firstBlock().getAsJsonArray("menus")), tabs);

        navigation.getChildAt(1).performClick();
        int selected = app.getResources().getColor(R.color.c_1);
        assertEquals(selected, ((TextView) navigation.getChildAt(1).findViewById(R.id.tab_name)).getCurrentTextColor());
        assertTrue(selected != ((TextView) navigation.getChildAt(0).findViewById(R.id.tab_name)).getCurrentTextColor());
    }

    @Test
    public void homeTabShowsTheSubscribedChannelsAndTheEditorTheOthers() throws Exception {
        final HomePageFragment home = (HomePageFragment) show(new HomePageFragment());
        final LinearLayout strip = (LinearLayout) home.getView().findViewById(R.id.columnItemView).findViewById(R.id.container);
        OtherScreens.waitFor(() -> strip.getChildCount() > 0);
        // on the first start the fixed and default channels of the server's groups are subscribed
        List<String> subscribed = new ArrayList<String>();
        List<List<String>> others = new ArrayList<List<String>>();
        for (JsonElement group : OtherScreens.systemInfo().getAsJsonObject("rss").getAsJsonArray("lists")) {
            List<String> rest = new ArrayList<String>();
            for (JsonElement c : group.getAsJsonObject().getAsJsonArray("lists")) {
                JsonObject channel = c.getAsJsonObject();
                if ("1".equals(channel.get("fixed").getAsString()) || "1".equals(channel.get("isdefault").getAsString())) {
                    subscribed.add(channel.get("name").getAsString());
                } else {
                    rest.add(channel.get("name").getAsString());
                }
            }
            others.add(rest);
        }
        assertEquals(subscribed, texts(strip));

        home.getView().findViewById(R.id.add_channel).performClick();
        PopupWindow editor = shadowOf(app).getLatestPopupWindow();
        assertTrue(editor.isShowing());
        GridView mine = (GridView) editor.getContentView().findViewById(R.id.userGridView);
        assertEquals(subscribed.size(), mine.getAdapter().getCount());
        LinearLayout groups = (LinearLayout) editor.getContentView().findViewById(R.id.otherChannel);
        assertEquals(others.size(), groups.getChildCount());
        for (int g = 0; g < others.size(); g++) {
            ChannelOtherView group = (ChannelOtherView) groups.getChildAt(g);
            assertEquals(others.get(g).size(), group.otherAdapter.getCount());
        }

        // tapping another channel subscribes it; the strip lists it once the editor closes
        ChannelOtherView group = (ChannelOtherView) groups.getChildAt(0);
        OtherScreens.waitFor(() -> group.otherGridView.getChildCount() > 0);
        group.otherGridView.performItemClick(group.otherGridView.getChildAt(0), 0, 0);
        OtherScreens.waitFor(() -> group.otherAdapter.getCount() == others.get(0).size() - 1);
        editor.dismiss();
        subscribed.add(others.get(0).get(0));
        OtherScreens.waitFor(() -> strip.getChildCount() == subscribed.size());
        assertEquals(subscribed, texts(strip));
    }

    @Test
    public void audioVideoTabShowsTheChannelsOfBlock5() throws Exception {
        ShiTingFragment tab = (ShiTingFragment) show(new ShiTingFragment());
        LinearLayout strip = (LinearLayout) tab.getView().findViewById(R.id.columnItemView).findViewById(R.id.container);
        assertEquals(OtherScreens.names(OtherScreens.block("5").getAsJsonArray("menus")), texts(strip));
    }

    @Test
    public void serviceTabShowsTheWeatherAndTheServiceBlocks() throws Exception {
        ServicePageFragment tab = (ServicePageFragment) show(new ServicePageFragment());
        final LinearLayout blocks = (LinearLayout) tab.getView().findViewById(R.id.view);
        final TextView temp = (TextView) tab.getView().findViewById(R.id.temp);
        OtherScreens.waitFor(() -> blocks.getChildCount() == 3 && temp.getText().length() > 0);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < blocks.getChildCount(); i++) {
            names.add(((TextView) blocks.getChildAt(i).findViewById(R.id.block_name)).getText().toString());
        }
        List<String> expected = new ArrayList<String>();
        for (String id : Arrays.asList("7", "12", "13")) {
            expected.add(OtherScreens.block(id).get("name").getAsString());
        }
        assertEquals(expected, names);
        ServiceView first = (ServiceView) blocks.getChildAt(0);
        GridView menus = (GridView) first.findViewById(R.id.block_grid);
        assertEquals(OtherScreens.block("7").getAsJsonArray("menus").size(), menus.getAdapter().getCount());
    }

    @Test
    public void userTabOffersTheLoginWhileLoggedOut() throws Exception {
        ZtUserCenterFragment tab = (ZtUserCenterFragment) show(new ZtUserCenterFragment());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.un_login).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.is_login).getVisibility());
        tab.getView().findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private Fragment show(Fragment tab) {
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** the tab names of a channel strip */
    private static List<String> texts(ViewGroup strip) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((TextView) ((ViewGroup) strip.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return names;
    }
}
