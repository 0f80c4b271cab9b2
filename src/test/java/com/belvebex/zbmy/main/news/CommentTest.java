/*
 * Exercises the comment list screen against the server. It covers listing, posting as a logged-in
 * user, the login prompt when logged out, the dialog for an auth code the server rejects, and
 * paging past the last page. Each test starts from setUp's state: server started, ApiConfig reset,
 * user logged out. open() builds CommentListActivity for category 10 and a content id.
 * waitForList() waits until the not_topic view is visible and returns how many rows the container
 * holds. Posting always goes through the popup opened from the write bar, with its edit text and
 * send button.
 */
package com.belvebex.zbmy.main.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.CommentListActivity;
import com.belvebex.zbmy.main.activity.LoginActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StationServer;

/** The comments of a content: listed, posted by a logged-in user, refused without a valid login. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    private StationServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ApiConfig.reset();
        app = RuntimeEnvironment.getApplication();
        UserSession.logout();
    }

    @Test
    public void aPostedCommentShowsInTheList() throws Exception {
        // The first seed user's id, name and auth are saved as the session, so the post is made as
        // a user the server knows.
        JsonObject seedUser = server.all("users").get(0);
        UserInfo user = new UserInfo();
        user.setUserid(seedUser.get("userid").getAsString());
        user.setUsername(seedUser.get("username").getAsString());
        user.setAuth(seedUser.get("auth").getAsString());
        UserSession.saveUser(user);

        CommentListActivity screen = open("1002");
        final LinearLayout rows = (LinearLayout) screen.findViewById(R.id.container);
        // before is the row count of the first page, and the new comment must add exactly one row
        // to it.
        final int before = waitForList(screen);

        screen.findViewById(R.id.v_b_clicktext).performClick();
        // The write bar opens a PopupWindow. The latest one the application shadow recorded is the
        // sheet with the edit text and send button.
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        assertNotNull(sheet);
        ((EditText) sheet.getContentView().findViewById(R.id.v_b_edittext)).setText("山村的年味真浓");
        sheet.getContentView().findViewById(R.id.send).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() == before + 1;
            }
        });
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment must be row 0, the top of the list.
        assertEquals("山村的年味真浓", text(rows, 0, R.id.floor_content));

        // the server keeps it: the list opened again starts with it, under the user's name
        CommentListActivity again = open("1002");
        final LinearLayout rowsAgain = (LinearLayout) again.findViewById(R.id.container);
        // The screen opened again must hold one row more than the first count did.
        assertEquals(before + 1, waitForList(again));
        assertEquals("山村的年味真浓", text(rowsAgain, 0, R.id.floor_content));
        assertTrue(text(rowsAgain, 0, R.id.floor_username).length() > 0);
    }

    @Test
    public void seedCommentsListWithTheFloorsTheyQuote() throws Exception {
        CommentListActivity screen = open("1001");
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.container);
        // At least two rows are needed so that both the last row and the one above it exist.
        assertTrue(waitForList(screen) >= 2);
        int last = rows.getChildCount() - 1;
        assertEquals("会议很务实，期待落实。", text(rows, last, R.id.floor_content));
        // the reply above it quotes it as its first floor
        LinearLayout floors = (LinearLayout) rows.getChildAt(last - 1).findViewById(R.id.sub_floors);
        assertEquals(1, floors.getChildCount());
        assertEquals("会议很务实，期待落实。", text(floors, 0, R.id.floor_item_content));
    }

    @Test
    public void postingWithoutLoginAsksForLogin() throws Exception {
        // setUp logged the user out, so sending must show a toast and start the login screen
        // instead of posting.
        CommentListActivity screen = open("1002");
        waitForList(screen);
        screen.findViewById(R.id.v_b_clicktext).performClick();
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        ((EditText) sheet.getContentView().findViewById(R.id.v_b_edittext)).setText("没有登录");
        sheet.getContentView().findViewById(R.id.send).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anExpiredLoginIsToldSo() throws Exception {
        // The session holds an auth code the server does not accept. Sending must end in an alert
        // dialog with no row added.
        UserInfo user = new UserInfo();
        user.setUserid("1001");
        user.setUsername("zizhou_reader");
        user.setAuth("an-auth-code-the-server-does-not-know");
        UserSession.saveUser(user);

        CommentListActivity screen = open("1002");
        final LinearLayout rows = (LinearLayout) screen.findViewById(R.id.container);
        final int before = waitForList(screen);
        screen.findViewById(R.id.v_b_clicktext).performClick();
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        ((EditText) sheet.getContentView().findViewById(R.id.v_b_edittext)).setText("过期了");
        sheet.getContentView().findViewById(R.id.send).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你的账号已在其他设备上登录", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The refused post leaves the row count as it was.
        assertEquals(before, rows.getChildCount());
    }

    @Test
    public void pullingUpPastTheLastPageAddsNoRows() throws Exception {
        // a content with exactly one page (20) of comments
        for (int i = 1; i <= 20; i++) {
            Map<String, Object> c = new LinkedHashMap<String, Object>();
            // Ids run from 93001 to 93020, exactly one full page, so the load-more click asks for
            // a second page that comes back empty.
            c.put("id", String.valueOf(93000 + i));
            // Every comment shares a key built from category 10 and content 1930, the same pair
            // that open("1930") requests.
            c.put("key", "content_10-1930-1");
            c.put("username", "reader" + i);
            c.put("content", "第" + i + "条");
            c.put("creat_at", "2024-01-01 08:00");
            server.stored("comments").add(c);
        }
        CommentListActivity screen = open("1930");
        assertEquals(20, waitForList(screen));
        final PullToRefreshScrollView pull = (PullToRefreshScrollView) screen.findViewById(R.id.pullToRefreshListView);
        // While more pages may exist, the view can be pulled from both ends.
        assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
        // the "load more" row below the list; the second page is empty
        ((ViewGroup) pull).getChildAt(2).performClick();
        // The empty second page must drop the mode to PULL_FROM_START, which turns off pulling up
        // from the end. The row count must stay at 20.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pull.getMode() == PullToRefreshBase.Mode.PULL_FROM_START;
            }
        });
        assertEquals(20, ((LinearLayout) screen.findViewById(R.id.container)).getChildCount());
    }

    private CommentListActivity open(String contentId) {
        Intent intent = new Intent(app, CommentListActivity.class)
                .putExtra("catID", "10").putExtra("conID", contentId).putExtra("conTitle", "评论");
        return Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
    }

    /** waits for the first page and gives the number of comments shown */
    private static int waitForList(CommentListActivity screen) throws Exception {
        // Once not_topic is visible, the first page has been handled and the write bar's hint can
        // be checked.
        final TextView writeBar = (TextView) screen.findViewById(R.id.v_b_clicktext);
        final LinearLayout notTopic = (LinearLayout) screen.findViewById(R.id.not_topic);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notTopic.getVisibility() == android.view.View.VISIBLE;
            }
        });
        assertEquals("写评论...", writeBar.getText().toString());
        // The count includes only top-level rows, not the floors nested inside them.
        return ((LinearLayout) screen.findViewById(R.id.container)).getChildCount();
    }

    /**
     * Reads the TextView with this id inside the child at this index. For example, index 0 is the
     * top row.
     */
    private static String text(LinearLayout rows, int index, int id) {
        return ((TextView) rows.getChildAt(index).findViewById(id)).getText().toString();
    }
}
