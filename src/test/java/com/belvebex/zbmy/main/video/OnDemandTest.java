/*
 * Exercises VideoDBActivity, opened by intents that one helper builds with category, content and
 * title extras. The player must resume from a bookmark given in seconds and keep its position
 * across pause and resume. It must play a series' first episode through an address with wsSecret
 * and wsTime parameters, and reload the comment tab after switching to a related video. Private
 * fields such as videoView, videoUrl, seekPosition and content are read by reflection, and waits
 * go through StandIn.waitFor. A last case builds the DianboView page after deleting its cached
 * menu file and expects its loading view to stay visible.
 */
package com.belvebex.zbmy.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.account.Accounts;
import com.belvebex.zbmy.main.activity.VideoDBActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.view.DianboView;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.vov.vitamio.widget.VideoView;
import server.StationServer;

/** The on-demand player: resuming at a saved position, and episodes through signed addresses. */
@RunWith(RobolectricTestRunner.class)
public class OnDemandTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ApiConfig.reset();
        VideoScreens.onWifi();
    }

    /**
     * Every player case goes through this helper; the title extra is fixed, so only catID and
     * conID differ between cases.
     */
    private Intent video(String catId, String conId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDBActivity.class);
        intent.putExtra("catID", catId);
        intent.putExtra("conID", conId);
        intent.putExtra("conTitle", "视频");
        return intent;
    }

    @Test
    public void playResumesAtTheSavedPosition() throws Exception {
        Intent intent = video("12", "1026");
        // The bookmark is a string of seconds, so "90" is expected to put playback at 90 000 ms.
        intent.putExtra("bookMarkTime", "90");
        ActivityController<VideoDBActivity> controller = Robolectric.buildActivity(VideoDBActivity.class, intent).setup();
        VideoDBActivity player = controller.get();
        VideoScreens.waitUntilPlaying(player);
        VideoView view = ReflectionHelpers.getField(player, "videoView");
        long position = view.getCurrentPosition();
        // The upper bound of 95 000 ms leaves five seconds for playback to move on before the
        // position is read.
        assertTrue("starts at the bookmark (90 s): " + position, position >= 90000 && position < 95000);
        assertEquals(server.baseUrl() + "/static/video.mp4", ReflectionHelpers.getField(player, "videoUrl"));

        // leaving the page keeps the position, coming back goes on from there
        controller.pause();
        long paused = view.getCurrentPosition();
        // seekPosition is read as a Long and unboxed so that two long values are compared.
        assertEquals(paused, (long) (Long) ReflectionHelpers.getField(player, "seekPosition"));
        controller.resume();
        assertTrue(view.isPlaying());
        // After resuming, the position may be at or past the paused one, but never behind it.
        assertTrue(view.getCurrentPosition() >= paused);
    }

    @Test
    public void aSeriesPlaysItsFirstEpisodeThroughASignedAddress() throws Exception {
        VideoDBActivity player = Robolectric.buildActivity(VideoDBActivity.class, video("12", "9401")).setup().get();
        VideoScreens.waitUntilPlaying(player);
        String url = ReflectionHelpers.getField(player, "videoUrl");
        // Content 9401 is a series; the address must name its first episode, 9401-1.mp4, followed
        // by the signature parameters.
        assertTrue(url, url.startsWith(server.baseUrl() + "/static/video/9401-1.mp4?wsSecret="));
        assertTrue(url, url.contains("&wsTime="));
    }

    @Test
    public void commentTabReloadsForARelatedVideo() throws Exception {
        // one comment on the first video (12/1026), none on its related video 1027
        Map<String, Object> comment = new HashMap<String, Object>();
        // The key ties the comment to category 12, content 1026, which is the video opened below.
        comment.put("key", "content_12-1026-1");
        comment.put("id", "49001");
        comment.put("username", "观众");
        comment.put("content", "宣传片拍得真好");
        server.stored("comments").add(comment);
        // The comment goes into the server's shared store, so the finally block removes it even
        // when a wait fails, keeping it out of later cases.
        try {
            final VideoDBActivity player = Robolectric.buildActivity(VideoDBActivity.class, video("12", "1026")).setup().get();
            VideoScreens.waitUntilPlaying(player);
            player.findViewById(R.id.rd_pl).performClick();
            // Accounts.texts collects the texts shown under the comment list; the wait ends once
            // the added comment appears.
            StandIn.waitFor(() -> Accounts.texts(player.findViewById(R.id.com_lv)).contains("宣传片拍得真好"));

            player.findViewById(R.id.rd_jjxg).performClick();
            final ListView related = (ListView) player.findViewById(R.id.rel_lv);
            // The test waits for more than one related item before it scans for 1027.
            StandIn.waitFor(() -> related.getAdapter() != null && related.getAdapter().getCount() > 1);
            int position = 0;
            // Scans the related items by id; the test depends on 1027 being among them.
            while (!"1027".equals(((ContentStruct) related.getAdapter().getItem(position)).getId())) {
                position++;
            }
            // No row view is passed; the found position serves as both position and id.
            related.performItemClick(null, position, position);
            // Switching videos must bring back the details tab and replace the content field with
            // the related video's title.
            StandIn.waitFor(() -> ((RadioButton) player.findViewById(R.id.rd_xq)).isChecked()
                    && "视频：非遗手艺人".equals(((ContentStruct) ReflectionHelpers.getField(player, "content")).getTitle()));

            player.findViewById(R.id.rd_pl).performClick();
            // Opening comments again must reload them for 1027, which has none, so the earlier
            // text must disappear.
            StandIn.waitFor(() -> !Accounts.texts(player.findViewById(R.id.com_lv)).contains("宣传片拍得真好"));
        } finally {
            server.stored("comments").remove(comment);
        }
    }

    @Test
    public void onDemandPageWithoutCachedMenusKeepsLoading() throws Exception {
        // Removes the file named sys under AppConfig.CACHE_DIR, so the page finds no cached menus.
        new File(AppConfig.CACHE_DIR + "sys").delete();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DianboView page = new DianboView(activity);
        // With nothing cached, the loading view must still be visible right after construction.
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_view).getVisibility());
    }
}
