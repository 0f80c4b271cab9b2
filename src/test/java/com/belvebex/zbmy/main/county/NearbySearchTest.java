package com.belvebex.zbmy.main.county;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.NXLocationOverlayActivity;
import com.belvebex.zbmy.main.model.LbsInfo;
import com.belvebex.zbmy.zizhou.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import server.StationServer;

/** The nearby search on the map lists the seed places within the radius asked (10 km) of the device. */
@RunWith(RobolectricTestRunner.class)
public class NearbySearchTest {
    private static final String TABLE = "1001";
    private StationServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void placesWithinTheRadiusOfTheDeviceAreMarked() throws Exception {
        Set<String> expected = placesWithin(CountyScreens.devicePosition(), 10000);
        assertTrue("the seed has places both near and far", expected.size() > 1 && expected.size() < server.all("places").size());
        assertEquals(expected, markedAfterSearch());
    }

    /** opens the map with a nearby search of the table around the device, and waits for its markers */
    private Set<String> markedAfterSearch() throws Exception {
        java.util.ArrayList<LbsInfo> lbs = new java.util.ArrayList<LbsInfo>();
        lbs.add(new LbsInfo(null, TABLE, 20, 0, null, "", null));
        Intent intent = new Intent(app, NXLocationOverlayActivity.class);
        intent.putExtra("lbs", lbs);
        NXLocationOverlayActivity screen = Robolectric.buildActivity(NXLocationOverlayActivity.class, intent).setup().get();
        final BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !map.getMarkers().isEmpty();
            }
        });
        Set<String> marked = new HashSet<String>();
        for (Marker marker : map.getMarkers()) {
            marked.add(key(marker.getPosition().latitude, marker.getPosition().longitude));
        }
        return marked;
    }

    private Set<String> placesWithin(LatLng centre, double metres) {
        Set<String> near = new HashSet<String>();
        for (JsonObject place : server.all("places")) {
            JsonArray location = place.getAsJsonArray("location");
            LatLng at = new LatLng(location.get(1).getAsDouble(), location.get(0).getAsDouble());
            if (TABLE.equals(place.get("geotable_id").getAsString()) && CountyScreens.metres(centre, at) <= metres) {
                near.add(key(at.latitude, at.longitude));
            }
        }
        return near;
    }

    private static String key(double latitude, double longitude) {
        return String.format(java.util.Locale.US, "%.5f,%.5f", latitude, longitude);
    }
}
