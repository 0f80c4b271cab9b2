/*
 * Signs a user in through UserSession before each test, opens AudioMessageActivity with an
 * AudioInfo station extra and reads the chat view on the first page of its view pager. Rows are
 * found in the chat's showList by fm_type and text. The first test sends a message, waits for the
 * user's row (type 0) followed by a reply row (type 3), then opens a second screen to see the
 * message listed back. The second adds two messages straight into the server's stored
 * radio_messages and checks each reply row's time.
 */
package com.belvebex.zbmy.main.radio;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.radio.AudioMessageActivity;
import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.model.AudioInfo;
import com.belvebex.zbmy.main.model.InteractionMessage;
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

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StationServer;

/** A text message sent in the radio interaction screen is answered and listed back. */
@RunWith(RobolectricTestRunner.class)
public class InteractionMessageTest {
    private static final String TEXT = "今天的早安资州真好听";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandIn.start();
        UserInfo user = new UserInfo();
        user.setUserid("radio-listener-1");
        user.setAuth("radio-auth-1");
        user.setNickname("听众");
        // Saved before any screen is built in the tests.
        UserSession.saveUser(user);
    }

    @Test
    public void sentTextIsAnsweredAndListedBack() throws Exception {
        ActivityController<AudioMessageActivity> first = open();
        final InteractionUserMessageView chat = chatOf(first.get());
        ((EditText) chat.findViewById(R.id.edit_text)).setText(TEXT);
        chat.findViewById(R.id.send_message).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The second clause is needed: with the sent row missing its index is -1, and any
                // reply row at 0 or above would pass the first clause alone.
                return indexOf(chat, "3", "收到您的留言，主持人会尽快回复！") > indexOf(chat, "0", TEXT)
                        && indexOf(chat, "0", TEXT) >= 0;
            }
        });
        // The first screen is destroyed before the second opens, so the row found next comes from
        // a fresh screen's loading, not from the first one's list.
        first.destroy();

        ActivityController<AudioMessageActivity> again = open();
        final InteractionUserMessageView listed = chatOf(again.get());
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return indexOf(listed, "0", TEXT) >= 0;
            }
        });
        assertEquals(TEXT, listed.showList.get(indexOf(listed, "0", TEXT)).getFm_message());
        again.destroy();
    }

    @Test
    public void eachReplyRowShowsTheTimeOfItsMessage() throws Exception {
        StationServer server = StandIn.start();
        // The list is changed while holding its own monitor, so the additions do not interleave
        // with other code that synchronizes on the same list.
        List<Map<String, Object>> stored = server.stored("radio_messages");
        synchronized (stored) {
            for (int i = 1; i <= 2; i++) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                // Gives the ids 880001 and 880002.
                m.put("fm_id", String.valueOf(880000 + i));
                // Station 8 matches the AudioInfo opened below, not station 1 used by open().
                m.put("fc_id", "8");
                m.put("fm_from_uid", "radio-auth-1"); // the stand-in keys messages of an unknown user by its auth code
                m.put("fm_to_uid", "8");
                m.put("fm_type", "0");
                m.put("fm_message", "留言" + i);
                m.put("fm_msglength", "");
                // Each message gets a different day so the two reply rows' times can be told
                // apart.
                m.put("fm_time", "2026-03-0" + i + " 08:00:00");
                m.put("fm_status", "1");
                stored.add(m);
            }
        }
        AudioInfo station = new AudioInfo();
        station.setFc_id("8");
        station.setFc_name("资州之声");
        Intent intent = new Intent(app, AudioMessageActivity.class).putExtra("audioInfo", station);
        ActivityController<AudioMessageActivity> screen = Robolectric.buildActivity(AudioMessageActivity.class, intent).setup();
        final InteractionUserMessageView chat = chatOf(screen.get());
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four rows are the two seeded messages, each followed by its reply, so rows 1 and
                // 3 are the replies.
                return chat.showList.size() == 4;
            }
        });
        assertEquals("3", chat.showList.get(1).getFm_type());
        assertEquals("2026-03-01 08:00:00", chat.showList.get(1).getFm_time());
        assertEquals("2026-03-02 08:00:00", chat.showList.get(3).getFm_time());
        screen.destroy();
    }

    /**
     * Opens the interaction screen for station 1 and runs it through setup.
     */
    private ActivityController<AudioMessageActivity> open() {
        AudioInfo station = new AudioInfo();
        station.setFc_id("1");
        station.setFc_name("资州之声");
        Intent intent = new Intent(app, AudioMessageActivity.class).putExtra("audioInfo", station);
        return Robolectric.buildActivity(AudioMessageActivity.class, intent).setup();
    }

    /**
     * Assumes page 0 of the ViewPagerAdapter is the chat view; the cast throws otherwise.
     */
    static InteractionUserMessageView chatOf(AudioMessageActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpViewPager);
        return (InteractionUserMessageView) ((ViewPagerAdapter) pager.getAdapter()).getPageView(0);
    }

    /**
     * Returns the first row matching both type and text, or -1 when none does.
     */
    static int indexOf(InteractionUserMessageView chat, String type, String text) {
        for (int i = 0; i < chat.showList.size(); i++) {
            InteractionMessage m = chat.showList.get(i);
            if (type.equals(m.getFm_type()) && text.equals(m.getFm_message())) {
                return i;
            }
        }
        return -1;
    }
}
