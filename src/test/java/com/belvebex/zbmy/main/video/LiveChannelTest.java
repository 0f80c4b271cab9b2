/*
 * Drives the live TV screens under Robolectric against the server that StandIn.start returns. The
 * channel list must show exactly the seed's live channels, in order, and a tap must start
 * VideoZBActivity with the tapped channel. That player must then play the channel's .m3u8 address
 * and offer the playbill tab. A second case puts the device on mobile data, where the player holds
 * back, and checks that the share button does not finish it. Every case starts from setUp, which
 * resets ApiConfig and puts the device on Wi-Fi before any screen is built.
 */
package com.belvebex.zbmy.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.VideoZBActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.LiveItemStruct;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import server.StationServer;

/** The live channel list and the live player it opens. */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelTest {
    /**
     * Kept so the cases can read the seed's channels and the base address that the expected stream
     * URLs are built from.
     */
    private StationServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ApiConfig.reset();
        app = RuntimeEnvironment.getApplication();
        VideoScreens.onWifi();
    }

    @Test
    public void theListShowsTheSeedChannelsAndOpeningOnePlaysItsStream() throws Exception {
        ListView list = VideoScreens.channelList();
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated with no recycled view, so the test checks the titles as the
            // rows display them, not just the adapter's items.
            View row = list.getAdapter().getView(i, null, list);
            shown.add(((TextView) row.findViewById(R.id.tv_live_title)).getText().toString());
        }
        // List equality checks order as well as content, so a reordered, filtered or padded list
        // fails.
        assertEquals(VideoScreens.seedChannelTitles(server), shown);
        String onAir = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_live_now)).getText().toString();
        assertTrue("the row names the programme on air: " + onAir, onAir.startsWith("正在播放："));

        // Clicks the first row with position 0 and id 0; the start it causes is then taken from
        // the application's shadow.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoZBActivity.class.getName(), next.getComponent().getClassName());
        LiveItemStruct channel = (LiveItemStruct) next.getSerializableExtra("liStruct");
        assertEquals(shown.get(0), channel.getTitle());
        // The expected address is built from the channel id, so an id of 7 gives the base address
        // followed by /static/live/7.m3u8.
        assertEquals(server.baseUrl() + "/static/live/" + channel.getId() + ".m3u8", channel.getAndroid_url());

        VideoZBActivity live = VideoScreens.livePlayer(channel);
        assertEquals(channel.getAndroid_url(), ReflectionHelpers.getField(live, "videoUrl"));
        // VideoScreens.guideOfFirstChannel clicks this same button to reach the programme guide.
        assertEquals("the playbill tab is offered", View.VISIBLE, live.findViewById(R.id.rd_dianbo).getVisibility());
    }

    @Test
    public void sharingBeforeTheDetailHasArrivedKeepsThePlayerOpen() throws Exception {
        LiveItemStruct channel = (LiveItemStruct) VideoScreens.channelList().getAdapter().getItem(0);
        // on mobile data the player first asks whether to go on, so no detail is requested yet
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the Wi-Fi network set in setUp, so only this case runs on mobile data.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(app, VideoZBActivity.class);
        intent.putExtra("liStruct", channel);
        // Built without waiting for playback, because on mobile data the player is not expected to
        // start.
        VideoZBActivity live = Robolectric.buildActivity(VideoZBActivity.class, intent).setup().get();

        live.findViewById(R.id.z_p_b_share_iv).performClick();
        // Sharing while no detail has been loaded must leave the activity running.
        assertFalse(live.isFinishing());
    }
}
