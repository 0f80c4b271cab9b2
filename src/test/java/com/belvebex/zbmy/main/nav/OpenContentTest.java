/*
 * Opens the main screen and checks that tapping a news item of each content kind opens the
 * matching screen. The server is started through StandIn and its seed contents are read.
 * NavScreens.startMain runs the splash screen first and then opens the main screen. first() picks
 * one content for each case, and expectOpens() finds the list showing it, clicks its row and waits
 * for the target activity. That activity's catID and conID extras must equal the seed item's catid
 * and id.
 */
package com.belvebex.zbmy.main.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.Main3Activity;
import com.belvebex.zbmy.main.activity.PicsWatchGalleryActivity;
import com.belvebex.zbmy.main.activity.TxtImgNewActivity;
import com.belvebex.zbmy.main.activity.VideoDBActivity;
import com.belvebex.zbmy.main.activity.radio.AudioActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import server.StationServer;

/** From the main screen's news list, an item of each content type opens its screen with its ids. */
@RunWith(RobolectricTestRunner.class)
public class OpenContentTest {

    @Test
    public void newsItemOfEachTypeOpensItsScreen() throws Exception {
        StationServer server = StandIn.start();
        List<JsonObject> contents = server.all("contents");
        final Main3Activity main = NavScreens.startMain(null).get();

        // Text types "2" and "1" open the article screen and type "3" opens the gallery. Type "1"
        // opens the video screen when the item has a videourl and the audio screen when it has an
        // audiourl.
        expectOpens(main, first(contents, "2", false, false), TxtImgNewActivity.class);
        expectOpens(main, first(contents, "1", false, false), TxtImgNewActivity.class);
        expectOpens(main, first(contents, "3", false, false), PicsWatchGalleryActivity.class);
        expectOpens(main, first(contents, "1", true, false), VideoDBActivity.class);
        expectOpens(main, first(contents, "1", false, true), AudioActivity.class);
    }

    /** the first item of the home list's category ("10") of this type, with or without a video / audio url */
    private static JsonObject first(List<JsonObject> contents, String type, boolean video, boolean audio) {
        // Returns the first match in seed order, and all four conditions must hold. For example,
        // video=false skips any item that has a videourl, even when its type matches.
        for (JsonObject c : contents) {
            if ("10".equals(c.get("catid").getAsString()) && type.equals(c.get("contenttype").getAsString())
                    && video == c.has("videourl") && audio == c.has("audiourl")) {
                return c;
            }
        }
        throw new AssertionError("no seed content of type " + type);
    }

    private static void expectOpens(final Main3Activity main, JsonObject item, Class<?> screen) throws Exception {
        final String id = item.get("id").getAsString();
        // Polls until some ListView under the decor view holds a ContentStruct with this id, since
        // the list fills after the screen opens.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NavScreens.listShowing(main.getWindow().getDecorView(), id) != null;
            }
        });
        // The list is looked up again because the wait's callable only reports whether one exists.
        ListView list = NavScreens.listShowing(main.getWindow().getDecorView(), id);
        int position = NavScreens.position(list, id);
        // Drops activities started earlier, including by a previous expectOpens call, so the wait
        // below matches only one started by this click.
        NavScreens.drainStarted();
        // A row view is built from the adapter so the list's item-click listener runs with the
        // real position and item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));

        Intent opened = NavScreens.waitForStarted(screen);
        assertNotNull(opened);
        assertEquals(item.get("catid").getAsString(), opened.getStringExtra("catID"));
        assertEquals(id, opened.getStringExtra("conID"));
    }
}
