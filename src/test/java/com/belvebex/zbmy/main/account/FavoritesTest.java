/*
 * Checks end to end that a favourite added through AddFavoriteTask appears in UserFavActivity's
 * list and can be removed there with a long press and a confirmation. Before each test the
 * StationServer from StandIn.start() is running and UserSession is logged out, then a newly added
 * user is logged in so the favourite belongs to them. Every asynchronous step is awaited by
 * polling with StandIn.waitFor. The closing reload on a fresh activity shows that the removal
 * reached the server and not only the adapter.
 */
package com.belvebex.zbmy.main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.UserFavActivity;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.task.AddFavoriteTask;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.StationServer;

/** A favourite article in the user's favourites list, and removing it there. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * Handle returned by StandIn.start(); the Accounts helpers use it to add users to the server.
     */
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // UserSession is static state, so logging out here keeps a session left by an earlier test
        // out of this one.
        UserSession.logout();
    }

    @Test
    public void aFavouriteArticleIsListedAndCanBeRemoved() throws Exception {
        UserInfo user = Accounts.logIn(Accounts.addUser(server, Accounts.newMobile(), "fav-pw1"));
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals; onSuccess sets it and the waitFor below polls it.
        final boolean[] added = new boolean[1];
        new AddFavoriteTask(new NetCallBack() {
            @Override
            public void onSuccess(Object... result) {
                added[0] = true;
            }

            @Override
            public void onError(Object... result) {
            }
        }).execute("10", "1001", user.getUserid());
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return added[0];
            }
        });

        UserFavActivity favourites = Robolectric.buildActivity(UserFavActivity.class).setup().get();
        final ListView list = (ListView) favourites.findViewById(R.id.listview);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The rows can be null until the activity's load returns, so both the null check
                // and the count of exactly one are needed before reading item 0.
                return Accounts.rows(list) != null && Accounts.rows(list).getCount() == 1;
            }
        });
        ContentStruct item = (ContentStruct) Accounts.rows(list).getItem(0);
        assertEquals("资州召开全县经济工作会议", item.getTitle());
        assertEquals("1001", item.getContentid());

        // Calls the long-click listener directly for position 0 rather than simulating a touch; it
        // should open the delete confirmation.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除此条记录?", shadowOf(confirm).getMessage().toString());
        // Confirming starts the delete, and the adapter's count dropping to 0 is what the next
        // wait looks for.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Accounts.rows(list).getCount() == 0;
            }
        });
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // A new activity loads the list again from the server, so an empty answer here shows the
        // deletion was stored there.
        final UserFavActivity again = Robolectric.buildActivity(UserFavActivity.class).setup().get();
        final ListView reloaded = (ListView) again.findViewById(R.id.listview);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the reload's answer: an empty list, which the screen reports
                return "无数据...".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The reloaded list may have no adapter at all when no data came back, so a null rows
        // value passes as well as a count of 0.
        assertTrue("the stand-in no longer lists it", Accounts.rows(reloaded) == null || Accounts.rows(reloaded).getCount() == 0);
    }
}
