/*
 * Tests two screens that touch outside state: SettingActivity measuring and clearing the cache
 * folder on external storage, and AboutActivity's update check, which starts DownloadService and
 * then asks to install the file it saved. External storage is marked mounted before each test so
 * the cache and download paths can be written. The download test creates and binds the service by
 * hand and delivers its start command itself, in the order given in its own comment, then compares
 * the saved file byte for byte with the file the server serves.
 */
package com.belvebex.zbmy.main.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.AboutActivity;
import com.belvebex.zbmy.main.activity.SettingActivity;
import com.belvebex.zbmy.main.upgrade.service.DownloadService;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.StationServer;

/** The settings' cache clearing, and the about screen's update check with its download. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndUpdateTest {
    /**
     * Application handle used to reach the package manager, started services and started
     * activities.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Marks external storage as mounted so that files written below
        // Environment.getExternalStorageDirectory() can be created and read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
        // The settings screen measures this folder, as the size assertions show.
        File cache = new File(Environment.getExternalStorageDirectory(), "zztv_mobile");
        new File(cache, "images").mkdirs();
        write(new File(cache, "images/a.jpg"), 300 * 1024);
        // 300 KiB + 212 KiB = 512 KiB, exactly 0.5 MB, which the screen is expected to show as
        // "0.5MB".
        write(new File(cache, "list.json"), 212 * 1024);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("0.5MB", Accounts.text(settings, R.id.size));
        settings.findViewById(R.id.clearCache).performClick();

        // Clearing leaves the folder itself in place but removes everything inside it, so the size
        // drops to "0MB".
        assertTrue(cache.isDirectory());
        assertEquals(0, cache.list().length);
        assertEquals("0MB", Accounts.text(settings, R.id.size));
    }

    @Test
    public void theUpdateCheckOffersTheNewerVersionAndDownloadsIt() throws Exception {
        // the installed app is older than the stand-in's latest release (seed "account_update", version_code 1)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        // The service is created directly and its binder registered for its ComponentName, so a
        // bindService call from the app connects to this same instance.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.jcgx_ll).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // The offer dialog's message begins with the newer version's name.
        assertTrue(message, message.startsWith("发现新版本1.0.0"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog posts the button's click; run just that, then deliver the start command
        // before the posted binding connects, as the system does
        shadowOf(Looper.getMainLooper()).runOneTask();

        // The click started DownloadService with an "apkUrl" extra that points to the server's
        // static apk.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getStringExtra("apkUrl").endsWith("/static/zizhou-news-1.0.0.apk"));
        // The start command is delivered by hand; this test only records the started service, so
        // nothing else runs it.
        service.onStartCommand(start, 0, 1);

        final Intent[] install = new Intent[1];
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The download is done once the app starts an install activity, which is stored
                // while polling.
                return (install[0] = shadowOf(app).getNextStartedActivity()) != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File saved = new File(Environment.getExternalStorageDirectory(), "zttvTemp/App" + app.getPackageName());
        // The install intent points at the saved path, which is built from "zttvTemp/App" plus the
        // package name.
        assertEquals(saved.getAbsolutePath(), install[0].getData().getPath());
        // Checks that the saved file matches the server's static apk byte for byte.
        assertArrayEquals(StationServer.read(new FileInputStream("stubs/server/static/zizhou-news-1.0.0.apk")),
                StationServer.read(new FileInputStream(saved)));
    }

    @Test
    public void theInstalledVersionIsTheLatest() throws Exception {
        // Here versionCode is not lowered, and the check ends with the up-to-date toast instead of
        // an offer.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.jcgx_ll).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "恭喜已是最新版本".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        // No update dialog was created in this case.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Writes the given number of zero bytes, so the files have a known size for the size display.
     */
    private static void write(File file, int bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }
}
