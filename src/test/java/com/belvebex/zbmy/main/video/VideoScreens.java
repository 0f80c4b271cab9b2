package com.belvebex.zbmy.main.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.LivePlayBillListActivity;
import com.belvebex.zbmy.main.activity.NXZBActivity;
import com.belvebex.zbmy.main.activity.VideoZBActivity;
import com.belvebex.zbmy.main.model.LiveItemStruct;
import com.belvebex.zbmy.zizhou.R;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.vov.vitamio.widget.VideoView;
import server.StationServer;

/** What the video tests share: the device on Wi-Fi, and the way from the channel list to a guide. */
final class VideoScreens {
    /** the live TV category of the seed */
    static final String LIVE_CATID = "30";

    private VideoScreens() {
    }

    /** on Wi-Fi the players start without asking about mobile data */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** the titles of the seed's live channels of the live TV category, in seed order */
    static List<String> seedChannelTitles(StationServer server) {
        List<String> titles = new ArrayList<String>();
        for (JsonObject c : server.all("contents")) {
            if (c.has("playbillid") && LIVE_CATID.equals(c.get("catid").getAsString())) {
                titles.add(c.get("title").getAsString());
            }
        }
        return titles;
    }

    /** the live channel list of the live TV category, loaded */
    static ListView channelList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NXZBActivity.class);
        intent.putExtra("catId", LIVE_CATID);
        intent.putExtra("title", "电视直播");
        NXZBActivity activity = Robolectric.buildActivity(NXZBActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.channel_lv);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        return list;
    }

    /** the live player of a channel, started */
    static VideoZBActivity livePlayer(LiveItemStruct channel) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoZBActivity.class);
        intent.putExtra("liStruct", channel);
        VideoZBActivity activity = Robolectric.buildActivity(VideoZBActivity.class, intent).setup().get();
        waitUntilPlaying(activity);
        return activity;
    }

    /** waits until the activity's player (its field "videoView") plays */
    static void waitUntilPlaying(final Object activity) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                VideoView view = ReflectionHelpers.getField(activity, "videoView");
                return view != null && view.isPlaying();
            }
        });
    }

    /** the programme guide of the first channel, opened from its live player, loaded */
    static LivePlayBillListActivity guideOfFirstChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveItemStruct channel = (LiveItemStruct) channelList().getAdapter().getItem(0);
        VideoZBActivity live = livePlayer(channel);
        live.findViewById(R.id.rd_dianbo).performClick();
        Intent guideIntent = shadowOf(app).getNextStartedActivity();
        LivePlayBillListActivity guide = Robolectric.buildActivity(LivePlayBillListActivity.class, guideIntent).setup().get();
        final ListView bills = (ListView) guide.findViewById(R.id.bill_list_lv);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bills.getAdapter() != null && bills.getAdapter().getCount() > 0;
            }
        });
        return guide;
    }

    /** shows the guide's day at index (0 is the earliest day) and returns its list */
    static ListView showDay(LivePlayBillListActivity guide, int index) {
        guide.findViewById(1000 + index).performClick();
        return (ListView) guide.findViewById(R.id.bill_list_lv);
    }
}
