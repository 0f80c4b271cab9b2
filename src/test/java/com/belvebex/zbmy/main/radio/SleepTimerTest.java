/*
 * Opens the live player for station 1 with a live URL on the server started before the test,
 * builds AudioPlayService from the intent it started and waits until the player plays. Choosing
 * the first entry of the sleep timer popup must schedule an alarm about ten minutes ahead. Firing
 * that alarm must stop the player, make the service stop itself, leave no alarm scheduled and
 * clear the selection of the first entry in CustomApplication's static timingList.
 */
package com.belvebex.zbmy.main.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.radio.AudioLivingBroadcastActivity;
import com.belvebex.zbmy.main.activity.radio.AudioPlayService;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.AudioInfo;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import io.vov.vitamio.MediaPlayer;
import server.StationServer;

/** The sleep timer chosen in the live player stops playback when its alarm fires. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    private Application app;
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Kept for its base URL, which the station's live URL is built from.
        server = StandIn.start();
    }

    @Test
    public void alarmOfTheChosenTimerStopsPlayback() throws Exception {
        AudioInfo station = new AudioInfo();
        station.setFc_id("1");
        station.setFc_name("资州之声");
        station.setFc_android_liveurl(server.baseUrl() + "/api/radio/live/1");
        Intent open = new Intent(app, AudioLivingBroadcastActivity.class).putExtra("audioInfo", station);
        ActivityController<AudioLivingBroadcastActivity> screen = Robolectric.buildActivity(AudioLivingBroadcastActivity.class, open).setup();
        AudioLivingBroadcastActivity activity = screen.get();

        // The live player queues its service intent during setup, so no wait is needed before
        // taking it.
        Intent play = shadowOf(app).getNextStartedService();
        ServiceController<AudioPlayService> playing = Robolectric.buildService(AudioPlayService.class, play).create().startCommand(0, 1);
        AudioPlayService service = playing.get();
        // The private mediaPlayer field is read by reflection; the same player object is then
        // polled.
        final MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.isPlaying();
            }
        });

        activity.findViewById(R.id.imageView_ds).performClick();
        // The latest popup is the timer choices shown by the imageView_ds click.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        ListView choices = (ListView) popup.getContentView().findViewById(R.id.select_time);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(alarm);
        // Integer division truncates: an alarm set 600000 ms ahead and measured 5 ms later gives
        // 599995 / 60000 = 9, so both 9 and 10 are accepted.
        long minutes = (alarm.triggerAtTime - System.currentTimeMillis()) / 60000;
        assertTrue("fires in about 10 minutes, not " + minutes, minutes >= 9 && minutes <= 10);
        // Playback must still be on before the alarm fires.
        assertTrue(player.isPlaying());

        // Delivers the alarm's pending intent as the system would at its time.
        shadowOf(alarms).fireAlarm(alarm);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !player.isPlaying();
            }
        });
        // The service must have called stopSelf, not only paused its player.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        // timingList is static, so the timer choice's selection is read without going through the
        // screen.
        assertFalse(CustomApplication.timingList.get(0).isSelect());
        playing.destroy();
        screen.destroy();
    }
}
