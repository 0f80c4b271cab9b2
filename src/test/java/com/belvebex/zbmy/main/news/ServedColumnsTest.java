/*
 * Checks the column screens built from the cached system info and menu list, plus two behaviours
 * of the tab bars themselves. setUp fetches both documents from the server and writes them to the
 * cache, standing in for what the splash screen writes. The server tests walk from the main
 * screen's columns tab into a reporter column and from the area news screen into its subcategory
 * pages, waiting for served data before asserting tab names and content titles. The bar tests
 * build the two tab bar views directly with six tabs, or a main screen, and drive their arrows and
 * cursor on the main looper. The private helpers read category names, tab labels and content
 * titles out of adapters and containers.
 */
package com.belvebex.zbmy.main.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.AreaNewsActivity;
import com.belvebex.zbmy.main.activity.Main3Activity;
import com.belvebex.zbmy.main.activity.UHActivity;
import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.task.MenuParser;
import com.belvebex.zbmy.main.view.ColumnItemView;
import com.belvebex.zbmy.main.view.ColumnItemView1;
import com.belvebex.zbmy.main.view.XConPCLHListView;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.FileTool;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;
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

/** Column screens that list the served subcategories of a category, each page with its contents. */
@RunWith(RobolectricTestRunner.class)
public class ServedColumnsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The returned server isn't kept here; these tests only read what the screens show.
        StandIn.start();
        ApiConfig.reset();
        app = RuntimeEnvironment.getApplication();
        // the system info and menus as the splash screen caches them
        FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR + "sys", NetConUtil.sendGetRequest(ApiConfig.mainUrl + ApiConfig.SYSTEM_INFO_PATH));
        JSONObject menus = new JSONObject(NetConUtil.sendGetRequest(ApiConfig.mainUrl + ApiConfig.MENU_LIST_PATH));
        // Only the "lists" array under "data" is cached, under MenuParser.CACHE_NAME.
        FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR + MenuParser.CACHE_NAME, menus.getJSONObject("data").getJSONArray("lists").toString());
    }

    @Test
    public void reporterColumnOfTheColumnsTabShowsItsSubcolumns() throws Exception {
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        ColumnItemView1 top = (ColumnItemView1) main.findViewById(R.id.columnItemView);
        ((View) top.container.getChildAt(3).getTag()).performClick();
        View columns = ((ViewPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_content)).getAdapter()).getPageView(3);
        final GridView grid = (GridView) columns.findViewById(R.id.zl_gridView);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid fills asynchronously, so this polls until a category with that name is
                // in its adapter.
                return position(grid.getAdapter(), "记者观察") >= 0;
            }
        });
        int reporter = position(grid.getAdapter(), "记者观察");
        // The row view comes from the adapter itself because the grid may not have laid it out
        // yet.
        grid.performItemClick(grid.getAdapter().getView(reporter, null, grid), reporter, reporter);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(UHActivity.class.getName(), opened.getComponent().getClassName());

        UHActivity screen = Robolectric.buildActivity(UHActivity.class, opened).setup().get();
        final ColumnItemView tabs = (ColumnItemView) screen.findViewById(R.id.columnItemView);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Tabs are added once the subcategories load; an empty container means they have
                // not arrived.
                return tabs.container.getChildCount() > 0;
            }
        });
        assertEquals(Arrays.asList("乡村一线", "城市角落"), names(tabs));
        final XConPCLHListView first = (XConPCLHListView) ((ViewPagerAdapter) ((ViewPager) screen.findViewById(R.id.vpViewPager)).getAdapter()).getPageView(0);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list can be null or empty before the first page's contents load, so both are
                // checked.
                return first.getConList() != null && !first.getConList().isEmpty();
            }
        });
        assertEquals("记者观察：乡村振兴一线", first.getConList().get(0).getTitle());
    }

    @Test
    public void areaNewsShowsTheNewsSubcategoriesAsTabs() throws Exception {
        AreaNewsActivity area = Robolectric.buildActivity(AreaNewsActivity.class).setup().get();
        final ColumnItemView tabs = (ColumnItemView) area.findViewById(R.id.columnItemView);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.container.getChildCount() > 0;
            }
        });
        // The two subcategory names must show as tabs in served order.
        assertEquals(Arrays.asList("民生", "城建"), names(tabs));
        View first = ((ViewPagerAdapter) ((ViewPager) area.findViewById(R.id.vpViewPager)).getAdapter()).getPageView(0);
        final ListView list = (ListView) first.findViewById(R.id.listview);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(list).size() > 0;
            }
        });
        // The titles helper skips anything that isn't a ContentStruct, so header rows of the list
        // don't spoil the comparison.
        assertEquals(Arrays.asList("中小学开展冬季安全教育", "县图书馆延长开放时间"), titles(list));
    }

    @Test
    public void eachArrowOfABarWithMoreThanFiveTabsScrollsItsOwnWay() throws Exception {
        // A bare activity is enough here; the bars get their data directly, not from the server.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout bars = new LinearLayout(screen);
        bars.setOrientation(LinearLayout.VERTICAL);
        ColumnItemView1 bar1 = new ColumnItemView1(screen, Robolectric.buildAttributeSet().build());
        ColumnItemView bar = new ColumnItemView(screen, Robolectric.buildAttributeSet().build());
        bars.addView(bar1);
        bars.addView(bar);
        screen.setContentView(bars);
        List<Block.MenusEntity> menus = new ArrayList<Block.MenusEntity>();
        List<CategoryStruct> categories = new ArrayList<CategoryStruct>();
        // Six tabs, one more than five, so the bars need arrows to scroll.
        for (int i = 0; i < 6; i++) {
            menus.add(new Block.MenusEntity());
            menus.get(i).setName("栏目" + i);
            categories.add(new CategoryStruct(String.valueOf(i), "栏目" + i));
        }
        // Both bar types take the same tab names and width; the first takes menu entries and a
        // leading flag, the second takes categories.
        bar1.initColumn(true, menus, 40, null);
        bar.initColumn(categories, 40, null);
        // Runs layout and posted work so the bars are measured before the arrows are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        for (View b : Arrays.asList(bar1, bar)) {
            View next = b.findViewById(R.id.right_next);
            View back = b.findViewById(R.id.left_back);
            HorizontalScrollView row = (HorizontalScrollView) b.findViewById(R.id.horizontalScrollView);
            next.performClick();
            // A one-second idle lets posted work and animations on the main looper finish before
            // the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            row.computeScroll(); // what the next drawn frame does with a smooth scroll
            // After "next", the next arrow hides, the back arrow shows, and the row has scrolled
            // right.
            assertEquals(Arrays.asList(View.GONE, View.VISIBLE, true), Arrays.asList(next.getVisibility(), back.getVisibility(), row.getScrollX() > 0));
            back.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            row.computeScroll();
            // After "back", the arrows swap again and the row returns to scroll position 0.
            assertEquals(Arrays.asList(View.VISIBLE, View.GONE, 0), Arrays.asList(next.getVisibility(), back.getVisibility(), row.getScrollX()));
        }
    }

    @Test
    public void cursorHiddenAgainWithNoTabChosenStaysHidden() throws Exception {
        ColumnItemView1 top = (ColumnItemView1) Robolectric.buildActivity(Main3Activity.class).setup().get().findViewById(R.id.columnItemView);
        // Hide, show, hide again with no tab picked must end hidden; the check is only on the
        // final state.
        top.cursorIsHide(true);
        top.cursorIsHide(false);
        top.cursorIsHide(true);
        assertEquals(View.GONE, top.cursor.getVisibility());
    }

    /** the position of the category of this name in a grid's rows, -1 while it is not there */
    private static int position(ListAdapter rows, String name) {
        // The null check in the loop condition lets this run before the grid has an adapter,
        // returning -1.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            Object item = rows.getItem(i);
            // Non-category rows are skipped, and names compare exactly.
            if (item instanceof CategoryStruct && name.equals(((CategoryStruct) item).getCatname())) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> names(ColumnItemView tabs) {
        List<String> names = new ArrayList<String>();
        LinearLayout container = tabs.container;
        for (int i = 0; i < container.getChildCount(); i++) {
            // Each tab is a ViewGroup whose first child is the label; a different tab layout would
            // break the cast.
            names.add(((TextView) ((ViewGroup) container.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return names;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        // Reads the list's adapter as is, so any header rows pass through and are dropped by the
        // instanceof check.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ContentStruct) {
                titles.add(((ContentStruct) item).getTitle());
            }
        }
        return titles;
    }
}
