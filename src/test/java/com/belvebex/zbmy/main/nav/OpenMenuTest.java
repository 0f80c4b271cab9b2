/*
 * Checks which screen each menu type opens, in two ways. The first test saves every seed menu, one
 * at a time, as the pending action in ActionMenuStore under actionKey. It then pauses and resumes
 * the main screen and compares the started intent with SCREENS. The second test finds the service
 * page in the main screen's pager and waits for its grid. It then clicks each menu of seed block
 * 19 and judges the started screen by that menu's type_data. Both tests log the user out first, so
 * every result holds for a logged-out user.
 */
package com.belvebex.zbmy.main.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.DizhenYujingListAct;
import com.belvebex.zbmy.main.activity.JTActivityFirst;
import com.belvebex.zbmy.main.activity.LoginActivity;
import com.belvebex.zbmy.main.activity.Main3Activity;
import com.belvebex.zbmy.main.activity.NXCZGActivity;
import com.belvebex.zbmy.main.activity.NXJPLMActivity;
import com.belvebex.zbmy.main.activity.NXJRCDActivity;
import com.belvebex.zbmy.main.activity.NXPeopleActivity;
import com.belvebex.zbmy.main.activity.NXPeopleQueryActivity;
import com.belvebex.zbmy.main.activity.RecommendActivity;
import com.belvebex.zbmy.main.activity.SearchValueActivity;
import com.belvebex.zbmy.main.activity.TestActivity;
import com.belvebex.zbmy.main.activity.TxtImgNewActivity;
import com.belvebex.zbmy.main.activity.UHActivity;
import com.belvebex.zbmy.main.activity.WebInnerOpenActivity;
import com.belvebex.zbmy.main.activity.ZhuanLanActivity;
import com.belvebex.zbmy.main.activity.radio.AudioLiveListActivity;
import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.util.store.ActionMenuStore;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.BianMinView;
import com.belvebex.zbmy.zizhou.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StationServer;

/**
 * Every kind of menu the seed data holds opens its screen: the service grid of the main screen,
 * and each menu type as the main screen's pending action (a menu handed on by a push).
 */
@RunWith(RobolectricTestRunner.class)
public class OpenMenuTest {

    /** the screen each menu type opens as an action; null: none (it needs a sub-menu, or shows a dialog) */
    private static final Map<String, Class<?>> SCREENS = new HashMap<String, Class<?>>();

    static {
        // Every type found in the seed menus must be a key here, or the first test fails at its
        // containsKey check. A null value means no activity may start for that type.
        SCREENS.put("menu0", NXJRCDActivity.class);
        SCREENS.put("menu1", NXJPLMActivity.class);
        SCREENS.put("menu2", null);
        SCREENS.put("menu3", LoginActivity.class);
        SCREENS.put("menu4", WebInnerOpenActivity.class);
        SCREENS.put("menu5", null);
        SCREENS.put("menu6", UHActivity.class);
        SCREENS.put("menu7", SearchValueActivity.class);
        SCREENS.put("menu8", null);
        SCREENS.put("menu9", null);
        SCREENS.put("menu10", null);
        SCREENS.put("menu11", JTActivityFirst.class);
        SCREENS.put("menu12", ZhuanLanActivity.class);
        SCREENS.put("menu20", NXCZGActivity.class);
        SCREENS.put("menu21", TestActivity.class);
        SCREENS.put("menu24", null); // the dialler with the number (checked on its own below)
        SCREENS.put("menu25", DizhenYujingListAct.class);
        SCREENS.put("menu28", AudioLiveListActivity.class);
        SCREENS.put("menu29", NXPeopleActivity.class);
        SCREENS.put("menu30", NXPeopleQueryActivity.class);
        // Types menu30, menu31 and menu32 all map to the same query screen.
        SCREENS.put("menu31", NXPeopleQueryActivity.class);
        SCREENS.put("menu32", NXPeopleQueryActivity.class);
        SCREENS.put("menu33", TxtImgNewActivity.class);
        SCREENS.put("menu34", null);
        SCREENS.put("menu35", RecommendActivity.class);
        SCREENS.put("menu100", null);
        SCREENS.put("site", null);
    }

