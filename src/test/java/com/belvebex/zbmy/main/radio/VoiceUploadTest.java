/*
 * Checks that a voice recording made in the interaction chat reaches the server. setUp starts the
 * StationServer through StandIn and saves a logged-in UserInfo. The test then opens
 * AudioMessageActivity for station 2 and switches the chat to audio input. It presses the record
 * button and releases it 3000 ms later. Finally it polls the server's radio_messages store until a
 * type "1" message with the saved auth appears and the chat shows its reply. voiceOf does the
 * lookup for both the poll and the assertions.
 */
package com.belvebex.zbmy.main.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.radio.AudioMessageActivity;
import com.belvebex.zbmy.main.model.AudioInfo;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.InteractionUserMessageView;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.Callable;

import server.StationServer;

/** A voice message held down and released in the interaction screen is uploaded to the station. */
@RunWith(RobolectricTestRunner.class)
public class VoiceUploadTest {
    private Application app;
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandIn.start();
        UserInfo user = new UserInfo();
        user.setUserid("radio-listener-2");
        user.setAuth("radio-auth-2");
        // The auth saved here is the key voiceOf matches on. If the two values differ, the wait
        // below never succeeds.
        UserSession.saveUser(user);
    }

    @Test
    public void heldRecordingReachesTheServer() throws Exception {
        AudioInfo station = new AudioInfo();
        station.setFc_id("2");
        station.setFc_name("资州交通广播");
        // The live URL points at the local server, so the screen's stream request is answered by
        // the test server rather than a real station.
        station.setFc_android_liveurl(server.baseUrl() + "/api/radio/live/2");
        Intent intent = new Intent(app, AudioMessageActivity.class).putExtra("audioInfo", station);
        ActivityController<AudioMessageActivity> screen = Robolectric.buildActivity(AudioMessageActivity.class, intent).setup();
        final InteractionUserMessageView chat = InteractionMessageTest.chatOf(screen.get());

        // The record button is only reached after switching the chat to audio input. The wait
        // holds until layout has given it a height, because the touch events below need a laid-out
        // button.
        chat.findViewById(R.id.change_to_audio).performClick();
        final Button record = (Button) chat.findViewById(R.id.bntRecord);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return record.getHeight() > 0;
            }
        });
        // The button's window position is read only to build the release's x coordinate: its
        // window x plus one. The press uses button-relative (1, 1).
        int[] at = new int[2];
        record.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // pressed on the button, near its top left corner (coordinates are relative to the button)
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The release carries an event time 3000 ms after the press, so the recording spans three
        // seconds of event time.
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, at[0] + 1, 1, 0));

        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both halves are required. The stored message shows the upload arrived, and the
                // type "3" chat row with the confirmation text shows the app processed the reply.
                return voiceOf("radio-auth-2") != null
                        && InteractionMessageTest.indexOf(chat, "3", "收到您的语音留言，主持人会在节目中播出！") >= 0;
            }
        });
        Map<String, Object> voice = voiceOf("radio-auth-2");
        assertEquals("2", voice.get("fc_id"));
        // fm_message must name a file with an .amr extension. fm_msglength goes through
        // Integer.parseInt, so a non-numeric value fails the test with an exception.
        assertTrue(String.valueOf(voice.get("fm_message")).contains(".amr"));
        assertTrue(Integer.parseInt(String.valueOf(voice.get("fm_msglength"))) >= 0);
        // Position 0 of showList must carry type "1", the same voice type that voiceOf looks for
        // on the server.
        assertEquals("1", chat.showList.get(0).getFm_type());
        screen.destroy();
    }

    /**
     * Returns the first stored message with fm_type "1" and the given auth, or null when none
     * matches. The list's monitor is held while iterating, which excludes any writer that
     * synchronizes on the same list.
     */
    private Map<String, Object> voiceOf(String auth) {
        synchronized (server.stored("radio_messages")) {
            for (Map<String, Object> m : server.stored("radio_messages")) {
                if ("1".equals(m.get("fm_type")) && auth.equals(m.get("auth"))) {
                    return m;
                }
            }
        }
        return null;
    }
}
