/*
 * Follows a reservation from the guide to its reminder. Tapping the state of a future programme
 * must mark it reserved, start YueRemindService and store one YueStruct in YueStore, and
 * UserYueActivity must list that entry. The stored entry is then moved to two minutes ahead, the
 * service is created and the main looper advanced. After that, exactly one notification must name
 * the channel, leave the store empty and open VideoZBActivity with the reserved channel.
 */
package com.belvebex.zbmy.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.LivePlayBillListActivity;
import com.belvebex.zbmy.main.activity.UserYueActivity;
import com.belvebex.zbmy.main.activity.VideoZBActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.LiveItemStruct;
import com.belvebex.zbmy.main.model.PlayBillItemStruct;
import com.belvebex.zbmy.main.model.YueStruct;
import com.belvebex.zbmy.main.push.YueRemindService;
import com.belvebex.zbmy.main.util.store.YueStore;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Reserving an upcoming programme, the list of reservations, and the reminder before it starts. */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        ApiConfig.reset();
        app = RuntimeEnvironment.getApplication();
        VideoScreens.onWifi();
    }

    @Test
    public void aReservedProgrammeIsListedAndItsReminderNotifies() throws Exception {
        LivePlayBillListActivity guide = VideoScreens.guideOfFirstChannel();
        // Day index 6 clicks the button with id 1006; row 2 of that day must still be open for
        // reservation, flag 3.
        ListView tomorrow = VideoScreens.showDay(guide, 6);
        PlayBillItemStruct bill = (PlayBillItemStruct) tomorrow.getAdapter().getItem(2);
        assertEquals("tomorrow can be reserved", 3, bill.flag);
        View row = tomorrow.getAdapter().getView(2, null, tomorrow);
        // The row is inflated fresh, so for bill.flag to change, the click handler has to act on
        // the item object itself rather than on a view's copy.
        row.findViewById(R.id.tv_bill_state).performClick();

        // Reserving changes the flag from 3 to 2 on the same object read from the adapter.
        assertEquals(2, bill.flag);
        assertEquals("已预约", ((TextView) tomorrow.getAdapter().getView(2, null, tomorrow)
                .findViewById(R.id.tv_bill_state)).getText().toString());
        assertEquals("the reminder service runs", YueRemindService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Exactly one entry is stored, carrying the programme's start time in milliseconds and its
        // title.
        assertEquals(1, YueStore.getList().size());
        YueStruct saved = YueStore.getList().get(0);
        assertEquals(bill.start_time, saved.timeStamp);
        assertEquals(bill.title, saved.pdName);

        UserYueActivity mine = Robolectric.buildActivity(UserYueActivity.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.bill_list_lv);
        // The reservations screen must read the same store and show its single entry.
        assertEquals(1, list.getAdapter().getCount());
        View listed = list.getAdapter().getView(0, null, list);
        assertEquals(bill.title, ((TextView) listed.findViewById(R.id.tv_yue_name)).getText().toString());
        assertEquals(saved.catName, ((TextView) listed.findViewById(R.id.tv_yue_channel)).getText().toString());

        // the same programme two minutes before it starts
        YueStore.remove(saved);
        // Two minutes from the current clock, in milliseconds.
        saved.timeStamp = System.currentTimeMillis() + 2 * 60 * 1000;
        YueStore.add(saved);
        Robolectric.buildService(YueRemindService.class).create();
        // 81 seconds on the main looper leaves the programme 39 seconds before its start, so the
        // reminder must fire ahead of the start time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(81));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = new ArrayList<Notification>(shadowOf(nm).getAllNotifications());
        assertEquals(1, shown.size());
        assertTrue(shadowOf(shown.get(0)).getContentText().toString().contains(saved.catName));
        // The reminder removes its entry, so each reservation is reminded only once.
        assertTrue("a reminder is given once", YueStore.getList().isEmpty());
        // The notification's PendingIntent is read through its shadow to get the intent it would
        // send.
        Intent watch = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(VideoZBActivity.class.getName(), watch.getComponent().getClassName());
        LiveItemStruct channel = (LiveItemStruct) watch.getSerializableExtra("liStruct");
        assertNotNull(channel);
        // The channel carried by the notification must have the id stored as conID in the
        // reservation.
        assertEquals(saved.conID, channel.id);
    }
}