    @Test
    public void eachMenuTypeOpensItsScreenAsAnAction() throws Exception {
        StationServer server = StandIn.start();
        UserSession.logout();
        // The controller is kept, not just the activity, because each loop pass pauses and resumes
        // it.
        ActivityController<Main3Activity> main = NavScreens.startMain(null);

        for (JsonObject menu : server.all("menus")) {
            String type = menu.get("type").getAsString();
            assertTrue("no expectation for " + type, SCREENS.containsKey(type));
            JSONObject action = new JSONObject();
            action.put("type", type);
            // a LeftMenu's values are its type_value split at ";;" (some seed items list them under "values")
            String value = NavScreens.joined(menu.get("values"));
            // With values ["a","b"] the value is "a;;b". With no values array, joined() gives "",
            // so type_value is used if the menu has one, and otherwise the empty string stays.
            action.put("value", value.length() > 0 || !menu.has("type_value") ? value : menu.get("type_value").getAsString());
            action.put("title", menu.get("name").getAsString());
            // The action is saved as JSON with type, value and title, and the resume below is
            // expected to read it and clear it.
            ActionMenuStore.save(ActionMenuStore.actionKey, action.toString());
            // Clears intents left from the previous menu so the check below sees only what this
            // action starts.
            NavScreens.drainStarted();

            // Resuming the same main screen makes it act on the saved action. Idling the looper
            // then runs any posted work before the started intent is read.
            main.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            // Only the next started activity is read, so if an action starts several, only the
            // first one is checked.
            Intent opened = shadowOf(NavScreens.app()).getNextStartedActivity();
            if ("menu24".equals(type)) {
                assertNotNull(opened);
                assertEquals(Intent.ACTION_DIAL, opened.getAction());
                // The dial URI takes the first ";;"-separated part of the value, so a value of
                // "123;;x" must give "tel:123".
                assertEquals("tel:" + action.getString("value").split(";;")[0], opened.getDataString());
            } else if (SCREENS.get(type) == null) {
                assertNull(type, opened);
            } else {
                assertNotNull(type, opened);
                assertEquals(type, SCREENS.get(type).getName(), opened.getComponent().getClassName());
            }
            // Whatever the type, the stored action must read as the empty string afterwards, so a
            // pending action is acted on once.
            assertEquals("", ActionMenuStore.get(ActionMenuStore.actionKey));
        }
    }

    @Test
    public void serviceGridItemsOpenTheirScreens() throws Exception {
        StationServer server = StandIn.start();
        UserSession.logout();
        final Main3Activity main = NavScreens.startMain(null).get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content);
        JsonArray serviceMenus = null;
        // serviceMenus ends up as the menus array of the last block whose block_id is "19".
        for (JsonElement block : server.seed.getAsJsonObject("system").getAsJsonArray("blocks")) {
            if ("19".equals(block.getAsJsonObject().get("block_id").getAsString())) {
                serviceMenus = block.getAsJsonObject().getAsJsonArray("menus");
            }
        }
        assertNotNull(serviceMenus);

        // the service page of the main screen's pager
        ViewPagerAdapter pages = (ViewPagerAdapter) pager.getAdapter();
        View servicePage = null;
        // Stops at the first BianMinView page and makes it the pager's current item.
        for (int i = 0; i < pages.getCount() && servicePage == null; i++) {
            if (pages.getPageView(i) instanceof BianMinView) {
                servicePage = pages.getPageView(i);
                pager.setCurrentItem(i);
            }
        }
        assertNotNull(servicePage);
        // Runs 500 ms of looper time so the page change is processed before the grid is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        final AdapterView<?> grid = (AdapterView<?>) servicePage.findViewById(R.id.bianmin_service);
        assertNotNull(grid);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        });

        // the grid's first positions are the banner header's row
        int first = 0;
        // Skips the leading positions whose items are null. For example, if the header row takes
        // two positions, first becomes 2 and menu i sits at position 2 + i.
        while (grid.getItemAtPosition(first) == null) {
            first++;
        }
        for (int i = 0; i < serviceMenus.size(); i++) {
            JsonObject data = serviceMenus.get(i).getAsJsonObject().getAsJsonObject("type_data");
            String name = serviceMenus.get(i).getAsJsonObject().get("name").getAsString();
            // The grid must list the block's menus in seed order, checked by name at each shifted
            // position.
            assertEquals(name, ((Block.MenusEntity) grid.getItemAtPosition(first + i)).getName());
            NavScreens.drainStarted();
            // The click listener is called directly with a null view, passing the position as the
            // id.
            grid.getOnItemClickListener().onItemClick(grid, null, first + i, first + i);
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(NavScreens.app()).getNextStartedActivity();
            // There are three cases: type_data without a url must start nothing, login "1" must
            // open the login screen, and otherwise type_value names the menu type whose SCREENS
            // entry must be the started class.
            if (!data.has("url")) {
                assertNull(name, opened); // "栏目正在建设中" dialog
            } else if (data.has("login") && "1".equals(data.get("login").getAsString())) {
                assertEquals(name, LoginActivity.class.getName(), opened.getComponent().getClassName());
            } else {
                String type = data.get("type_value").getAsString();
                assertNotNull(name, opened);
                assertEquals(name, SCREENS.get(type).getName(), opened.getComponent().getClassName());
                if ("menu4".equals(type)) {
                    // contains is used rather than equals, so a webUrl that adds text around the
                    // seed url still passes.
                    assertTrue(opened.getStringExtra("webUrl").contains(data.get("url").getAsString()));
                }
            }
        }
    }
}
