/*
 * Robolectric tests of the earthquake warning screens: the list, the map of all warnings and a
 * single warning's details. The list loads from StandIn, and its head-right button passes the
 * loaded warnings to the map screen in the "list" extra. That intent is then used to build the map
 * activity. The detail test builds a warning with the seed's coordinates and reads the distance,
 * magnitude and address the screen computes and loads.
 */
package com.belvebex.zbmy.main.county;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.DizhenDetailAct;
import com.belvebex.zbmy.main.activity.DizhenMapAct;
import com.belvebex.zbmy.main.activity.DizhenYujingListAct;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The earthquake warnings: the list, all of them on the map, and one with its distance from here. */
@RunWith(RobolectricTestRunner.class)
public class EarthquakeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        ApiConfig.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theListShowsTheSeedWarningsNewestFirstAndTheMapMarksThem() throws Exception {
        // Built with no extras, so everything the list shows comes from the server.
        DizhenYujingListAct list = Robolectric.buildActivity(DizhenYujingListAct.class).setup().get();
        final TextView hint = (TextView) list.findViewById(R.id.tv_top_hint);
        // The hint is filled once the asynchronous load returns, so a non-empty text means the
        // count is ready.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hint.getText().length() > 0;
            }
        });
        // The hint reports 4 stored records, which matches the 4 titles the map receives and the 4
        // markers it draws.
        assertEquals("已有记录4条，共可保存20条", hint.getText().toString());

        // The head-right button hands the map everything the list has already loaded rather than
        // having it request again.
        list.findViewById(R.id.headRight).performClick();
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(DizhenMapAct.class.getName(), map.getComponent().getClassName());
        List<?> shown = (List<?>) map.getSerializableExtra("list");
        List<String> titles = new ArrayList<String>();
        for (Object o : shown) {
            titles.add(((ContentStruct) o).getTitle());
        }
        // The order is checked as well as the contents, so a change in how the list sorts the seed
        // warnings fails here.
        assertEquals(Arrays.asList("四川绵阳市平武县发生4.2级地震", "四川绵阳市梓潼县发生3.1级地震",
                "四川绵阳市盐亭县发生2.6级地震", "四川德阳市中江县发生3.4级地震"), titles);

        DizhenMapAct onMap = Robolectric.buildActivity(DizhenMapAct.class, map).setup().get();
        // One marker per warning in the extra: 4.
        assertEquals(4, ((MapView) onMap.findViewById(R.id.mapview)).getMap().getMarkers().size());
    }

    @Test
    public void aWarningShowsItsDistanceFromTheReportedLocation() throws Exception {
        // the seed's warning 9001, at 平武 (32.40 N, 104.53 E)
        ContentStruct bean = new ContentStruct();
        // Only catid, id and coordinates are set, so the magnitude and address checked below must
        // come from the screen's own request for warning 9001.
        bean.setCatid(AppConfig.DIZHEN_YUJING);
        bean.setId("9001");
        bean.setLatitude(32.4);
        bean.setLongitude(104.53);
        Intent intent = new Intent(app, DizhenDetailAct.class);
        intent.putExtra("bean", bean);
        DizhenDetailAct detail = Robolectric.buildActivity(DizhenDetailAct.class, intent).setup().get();

        final TextView distance = (TextView) detail.findViewById(R.id.tv_zhenzhongjuli);
        // The label starts as its bare prefix, so text longer than "震中距离: " means a distance has
        // been appended.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return distance.getText().toString().length() > "震中距离: ".length();
            }
        });
        // The location stand-in reports 31.095 N, 105.09 E: 1.305 degrees of latitude (145.1 km)
        // south and 0.56 degrees of longitude at about 31.7 N (53.0 km) east of the epicentre,
        // sqrt(145.1^2 + 53.0^2) = 154.5 km.
        assertEquals("震中距离: 154.5公里", distance.getText().toString());
        // 4.2 is the magnitude in the seed title of the 平武 warning listed first above.
        assertEquals("震级: 4.2级", ((TextView) detail.findViewById(R.id.tv_zhenji)).getText().toString());
        // Only the end of the address is checked, so any prefix the screen adds does not matter.
        assertTrue(((TextView) detail.findViewById(R.id.tv_address)).getText().toString().endsWith("四川绵阳市平武县"));
    }
}
