/*
 * Opens AudioActivity for a programme, then builds AudioPlayService from the intent the activity
 * started and advances the main looper's clock to check the seek bar, the total time and the play
 * button against the player's one-hour length. The default time zone is swapped for the first test
 * and restored in a finally block so later tests see the original. The second test opens a
 * programme id that fails to load and taps the page's buttons.
 */
package com.belvebex.zbmy.main.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.radio.AudioActivity;
import com.belvebex.zbmy.main.activity.radio.AudioPlayService;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import io.vov.vitamio.MediaPlayer;

/** The audio page follows the playing service: its seek bar moves, and the end shows paused. */
@RunWith(RobolectricTestRunner.class)
public class AudioProgressTest {

    @Test
    public void seekBarFollowsPlaybackAndEndShowsPaused() throws Exception {
        StandIn.start();
        TimeZone zone = TimeZone.getDefault();
        // A zone with a nonzero offset from UTC, so a length formatted through the default zone
        // would show a wrong hour.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            final Application app = RuntimeEnvironment.getApplication();
            Intent open = new Intent(app, AudioActivity.class).putExtra("catID", "10").putExtra("conID", "1005");
            final AudioActivity screen = Robolectric.buildActivity(AudioActivity.class, open).setup().get();
            StandIn.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Peeking leaves the intent queued so getNextStartedService below can take it.
                    return shadowOf(app).peekNextStartedService() != null;
                }
            });
            // Robolectric does not run a started service by itself, so the test builds it from the
            // captured intent and calls onCreate and onStartCommand with flags 0 and start id 1.
            AudioPlayService service = Robolectric.buildService(AudioPlayService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
            // The private field is read by reflection, so renaming it in the service breaks this
            // test.
            final MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
            StandIn.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return player.isPlaying();
                }
            });
            final SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar1);

            // half of the player's one-hour length
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
            StandIn.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Progress runs on a scale where 30 of 60 minutes gives 50.
                    return seekBar.getProgress() == 50;
                }
            });
            // a programme of one hour shows its length with the hour, in its own time and not the zone's
            assertEquals("01:00:00", ((TextView) screen.findViewById(R.id.tv_time_total1)).getText().toString());
            assertTrue(screen.findViewById(R.id.play).isSelected());

            // Another 31 minutes puts the clock at 61, past the one-hour end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
            StandIn.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !screen.findViewById(R.id.play).isSelected();
                }
            });
            // After the end the progress is back at zero.
            assertFalse(seekBar.getProgress() > 0);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void tappingTheButtonsOfAProgrammeThatDidNotLoadKeepsThePage() throws Exception {
        StandIn.start();
        // A content id the server is expected not to know; the wait below lasts until a toast is
        // shown.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AudioActivity.class).putExtra("catID", "10").putExtra("conID", "999999");
        AudioActivity screen = Robolectric.buildActivity(AudioActivity.class, open).setup().get();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        screen.findViewById(R.id.imageView_sc).performClick();
        screen.findViewById(R.id.play).performClick();
        // After both taps the page is still open and the play button is not selected.
        assertFalse(screen.isFinishing());
        assertFalse(screen.findViewById(R.id.play).isSelected());
    }
}
