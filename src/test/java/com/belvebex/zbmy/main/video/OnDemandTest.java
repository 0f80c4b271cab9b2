package com.belvebex.zbmy.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.VideoDBActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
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
        intent.putExtra("bookMarkTime", "90");
        ActivityController<VideoDBActivity> controller = Robolectric.buildActivity(VideoDBActivity.class, intent).setup();
        VideoDBActivity player = controller.get();
        VideoScreens.waitUntilPlaying(player);
        VideoView view = ReflectionHelpers.getField(player, "videoView");
        long position = view.getCurrentPosition();
        assertTrue("starts at the bookmark (90 s): " + position, position >= 90000 && position < 95000);
        assertEquals(server.baseUrl() + "/static/video.mp4", ReflectionHelpers.getField(player, "videoUrl"));

        // leaving the page keeps the position, coming back goes on from there
        controller.pause();
        long paused = view.getCurrentPosition();
        assertEquals(paused, (long) (Long) ReflectionHelpers.getField(player, "seekPosition"));
        controller.resume();
        assertTrue(view.isPlaying());
        assertTrue(view.getCurrentPosition() >= paused);
    }

    @Test
    public void aSeriesPlaysItsFirstEpisodeThroughASignedAddress() throws Exception {
        VideoDBActivity player = Robolectric.buildActivity(VideoDBActivity.class, video("12", "9401")).setup().get();
        VideoScreens.waitUntilPlaying(player);
        String url = ReflectionHelpers.getField(player, "videoUrl");
        assertTrue(url, url.startsWith(server.baseUrl() + "/static/video/9401-1.mp4?wsSecret="));
        assertTrue(url, url.contains("&wsTime="));
    }

    @Test
    public void onDemandPageWithoutCachedMenusKeepsLoading() throws Exception {
        new File(AppConfig.CACHE_DIR + "sys").delete();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DianboView page = new DianboView(activity);
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_view).getVisibility());
    }
}
