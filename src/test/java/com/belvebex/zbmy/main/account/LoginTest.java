/*
 * Drives the registration, login and user-centre screens against StandIn's StationServer and
 * checks both the UI and the server's stored state. Registration reads the SMS code back from the
 * server, and the captcha case reads the drawn captcha from the server's "login_failures" records
 * instead of from the picture. Each test first logs out of the static UserSession and uses a fresh
 * mobile number from Accounts.newMobile(), so accounts and failure counts do not carry over
 * between tests on the shared server. Replies come back asynchronously and are awaited with
 * StandIn.waitFor polling a toast, popup or the session.
 */
package com.belvebex.zbmy.main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.LoginActivity;
import com.belvebex.zbmy.main.activity.NXUserCenterActivity;
import com.belvebex.zbmy.main.activity.RegActivity;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import server.StationServer;

/** Registration with the SMS code, login (wrong password, captcha after failed tries, empty fields) and the user centre. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Server handle used to add users, read sent SMS messages and inspect the stored login
     * failures.
     */
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        UserSession.logout();
    }

    @Test
    public void registerThenLogInAndSeeTheAccountInTheUserCentre() throws Exception {
        // A fresh number per test keeps this account from clashing with any other test's account
        // on the same server.
        final String mobile = Accounts.newMobile();
        ActivityController<RegActivity> regScreen = Robolectric.buildActivity(RegActivity.class).setup();
        RegActivity reg = regScreen.get();
        Accounts.type(reg, R.id.reg_mobile_et, mobile);
        // Asks the server to send the SMS code; the server records the message, and
        // Accounts.lastSms reads it back.
        reg.findViewById(R.id.getIdentifyingCode).performClick();
        final String[] code = new String[1];
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The assignment inside the condition keeps the code while polling; lastSms
                // returns null until the server has recorded a message for this number.
                return (code[0] = Accounts.lastSms(server, mobile)) != null;
            }
        });
        Accounts.type(reg, R.id.reg_yzm_et, code[0]);
        Accounts.type(reg, R.id.reg_pwd_et, "secret88");
        Accounts.type(reg, R.id.reg_repwd_et, "secret88");
        ((CheckBox) reg.findViewById(R.id.checkBox_agree)).setChecked(true);
        reg.findViewById(R.id.reg_submit_tv).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow popup = Accounts.latestPopup();
                // Registration success is shown in a PopupWindow rather than a toast, so the
                // popup's texts are searched for the message.
                return popup != null && popup.isShowing() && Accounts.texts(popup.getContentView()).contains("注册成功");
            }
        });
        assertNotNull("the stand-in keeps the new account", Accounts.findUser(server, mobile));
        // The account exists on the server, yet the session stays logged out until the login
        // below.
        assertFalse("registering does not log in", UserSession.isLogin());
        // The registration screen is destroyed before the login screen is built.
        regScreen.destroy();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Accounts.type(login, R.id.login_account_et, mobile);
        Accounts.type(login, R.id.login_pwd_et, "secret88");
        login.findViewById(R.id.login_submit_tv).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserSession.isLogin();
            }
        });
        assertEquals(mobile, UserSession.getUser().getMobile());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful login finishes the login screen.
        assertTrue(login.isFinishing());

        NXUserCenterActivity centre = Robolectric.buildActivity(NXUserCenterActivity.class).setup().get();
        // The user centre built afterwards shows the mobile of the logged-in user in account_tv.
        assertEquals(mobile, Accounts.text(centre, R.id.account_tv));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        String mobile = Accounts.newMobile();
        Accounts.addUser(server, mobile, "right-pw1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Accounts.type(login, R.id.login_account_et, mobile);
        Accounts.type(login, R.id.login_pwd_et, "wrong-pw1");
        login.findViewById(R.id.login_submit_tv).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(UserSession.isLogin());
        assertFalse(login.isFinishing());
        // After a single failed try, the captcha row stays hidden.
        assertEquals(View.GONE, login.findViewById(R.id.linearLayout_yzm).getVisibility());
    }

    @Test
    public void afterThreeFailuresTheCaptchaIsAskedForAndThenAccepted() throws Exception {
        final String mobile = Accounts.newMobile();
        Accounts.addUser(server, mobile, "right-pw2");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Accounts.type(login, R.id.login_account_et, mobile);
        Accounts.type(login, R.id.login_pwd_et, "wrong-pw2");
        // the stand-in asks for the captcha from the third failed try of an account on
        for (int i = 0; i < 3; i++) {
            // Clearing the last toast makes each round wait for its own reply instead of passing
            // at once on the previous round's toast.
            ShadowToast.reset();
            login.findViewById(R.id.login_submit_tv).performClick();
            StandIn.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.getTextOfLatestToast() != null;
                }
            });
        }
        // Only after the third failure does the reply ask for the captcha and the captcha row
        // become visible.
        assertEquals("用户名或密码错误，请输入图形验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.linearLayout_yzm).getVisibility());
        assertNotNull("the captcha picture is shown", ((ImageView) login.findViewById(R.id.verification)).getDrawable());

        // The expected captcha is read from the server's record for this account, since the
        // picture itself cannot be read in the test.
        String captcha = String.valueOf(captchaOf(mobile));
        // The correct password replaces the wrong one, and the captcha is typed alongside it.
        Accounts.type(login, R.id.login_pwd_et, "right-pw2");
        Accounts.type(login, R.id.login_yzm_et, captcha);
        login.findViewById(R.id.login_submit_tv).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserSession.isLogin();
            }
        });
        // The account was added with the mobile as its username, so a successful captcha login
        // yields that username.
        assertEquals(mobile, UserSession.getUser().getUsername());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeSending() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Accounts.type(login, R.id.login_account_et, Accounts.newMobile());
        // A password of spaces only counts as empty and is refused by the screen's own check.
        Accounts.type(login, R.id.login_pwd_et, "   ");
        login.findViewById(R.id.login_submit_tv).performClick();
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        // No progress dialog, or one that is not showing, is taken to mean that no request was
        // started.
        assertTrue("nothing is sent", progress == null || !progress.isShowing());

        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        ((CheckBox) reg.findViewById(R.id.checkBox_agree)).setChecked(true);
        Accounts.type(reg, R.id.reg_pwd_et, "secret88");
        Accounts.type(reg, R.id.reg_repwd_et, "secret88");
        // Registration with the mobile field left empty is refused locally in the same way, with
        // its own message.
        reg.findViewById(R.id.reg_submit_tv).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        progress = ShadowDialog.getLatestDialog();
        assertTrue("nothing is sent", progress == null || !progress.isShowing());
    }

    /** the captcha the stand-in drew for the account */
    private Object captchaOf(String account) {
        // Locks the stored list while iterating, since the server's thread may add failure records
        // at the same time; it returns the captcha of the first record for the account, or null if
        // there is none.
        synchronized (server.stored("login_failures")) {
            for (Map<String, Object> f : server.stored("login_failures")) {
                if (account.equals(f.get("account"))) {
                    return f.get("captcha");
                }
            }
        }
        return null;
    }
}
