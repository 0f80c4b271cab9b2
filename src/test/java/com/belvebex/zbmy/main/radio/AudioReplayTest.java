package com.belvebex.zbmy.main.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.radio.AudioBillListActivity;
import com.belvebex.zbmy.main.activity.radio.AudioHuiFangBroadcastActivity;
import com.belvebex.zbmy.main.activity.radio.AudioLiveListActivity;
import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.model.AudioPlayBill;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

/** A past programme of a station's bill replays from its start to its end. */
@RunWith(RobolectricTestRunner.class)
public class AudioReplayTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandIn.start();
    }

    @Test
    public void pastProgrammeReplaysFromItsStartToItsEndAndReleasesItsReceiver() throws Exception {
        Intent open = new Intent(app, AudioLiveListActivity.class).putExtra("title", "广播").putExtra("catId", "");
        final ListView stations = (ListView) Robolectric.buildActivity(AudioLiveListActivity.class, open).setup().get().findViewById(R.id.listview);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stations.getAdapter() != null && stations.getAdapter().getCount() > stations.getHeaderViewsCount();
            }
        });
        int first = stations.getHeaderViewsCount();
        stations.performItemClick(stations.getAdapter().getView(first, null, stations), first, first);
        Intent bills = new Intent(app, AudioBillListActivity.class).putExtras(shadowOf(app).getNextStartedActivity());
        ViewPager days = (ViewPager) Robolectric.buildActivity(AudioBillListActivity.class, bills).setup().get().findViewById(R.id.vpViewPager);
        ListView yesterday = (ListView) ((ViewPagerAdapter) days.getAdapter()).getPageView(1).findViewById(R.id.channel_lv);
        AudioPlayBill morning = (AudioPlayBill) yesterday.getAdapter().getItem(1);
        yesterday.getAdapter().getView(1, null, yesterday).performClick();

        ActivityController<AudioHuiFangBroadcastActivity> replay = Robolectric.buildActivity(AudioHuiFangBroadcastActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedService() != null;
            }
        });
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(morning.getStarttime(), play.getLongExtra("startTime", -1));
        assertEquals(morning.getEndtime(), play.getLongExtra("endTime", -1));

        replay.destroy();
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            assertNotEquals(AudioHuiFangBroadcastActivity.class, registered.getBroadcastReceiver().getClass().getEnclosingClass());
        }
    }
}
