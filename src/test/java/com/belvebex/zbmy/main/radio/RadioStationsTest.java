/*
 * Drives the radio screens under Robolectric against the server started before each test. The
 * first test goes from the station list to the live player and into AudioPlayService, checking
 * each intent's extras and that the service plays the station's live URL. The second reaches the
 * same player through a county page's grid, tab bar and channel kinds. The third opens a station's
 * bill list, replays an entry and checks its start and end times, then that the replay screen's
 * receiver is gone after destroy.
 */
package com.belvebex.zbmy.main.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.NewQuxianDetailActivity;
import com.belvebex.zbmy.main.activity.QuxianContentActivity;
import com.belvebex.zbmy.main.activity.radio.AudioBillListActivity;
import com.belvebex.zbmy.main.activity.radio.AudioHuiFangBroadcastActivity;
import com.belvebex.zbmy.main.activity.radio.AudioLiveListActivity;
import com.belvebex.zbmy.main.activity.radio.AudioLivingBroadcastActivity;
import com.belvebex.zbmy.main.activity.radio.AudioPlayService;
import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.model.AudioInfo;
import com.belvebex.zbmy.main.model.AudioPlayBill;
import com.belvebex.zbmy.main.view.ColumnItemViewChannelCat;
import com.belvebex.zbmy.main.view.ZbChannelView;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import io.vov.vitamio.MediaPlayer;

