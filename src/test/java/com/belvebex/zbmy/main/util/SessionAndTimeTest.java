package com.belvebex.zbmy.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.util.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionAndTimeTest {

    @Test
    public void sessionSurvivesRestartAndClearsOnLogout() {
        UserInfo user = new UserInfo();
        user.setUserid("42");
        user.setAuth("auth-42");
        UserSession.saveUser(user);

        UserSession.user = null; // as after a restart: only the stored copy is left
        assertTrue(UserSession.isLogin());
        assertEquals("42", UserSession.getUserId());
        assertEquals("auth-42", UserSession.getToken());
        assertEquals("42", UserSession.user.getUserid());

        UserSession.logout();
        assertFalse(UserSession.isLoggedIn());
        assertEquals("", UserSession.getAuthCode());
        assertNull(UserSession.userInfo);
    }

    @Test
    public void serverTimeAppliesTheGap() {
        TimeUtil.setGapTime(3600);
        long expected = System.currentTimeMillis() + 3600 * 1000L;
        assertTrue(Math.abs(TimeUtil.now() - expected) < 1000);
        assertEquals(3600, TimeUtil.getGapTime());
    }
}
