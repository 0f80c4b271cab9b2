package com.belvebex.zbmy.main.account;

import static org.junit.Assert.assertEquals;

import android.widget.PopupWindow;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.NXUserCenterActivity;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import server.StationServer;

/** The daily sign-in in the user centre: its popup, the streak, and a second sign-in on the same day. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        UserSession.logout();
    }

    @Test
    public void signingInTwiceInADayCountsOnce() throws Exception {
        Map<String, Object> user = Accounts.addUser(server, Accounts.newMobile(), "signin-pw1");
        Accounts.logIn(user);
        final NXUserCenterActivity centre = Robolectric.buildActivity(NXUserCenterActivity.class).setup().get();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Accounts.text(centre, R.id.ylq_day_tv).equals("已领取0天");
            }
        });

        centre.findViewById(R.id.lq_con).performClick();
        PopupWindow first = popupSaying("签到成功，获得5个小绵羊，已连续签到1天");
        first.getContentView().findViewById(R.id.fork).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Accounts.text(centre, R.id.ylq_day_tv).equals("已领取1天")
                        && Accounts.text(centre, R.id.today_get_tv).equals("今日已签到");
            }
        });

        centre.findViewById(R.id.lq_con).performClick();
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

    private static PopupWindow popupSaying(final String message) throws Exception {
        final PopupWindow[] popup = new PopupWindow[1];
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                popup[0] = Accounts.latestPopup();
                return popup[0] != null && popup[0].isShowing() && Accounts.texts(popup[0].getContentView()).contains(message);
            }
        });
        return popup[0];
    }
}
