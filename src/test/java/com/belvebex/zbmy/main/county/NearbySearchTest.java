package com.belvebex.zbmy.main.county;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.NXLocationOverlayActivity;
import com.belvebex.zbmy.main.model.LbsInfo;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/** The nearby search on the map marks the seed places within the radius asked (10 km) of the device. */
@RunWith(RobolectricTestRunner.class)
public class NearbySearchTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void placesWithinTheRadiusOfTheDeviceAreMarked() throws Exception {
        // The location stand-in reports 31.095 N, 105.09 E. Of the seed's places in table 1001,
        // 县人民医院 and 县政务服务中心 lie 0.7 km away, 汽车客运站 1.9 km and 芦溪镇卫生院 6.9 km;
        // 西平镇卫生院 (15.7 km) and 绵阳市中心医院 (54 km) lie outside.
        Set<String> expected = new HashSet<String>(Arrays.asList(
                "31.10000,105.09500", "31.09000,105.08500", "31.11000,105.10000", "31.06000,105.15000"));
        assertEquals(expected, markedAfterSearch());
    }

    /** opens the map with a nearby search of table 1001 around the device, and waits for its markers */
    private Set<String> markedAfterSearch() throws Exception {
        java.util.ArrayList<LbsInfo> lbs = new java.util.ArrayList<LbsInfo>();
        lbs.add(new LbsInfo(null, "1001", 20, 0, null, "", null));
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
            marked.add(String.format(java.util.Locale.US, "%.5f,%.5f", marker.getPosition().latitude, marker.getPosition().longitude));
        }
        return marked;
    }
}
