package com.belvebex.zbmy.main.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.upgrade.service.DownloadService;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StationServer;

/** The update download started from the update dialog: the file is fetched and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void downloadsTheUpdateAndOpensTheInstaller() throws Exception {
        StationServer server = StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        intent.putExtra("apkUrl", server.baseUrl() + "/static/banner1.png");
        intent.putExtra("saveFileName", "test.apk");
        intent.putExtra("titleStr", "资州新闻");
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();

        ((DownloadService.DownloadBinder) service.onBind(intent)).start2();

        final Intent[] install = new Intent[1];
        StartTest.waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File saved = new File(Environment.getExternalStorageDirectory(), "zttvTemp/Apptest.apk");
        assertEquals(saved.getAbsolutePath(), install[0].getData().getPath());
        StartTest.waitFor(() -> saved.length() == new File("stubs/server/static/banner1.png").length());
        assertArrayEquals(StationServer.read(new FileInputStream("stubs/server/static/banner1.png")),
                StationServer.read(new FileInputStream(saved)));
    }
}
