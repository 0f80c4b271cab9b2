/*
 * Covers the programme guide reached from the first channel's live player, and the replay player
 * that the guide opens. Each guide row carries a flag that the cases check against times: 0 once
 * the programme has ended, 1 while it is on air, 3 while it is still to come. Tapping the on-air
 * row must open VideoZBActivity. Tapping a past row must open VideoHuiFangActivity with the
 * programme's start, end and title, and that player must build a signed address ending in the time
 * window. Further cases check the shown progress after pause and resume, and that the end of an
 * episode moves on to the next one.
 */
package com.belvebex.zbmy.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.LivePlayBillListActivity;
import com.belvebex.zbmy.main.activity.VideoHuiFangActivity;
import com.belvebex.zbmy.main.activity.VideoZBActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.PlayBillItemStruct;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.Date;

import io.vov.vitamio.widget.VideoView;

/** The programme guide by day, and the replay of a past programme with its time window. */
@RunWith(RobolectricTestRunner.class)
public class PlayBillTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The returned server is not kept; these cases compare only with values taken from the
        // guide rows and intents.
        StandIn.start();
        ApiConfig.reset();
        app = RuntimeEnvironment.getApplication();
        VideoScreens.onWifi();
    }

    @Test
    public void todaysGuideMarksTheProgrammeOnAir() throws Exception {
        LivePlayBillListActivity guide = VideoScreens.guideOfFirstChannel();
        ListView bills = (ListView) guide.findViewById(R.id.bill_list_lv);
        // One reading of the clock is used to classify every row.
        long now = System.currentTimeMillis();
        int onAir = 0;
        for (int i = 0; i < bills.getAdapter().getCount(); i++) {
            PlayBillItemStruct bill = (PlayBillItemStruct) bills.getAdapter().getItem(i);
            // The expected flag comes from the times: an end at or before now gives 0, a start
            // before now gives 1, anything else gives 3; a row from 10:00 to 11:00 read at 10:30
            // expects 1. The programme title is the failure message.
            assertEquals(bill.title, bill.end_time <= now ? 0 : bill.start_time < now ? 1 : 3, bill.flag);
            if (bill.flag == 1) {
                onAir++;
                // The row is inflated fresh, so the check covers the text the adapter shows for an
                // on-air row, 直播中.
                String state = ((TextView) bills.getAdapter().getView(i, null, bills).findViewById(R.id.tv_bill_state)).getText().toString();
                assertEquals("直播中", state);
            }
        }
        // Zero rows would mean nothing is on air now; two would mean overlapping programmes.
        assertEquals("today's guide covers the whole day", 1, onAir);

        // the programme on air opens the live player
        for (int i = 0; i < bills.getAdapter().getCount(); i++) {
            if (((PlayBillItemStruct) bills.getAdapter().getItem(i)).flag == 1) {
                // Every on-air row is clicked; since exactly one exists, a single activity start
                // follows.
                bills.performItemClick(bills.getAdapter().getView(i, null, bills), i, i);
            }
        }
        // Starts made while reaching the guide were already taken from the queue by VideoScreens,
        // so the next one is the click's.
        assertEquals(VideoZBActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPastProgrammeReplaysWithItsTimeWindow() throws Exception {
        LivePlayBillListActivity guide = VideoScreens.guideOfFirstChannel();
        // Day index 4 clicks the guide's button with id 1004.
        ListView yesterday = VideoScreens.showDay(guide, 4);
        PlayBillItemStruct bill = (PlayBillItemStruct) yesterday.getAdapter().getItem(1);
        // Row 1 of that day must already be over, so its flag is 0.
        assertEquals("yesterday is over", 0, bill.flag);
        yesterday.performItemClick(yesterday.getAdapter().getView(1, null, yesterday), 1, 1);

        Intent replay = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoHuiFangActivity.class.getName(), replay.getComponent().getClassName());
        // Start and end travel as decimal strings of epoch milliseconds.
        assertEquals(String.valueOf(bill.start_time), replay.getStringExtra("wsStreamTimeABS"));
        assertEquals(String.valueOf(bill.end_time), replay.getStringExtra("wsStreamTimeABSEnd"));
        assertEquals(bill.title, replay.getStringExtra("conTitle"));

        // The intent taken from the queue is passed unchanged to the replay player.
        VideoHuiFangActivity player = Robolectric.buildActivity(VideoHuiFangActivity.class, replay).setup().get();
        VideoScreens.waitUntilPlaying(player);
        String url = ReflectionHelpers.getField(player, "videoUrl");
        // Formats in the JVM's default time zone, as fourteen digits from year down to second.
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss");
        assertTrue(url, url.startsWith(replay.getStringExtra("android_url_hf") + "?wsSecret="));
        // The address starts with the intent's replay URL plus the signature and ends with both
        // times in that format, start before end.
        assertTrue(url, url.endsWith("&wsStreamTimeABS=" + stamp.format(new Date(bill.start_time))
                + "&wsStreamTimeABSEnd=" + stamp.format(new Date(bill.end_time))));
    }

    @Test
    public void aReplayShowsThePlayedPositionAfterComingBack() throws Exception {
        LivePlayBillListActivity guide = VideoScreens.guideOfFirstChannel();
        ListView yesterday = VideoScreens.showDay(guide, 4);
        yesterday.performItemClick(yesterday.getAdapter().getView(1, null, yesterday), 1, 1);
        ActivityController<VideoHuiFangActivity> screen = Robolectric.buildActivity(VideoHuiFangActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        VideoHuiFangActivity player = screen.get();
        VideoScreens.waitUntilPlaying(player);
        // Advances the main looper's clock by a minute so that playback and any scheduled progress
        // updates move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

        // Pause followed by resume is the path of leaving the screen and coming back.
        screen.pause().resume();
        VideoView view = ReflectionHelpers.getField(player, "videoView");
        // updateProgress is private and is called by reflection; its return value must match the
        // view's current position.
        long shown = ReflectionHelpers.callInstanceMethod(player, "updateProgress");
        assertEquals(view.getCurrentPosition(), shown);
    }

    @Test
    public void theEndOfAnEpisodePlaysTheNextOne() throws Exception {
        LivePlayBillListActivity guide = VideoScreens.guideOfFirstChannel();
        ListView yesterday = VideoScreens.showDay(guide, 4);
        yesterday.performItemClick(yesterday.getAdapter().getView(1, null, yesterday), 1, 1);
        // the replay screen opened on the on-demand series, outside a programme's replay
        Intent open = shadowOf(app).getNextStartedActivity().putExtra("catID", "12").putExtra("conID", "9401").putExtra("isHuiFang", false);
        final VideoHuiFangActivity player = Robolectric.buildActivity(VideoHuiFangActivity.class, open).setup().get();
        VideoScreens.waitUntilPlaying(player);

        // Advancing the looper by an hour lets the first episode run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String url = ReflectionHelpers.getField(player, "videoUrl");
                // The wait ends once the address names episode 2 of 9401 with a signature and the
                // view is playing again.
                return url.contains("/static/video/9401-2.mp4?wsSecret=")
                        && ((VideoView) ReflectionHelpers.getField(player, "videoView")).isPlaying();
            }
        });
    }
}
