/*
 * Resets a forgotten password through NXFindPwdActivity and then shows on the login screen that
 * the old password is refused. The SMS code is read from the server with Accounts.lastSms, and
 * success is detected by the screen finishing, after which its toast is checked. The test logs out
 * of UserSession first and uses a fresh mobile number so no earlier state affects the login
 * result.
 */
package com.belvebex.zbmy.main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.LoginActivity;
import com.belvebex.zbmy.main.activity.NXFindPwdActivity;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.StationServer;

/** The forgotten password: an SMS code and a new password, after which the old one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    /**
     * Server handle used to add the account and read back the SMS it sends.
     */
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        UserSession.logout();
    }

    @Test
    public void afterTheResetTheOldPasswordIsRefused() throws Exception {
        final String mobile = Accounts.newMobile();
        Accounts.addUser(server, mobile, "forgotten1");
        ActivityController<NXFindPwdActivity> findScreen = Robolectric.buildActivity(NXFindPwdActivity.class).setup();
        // Kept final so the polling callable below can check whether it is finishing.
        final NXFindPwdActivity find = findScreen.get();
        Accounts.type(find, R.id.reg_mobile_et, mobile);
        find.findViewById(R.id.getIdentifyingCode).performClick();
        final String[] code = new String[1];
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the server has recorded the SMS for this number, storing the code as
                // it goes.
                return (code[0] = Accounts.lastSms(server, mobile)) != null;
            }
        });
        Accounts.type(find, R.id.reg_yzm_et, code[0]);
        Accounts.type(find, R.id.reg_pwd_et, "remember2");
        Accounts.type(find, R.id.reg_repwd_et, "remember2");
        // On success the screen finishes itself, which is the condition the next wait looks for.
        find.findViewById(R.id.submit_tv).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find.isFinishing();
            }
        });
        assertEquals("修改密码成功,请重新登录", ShadowToast.getTextOfLatestToast());
        // The reset screen is destroyed before the login screen is built.
        findScreen.destroy();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Accounts.type(login, R.id.login_account_et, mobile);
        // The password from before the reset is used, and the server answers with the
        // wrong-password message.
        Accounts.type(login, R.id.login_pwd_et, "forgotten1");
        login.findViewById(R.id.login_submit_tv).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(UserSession.isLogin());
    }
}
