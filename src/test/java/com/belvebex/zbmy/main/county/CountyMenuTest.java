/*
 * Robolectric tests that drive the county chooser, the county menu grid and the screens its menus
 * open. They check the results against the seed data of the server that StandIn.start returns.
 * Each step builds the next activity from the intent the previous tap recorded on the application
 * shadow. Grid contents load asynchronously, so each check first polls with StandIn.waitFor. The
 * grid's cells come from CountyScreens, which binds them through the grid's own adapter.
 */
package com.belvebex.zbmy.main.county;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.NXPeopleActivity;
import com.belvebex.zbmy.main.activity.QuxianActivity;
import com.belvebex.zbmy.main.activity.QuxianDetailActivity;
import com.belvebex.zbmy.main.activity.ZhengwuHomeAct;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.zizhou.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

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

/** Choosing a county shows its menu grid from the server, and a menu opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class CountyMenuTest {
    /**
     * Kept so the tests can read the expected menus from its seed instead of repeating them.
     */
    private StationServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // StandIn is started before ApiConfig.reset, and every test in the class reads from this
        // same server.
        server = StandIn.start();
        ApiConfig.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void choosingACountyShowsItsMenuGridAndAMenuOpensItsScreen() throws Exception {
        // The chooser receives its counties ready-made in the "subMenu" extra, so only the
        // county's own menus come from the server.
        ArrayList<LeftMenu> counties = new ArrayList<LeftMenu>();
        counties.add(county("梓潼", "zitong"));
        counties.add(county("盐亭", "yanting"));
        Intent list = new Intent(app, QuxianActivity.class);
        list.putExtra("subMenu", counties);
        list.putExtra("name", "区县");
        // setup() takes the activity through create, start and resume, so the list is bound when
        // the first cell is read.
        QuxianActivity chooser = Robolectric.buildActivity(QuxianActivity.class, list).setup().get();

        // Cell 0 is the first county added, so the detail screen must receive its type_value
        // "zitong" as typeValue.
        CountyScreens.cell((RecyclerView) chooser.findViewById(R.id.rv), 0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(QuxianDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("zitong", opened.getStringExtra("typeValue"));

        QuxianDetailActivity county = Robolectric.buildActivity(QuxianDetailActivity.class, opened).setup().get();
        final RecyclerView grid = (RecyclerView) county.findViewById(R.id.rv);
        // The menu grid is filled after an asynchronous request, and the test treats it becoming
        // visible as the sign that the load has finished.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getVisibility() == View.VISIBLE;
            }
        });
        // The names are collected in seed order, so the equality below also checks that the grid
        // keeps the server's order.
        List<String> expected = new ArrayList<String>();
        for (JsonElement menu : server.seed.getAsJsonObject("county_menus").getAsJsonArray("zitong")) {
            expected.add(menu.getAsJsonObject().get("name").getAsString());
        }
        assertEquals(expected, CountyScreens.names(grid));

        // Because the grid order equals the seed order, this index is both the cell position and
        // the seed entry whose sub_menu is compared below.
        int government = expected.indexOf("政务服务");
        CountyScreens.cell(grid, government).performClick();
        Intent zhengwu = shadowOf(app).getNextStartedActivity();
        assertEquals(ZhengwuHomeAct.class.getName(), zhengwu.getComponent().getClassName());
        assertEquals("政务服务", zhengwu.getStringExtra("title"));
        JsonArray subMenus = server.seed.getAsJsonObject("county_menus").getAsJsonArray("zitong")
                .get(government).getAsJsonObject().getAsJsonArray("sub_menu");
        // The government screen receives that menu's sub-menus as the "data" list, so the two
        // sizes must match.
        assertEquals(subMenus.size(), ((List<?>) zhengwu.getSerializableExtra("data")).size());

        // Clearing the recorded intents makes the next read return the one this tap starts, not an
        // earlier one.
        shadowOf(app).clearNextStartedActivities();
        CountyScreens.cell(grid, expected.indexOf("便民服务")).performClick();
        assertEquals(NXPeopleActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCountyWithoutMenusSaysSoAndKeepsTheGridHidden() throws Exception {
        Intent intent = new Intent(app, QuxianDetailActivity.class);
        intent.putExtra("typeValue", "nowhere");
        intent.putExtra("name", "无此区县");
        QuxianDetailActivity county = Robolectric.buildActivity(QuxianDetailActivity.class, intent).setup().get();
        // Waits for any toast, since the empty answer arrives asynchronously.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("该区县暂无栏目", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, county.findViewById(R.id.rv).getVisibility());
        assertNotNull(county.findViewById(R.id.pb));
        // The progress bar stays visible after the empty answer, so only the grid's state shows
        // the outcome.
        assertTrue(county.findViewById(R.id.pb).getVisibility() == View.VISIBLE);
    }

    /**
     * Builds a county entry of type "site" whose type_value is the key the detail screen passes on
     * as typeValue.
     */
    private static LeftMenu county(String name, String site) {
        LeftMenu menu = new LeftMenu();
        menu.setName(name);
        menu.setType("site");
        menu.setType_value(site);
        return menu;
    }
}
