/*
 * Exercises the daily sign-in button lq_con, both in NXUserCenterActivity and on a page of
 * Main2Activity's pager. The result is read from the showing PopupWindow and from the day-count
 * texts. A second sign-in on the same day must show another message and leave the streak
 * unchanged. Two tests close the screen or destroy the activity right after clicking, then wait
 * through awaitSignInReply until the server has taken the sign-in and a further second has passed,
 * and check that no popup is showing.
 */
package com.belvebex.zbmy.main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.Main2Activity;
import com.belvebex.zbmy.main.activity.NXUserCenterActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.FileTool;
import com.ocean.util.NetConUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.Callable;

import server.StationServer;

/**
 * The daily sign-in in the user centre: its popup, the streak, a second sign-in on the same day,
 * and a reply that comes after the screen or page has gone.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Server handle used to add the users who sign in.
     */
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        UserSession.logout();
    }

    @Test
    public void signingInTwiceInADayCountsOnce() throws Exception {
        // addUser returns the server's map for this user; the same map is read later for
        // "signin_last".
        Map<String, Object> user = Accounts.addUser(server, Accounts.newMobile(), "signin-pw1");
        Accounts.logIn(user);
        final NXUserCenterActivity centre = Robolectric.buildActivity(NXUserCenterActivity.class).setup().get();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the centre has loaded the user's count of 0 days before clicking, so
                // the click starts from a known state.
                return Accounts.text(centre, R.id.ylq_day_tv).equals("已领取0天");
            }
        });

        centre.findViewById(R.id.lq_con).performClick();
        // The first sign-in of the day gives the reward and a streak of 1.
        PopupWindow first = popupSaying("签到成功，获得5个小绵羊，已连续签到1天");
        // fork closes the popup, after which the centre's counts are expected to refresh.
        first.getContentView().findViewById(R.id.fork).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Accounts.text(centre, R.id.ylq_day_tv).equals("已领取1天")
                        && Accounts.text(centre, R.id.today_get_tv).equals("今日已签到");
            }
        });

        centre.findViewById(R.id.lq_con).performClick();
        // A second sign-in on the same day gets a different message, and the day count stays at 1.
        PopupWindow second = popupSaying("今天已经签到过了，明天再来吧");
        second.getContentView().findViewById(R.id.fork).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Accounts.latestPopup().isShowing();
            }
        });
        assertEquals("已领取1天", Accounts.text(centre, R.id.ylq_day_tv));
    }

    @Test
    public void signInReplyAfterTheCentreClosedShowsNoPopup() throws Exception {
        Map<String, Object> user = Accounts.addUser(server, Accounts.newMobile(), "signin-pw2");
        Accounts.logIn(user);
        NXUserCenterActivity centre = Robolectric.buildActivity(NXUserCenterActivity.class).setup().get();
        centre.findViewById(R.id.lq_con).performClick();
        // The screen is finished straight after the click, before the server's reply arrives.
        centre.finish();
        awaitSignInReply(user);
        PopupWindow popup = Accounts.latestPopup();
        assertTrue("no popup over a closing screen", popup == null || !popup.isShowing());
    }

    @Test
    public void signInReplyAfterTheUserPageLeftItsActivityShowsNothing() throws Exception {
        Map<String, Object> user = Accounts.addUser(server, Accounts.newMobile(), "signin-pw3");
        Accounts.logIn(user);
        // Saves the system-info response from the server into the cache as file "sys" before the
        // main screen is built.
        FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR + "sys", NetConUtil.sendGetRequest(ApiConfig.mainUrl + ApiConfig.SYSTEM_INFO_PATH));
        ActivityController<Main2Activity> main = Robolectric.buildActivity(Main2Activity.class).setup();
        ViewPager pager = (ViewPager) main.get().findViewById(R.id.viewpager);
        // Item 3 of the pager's adapter is the page that holds lq_con here.
        final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        // The page has no view until the pager has created it.
        StandIn.waitFor(() -> page.getView() != null);
        page.getView().findViewById(R.id.lq_con).performClick();
        // The whole activity is torn down after the click, so the reply arrives for a page that
        // has left its activity.
        main.pause().stop().destroy();
        awaitSignInReply(user);
        PopupWindow popup = Accounts.latestPopup();
        assertTrue("no popup for a detached page", popup == null || !popup.isShowing());
    }

    /** until the server has taken the sign-in, then a second more for its reply to be handled */
    private static void awaitSignInReply(final Map<String, Object> user) throws Exception {
        // The server sets "signin_last" on the user's map once it has handled the sign-in.
        StandIn.waitFor(() -> user.get("signin_last") != null);
        final long until = System.currentTimeMillis() + 1000;
        // The extra second is waited through StandIn.waitFor, whose polling loop gives the reply
        // time to be handled.
        StandIn.waitFor(() -> System.currentTimeMillis() > until);
    }

    private static PopupWindow popupSaying(final String message) throws Exception {
        final PopupWindow[] popup = new PopupWindow[1];
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                popup[0] = Accounts.latestPopup();
                // Waits for a showing popup whose texts contain the message and returns it, so the
                // caller can close it with fork.
                return popup[0] != null && popup[0].isShowing() && Accounts.texts(popup[0].getContentView()).contains(message);
            }
        });
        return popup[0];
    }
}
