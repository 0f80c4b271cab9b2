/*
 * Opens WebInnerOpenActivity with the intent built by open(), whose op_auth extra is checked
 * against the users list of the server started by StandIn.start(). When the code matches a stored
 * user, the WebView loads the inner-web path with that code as auth. When it matches none, the
 * activity finishes with a toast and loads nothing.
 */
package com.belvebex.zbmy.main.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.WebInnerOpenActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.NetConUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StationServer;

/** The in-app web page opened with an op_auth: the forum sign-on hands the page the user's auth code. */
@RunWith(RobolectricTestRunner.class)
public class InnerPageTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        // The static URLs are cleared before the server starts, so every test begins from the same
        // configuration.
        ApiConfig.userUrl = null;
        ApiConfig.bbsUrl = null;
        server = StandIn.start();
    }

    @Test
    public void pageOpenedWithOpAuthGetsTheUsersAuthCode() throws Exception {
        // The op_auth passed below equals this stored user's auth, which is what lets the sign-on
        // find the account.
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("userid", "880001");
        user.put("username", "inner_page_user");
        user.put("nickname", "网页读者");
        user.put("auth", "a1b2c3d4e5f60718293a4b5c6d7e8f90");
        server.stored("users").add(user);

        WebInnerOpenActivity page = Robolectric.buildActivity(WebInnerOpenActivity.class, open("a1b2c3d4e5f60718293a4b5c6d7e8f90")).setup().get();
        final WebView web = (WebView) page.findViewById(R.id.web_view);
        StandIn.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);

        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + ApiConfig.INNER_WEB_PATH + "?system=0&auth=a1b2c3d4e5f60718293a4b5c6d7e8f90&platform=android"));
        // The loaded URL carries a ua parameter after platform, and only the part before "&ua=" is
        // requested here; the greeting for 网页读者 shows the server resolved the auth code.
        String html = NetConUtil.sendGetRequest(url.substring(0, url.indexOf("&ua=")));
        assertTrue(html, html.contains("欢迎你，网页读者"));
    }

    @Test
    public void pageWithAnUnknownOpAuthCloses() throws Exception {
        // no-such-code matches no stored user, so the page must finish, show the
        // invalid-credentials toast and never load its web view.
        WebInnerOpenActivity page = Robolectric.buildActivity(WebInnerOpenActivity.class, open("no-such-code")).setup().get();
        StandIn.waitFor(() -> page.isFinishing());
        assertEquals("认证信息无效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Carries the three extras the activity is given: the page URL, its title and the op_auth
     * code.
     */
    private Intent open(String opAuth) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebInnerOpenActivity.class);
        intent.putExtra("webUrl", server.baseUrl() + ApiConfig.INNER_WEB_PATH);
        intent.putExtra("title", "社区");
        intent.putExtra("op_auth", opAuth);
        return intent;
    }
}