/**
 * The station list shows the seed stations; opening one starts the service playing its stream,
 * and a past programme of its bill replays from its start to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioStationsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandIn.start();
    }

    @Test
    public void stationListOpensLivePlayerThatPlaysTheStream() throws Exception {
        Intent open = new Intent(app, AudioLiveListActivity.class).putExtra("title", "广播").putExtra("catId", "");
        ActivityController<AudioLiveListActivity> listScreen = Robolectric.buildActivity(AudioLiveListActivity.class, open).setup();
        AudioLiveListActivity list = listScreen.get();
        final ListView listView = (ListView) list.findViewById(R.id.listview);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list's adapter counts header views too, so they are subtracted and rows
                // start at getHeaderViewsCount.
                return listView.getAdapter() != null
                        && listView.getAdapter().getCount() - listView.getHeaderViewsCount() == 2;
            }
        });
        int first = listView.getHeaderViewsCount();
        // getView with no recycled view builds a new row to read its name from.
        View row = listView.getAdapter().getView(first, null, listView);
        assertEquals("资州之声", ((TextView) row.findViewById(R.id.radio_name)).getText().toString());
        View second = listView.getAdapter().getView(first + 1, null, listView);
        assertEquals("资州交通广播", ((TextView) second.findViewById(R.id.radio_name)).getText().toString());

        // Clicking the first station must start the live player with that station as the audioInfo
        // extra.
        listView.performItemClick(row, first, first);
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioLivingBroadcastActivity.class.getName(), player.getComponent().getClassName());
        AudioInfo station = (AudioInfo) player.getSerializableExtra("audioInfo");
        assertEquals("1", station.getFc_id());
        // The live URL must carry the station's path, here for station 1.
        assertTrue(station.getFc_android_liveurl().contains("/api/radio/live/1"));

        ActivityController<AudioLivingBroadcastActivity> playerScreen = Robolectric.buildActivity(AudioLivingBroadcastActivity.class, player).setup();
        // Setup alone starts the play service, so its intent is already queued with no wait.
        Intent play = shadowOf(app).getNextStartedService();
        assertNotNull(play);
        assertEquals(AudioPlayService.class.getName(), play.getComponent().getClassName());
        assertEquals(station.getFc_android_liveurl(), play.getStringExtra("url"));
        // The default 0 means a missing flag extra fails the check.
        assertEquals(1, play.getIntExtra("flag", 0));

        // The service is built from the captured intent and run through onCreate and
        // onStartCommand with flags 0 and start id 1.
        ServiceController<AudioPlayService> playing = Robolectric.buildService(AudioPlayService.class, play).create().startCommand(0, 1);
        final AudioPlayService service = playing.get();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The private mediaPlayer field is read by reflection on each check.
                MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
                return player.isPlaying();
            }
        });
        // The service's private playUrl must be the station's live URL.
        assertEquals(station.getFc_android_liveurl(), ReflectionHelpers.getField(service, "playUrl"));
        // Controllers are destroyed in reverse order of creation.
        playing.destroy();
        playerScreen.destroy();
        listScreen.destroy();
    }

    @Test
    public void radioTabOfTheLiveChannelListOpensTheStation() throws Exception {
        Intent county = new Intent(app, NewQuxianDetailActivity.class).putExtra("typeValue", "zitong").putExtra("name", "梓潼");
        // The grid turns visible once the county page has loaded.
        final RecyclerView grid = (RecyclerView) Robolectric.buildActivity(NewQuxianDetailActivity.class, county).setup().get().findViewById(R.id.rv);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getVisibility() == View.VISIBLE;
            }
        });
        RecyclerView.Adapter cells = grid.getAdapter();
        for (int i = 0; i < cells.getItemCount(); i++) {
            // Each cell is created and bound by hand to read its tv text, without relying on a
            // laid-out grid; the cell whose text is 视听 is clicked.
            RecyclerView.ViewHolder cell = cells.createViewHolder(grid, cells.getItemViewType(i));
            cells.bindViewHolder(cell, i);
            if ("视听".equals(((TextView) cell.itemView.findViewById(R.id.tv)).getText().toString())) {
                cell.itemView.performClick();
            }
        }
        // The activity is built from the intent the cell's click queued.
        QuxianContentActivity audioVideo = Robolectric.buildActivity(QuxianContentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        audioVideo.findViewById(R.id.columnItemView).findViewById(1001).performClick(); // the 电视 tab
        ViewPager pages = (ViewPager) audioVideo.findViewById(R.id.vpViewPager);
        // The page shown after the tab click holds the channel view.
        ZbChannelView channels = (ZbChannelView) ((ViewPagerAdapter) pages.getAdapter()).getPageView(pages.getCurrentItem());
        final ColumnItemViewChannelCat kinds = (ColumnItemViewChannelCat) channels.findViewById(R.id.columnItemView);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The channel view lists two kinds once loaded.
                return kinds.container.getChildCount() == 2;
            }
        });
        kinds.container.findViewById(1001).performClick(); // the second kind: 广播
        ListView list = (ListView) channels.findViewById(R.id.channel_lv);
        // The first channel row is at position 0, with no header offset.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioLivingBroadcastActivity.class.getName(), player.getComponent().getClassName());
        Robolectric.buildActivity(AudioLivingBroadcastActivity.class, player).setup();
        // The expected URL is built from the base URL that StandIn.start() returns here, with the
        // path for station 1.
        assertEquals(StandIn.start().baseUrl() + "/api/radio/live/1", shadowOf(app).getNextStartedService().getStringExtra("url"));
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
        // Clicking the first station queues the live player's intent, whose extras are copied into
        // the bill list's intent.
        stations.performItemClick(stations.getAdapter().getView(first, null, stations), first, first);
        Intent bills = new Intent(app, AudioBillListActivity.class).putExtras(shadowOf(app).getNextStartedActivity());
        ViewPager days = (ViewPager) Robolectric.buildActivity(AudioBillListActivity.class, bills).setup().get().findViewById(R.id.vpViewPager);
        // Page 1 of the bill list's pager holds the day whose list is read; its row 1 is the
        // programme replayed.
        ListView yesterday = (ListView) ((ViewPagerAdapter) days.getAdapter()).getPageView(1).findViewById(R.id.channel_lv);
        AudioPlayBill morning = (AudioPlayBill) yesterday.getAdapter().getItem(1);
        // The row view is clicked itself rather than through the list, so the row's own click
        // listener starts the replay screen.
        yesterday.getAdapter().getView(1, null, yesterday).performClick();

        ActivityController<AudioHuiFangBroadcastActivity> replay = Robolectric.buildActivity(AudioHuiFangBroadcastActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedService() != null;
            }
        });
        Intent play = shadowOf(app).getNextStartedService();
        // The start and end times sent to the service must equal the bill entry's; the -1 default
        // makes a missing extra fail.
        assertEquals(morning.getStarttime(), play.getLongExtra("startTime", -1));
        assertEquals(morning.getEndtime(), play.getLongExtra("endTime", -1));

        replay.destroy();
        // After destroy no registered receiver may be a class nested in
        // AudioHuiFangBroadcastActivity; top-level receivers have no enclosing class and never
        // match.
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            assertNotEquals(AudioHuiFangBroadcastActivity.class, registered.getBroadcastReceiver().getClass().getEnclosingClass());
        }
    }
}
