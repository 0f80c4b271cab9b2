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
import com.belvebex.zbmy.main.util.DistanceUtil;
import com.belvebex.zbmy.zizhou.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import server.StationServer;

/** The earthquake warnings: the list, all of them on the map, and one with its distance from here. */
@RunWith(RobolectricTestRunner.class)
public class EarthquakeTest {
    private StationServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ApiConfig.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theListShowsTheSeedWarningsNewestFirstAndTheMapMarksThem() throws Exception {
        List<JsonObject> seed = seedWarnings();
        DizhenYujingListAct list = Robolectric.buildActivity(DizhenYujingListAct.class).setup().get();
        final TextView hint = (TextView) list.findViewById(R.id.tv_top_hint);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hint.getText().length() > 0;
            }
        });
        assertEquals("已有记录" + seed.size() + "条，共可保存20条", hint.getText().toString());

        list.findViewById(R.id.headRight).performClick();
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(DizhenMapAct.class.getName(), map.getComponent().getClassName());
        List<?> shown = (List<?>) map.getSerializableExtra("list");
        List<String> titles = new ArrayList<String>();
        for (Object o : shown) {
            titles.add(((ContentStruct) o).getTitle());
        }
        List<String> expected = new ArrayList<String>();
        for (JsonObject warning : seed) {
            expected.add(warning.get("title").getAsString());
        }
        assertEquals(expected, titles);

        DizhenMapAct onMap = Robolectric.buildActivity(DizhenMapAct.class, map).setup().get();
        assertEquals(seed.size(), ((MapView) onMap.findViewById(R.id.mapview)).getMap().getMarkers().size());
    }

    @Test
    public void aWarningShowsItsDistanceFromTheReportedLocation() throws Exception {
        JsonObject warning = seedWarnings().get(0);
        ContentStruct bean = new ContentStruct();
        bean.setCatid(warning.get("catid").getAsString());
        bean.setId(warning.get("id").getAsString());
        bean.setLatitude(warning.get("latitude").getAsDouble());
        bean.setLongitude(warning.get("longitude").getAsDouble());
        Intent intent = new Intent(app, DizhenDetailAct.class);
        intent.putExtra("bean", bean);
        DizhenDetailAct detail = Robolectric.buildActivity(DizhenDetailAct.class, intent).setup().get();

        final TextView distance = (TextView) detail.findViewById(R.id.tv_zhenzhongjuli);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return distance.getText().toString().length() > "震中距离: ".length();
            }
        });
        String expected = DistanceUtil.getDistance(warning.get("latitude").getAsString(),
                warning.get("longitude").getAsString(), CountyScreens.devicePosition());
        assertEquals("震中距离: " + expected, distance.getText().toString());
        assertEquals("震级: " + warning.get("magnitude").getAsDouble() + "级",
                ((TextView) detail.findViewById(R.id.tv_zhenji)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_address)).getText().toString()
                .endsWith(warning.get("destination").getAsString()));
    }

    /** the seed's warnings, newest first */
    private List<JsonObject> seedWarnings() {
        List<JsonObject> warnings = new ArrayList<JsonObject>();
        for (JsonObject content : server.all("contents")) {
            if (content.has("catid") && AppConfig.DIZHEN_YUJING.equals(content.get("catid").getAsString())) {
                warnings.add(content);
            }
        }
        Collections.sort(warnings, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("inputtime").getAsLong(), a.get("inputtime").getAsLong());
            }
        });
        return warnings;
    }
}
