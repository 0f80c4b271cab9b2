/*
 * Drives Main3Activity under Robolectric against an HTTP server started by StandIn.start(). The
 * tests check that the forum web page carries the logged-in user's auth code, and that its upload
 * links lead to a popup, a device picker and an upload whose file URL is handed back to the page
 * as a javascript: URL. A test logs in through logIn(), which puts the same account in the
 * server's "users" list and in UserSession. It then finds the forum's WebView with openForum and
 * follows an upload link with pickFromPopup. The nested Media provider supplies the device's
 * pictures and videos, and files(kind) reads uploads back from the server's "bbs_files" list.
 */
package com.belvebex.zbmy.main.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.Main3Activity;
import com.belvebex.zbmy.main.activity.VideoFolderSelectActivity;
import com.belvebex.zbmy.main.activity.VideoItemSelectActivity;
import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.UserInfo;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.WebInnerOpenView;
import com.belvebex.zbmy.zizhou.R;
import com.google.gson.Gson;
import com.ocean.util.FileTool;
import com.ocean.util.NetConUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StationServer;

/**
 * The forum page of the main screen against the stand-in: it opens with the user's auth code, and
 * pictures and videos chosen on the device are uploaded and handed to the page's script.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    /**
     * Only logIn uses this, to give each run account fields that differ from earlier runs.
     */
    private static final Random random = new Random();
    private StationServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // ApiConfig, CustomApplication.isInitialized, AppConfig.uploadType and UserSession are
        // static state, so each test resets them before the server starts and the activity is
        // built.
        ApiConfig.santaiUrl = null;
        ApiConfig.userUrl = null;
        ApiConfig.bbsUrl = null;
        server = StandIn.start();
        app = RuntimeEnvironment.getApplication();
        CustomApplication.isInitialized = false;
        AppConfig.uploadType = 0;
        UserSession.logout();
        // system info as the splash caches it: its servers (bbs too) are the stand-in
        FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR + "sys", NetConUtil.sendGetRequest(server.baseUrl() + ApiConfig.SYSTEM_INFO_PATH));
        // MediaStore's authority is "media", so registering Media under it sends the app's queries
        // on MediaStore content URIs to this class.
        Robolectric.buildContentProvider(Media.class).create("media");
        // The row lists are static and outlive a test, so they are emptied here; image ids then
        // restart at 1.
        Media.images.clear();
        Media.videos.clear();
    }

    @After
    public void tearDown() {
        // Logging out again afterwards leaves no saved session behind once the test ends.
        UserSession.logout();
    }

    @Test
    public void forumPageOpensWithTheAuthCodeOfTheLoggedInUser() throws Exception {
        Map<String, Object> user = logIn();
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        WebView web = openForum(main);

        // The three checks show the loaded forum address points at the test server, carries the
        // auth code logIn stored and ends with the platform marker.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl()));
        assertTrue(url, url.contains("authcode=" + user.get("auth")));
        assertTrue(url, url.endsWith("&from=android"));
        // Fetching the URL directly shows the server accepted the auth code: the page greets the
        // account's nickname and offers the two upload links the other tests follow.
        String page = NetConUtil.sendGetRequest(url);
        assertTrue(page, page.contains("欢迎你，" + user.get("nickname")));
        assertTrue(page, page.contains("href=\"/deviceupfile\"") && page.contains("href=\"/videoupload\""));
    }

    @Test
    public void albumPhotoIsUploadedAndItsUrlReachesThePage() throws Exception {
        Map<String, Object> user = logIn();
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        final WebView web = openForum(main);
        // Counted first so the test works no matter how many image entries the server already
        // holds.
        int before = files("image").size();

        Intent pick = pickFromPopup(main, web, "/deviceupfile");
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // addImage returns the images content URI ending in the new row's id, e.g.
        // .../images/media/1 for the first image, which Media.query matches by its last path
        // segment.
        Uri photo = Media.addImage(copy("stubs/server/static/banner1.png", "DCIM/forum_photo.png"));
        // Delivering the picker result by hand stands for the user choosing the photo in the
        // gallery.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        StandIn.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:forum_add_img("));
        List<Map<String, Object>> uploaded = files("image");
        assertEquals(before + 1, uploaded.size());
        // The newest entry is taken as the one just uploaded; its userid ties it to the logged-in
        // account, and its name must appear in the file URL given to the script.
        Map<String, Object> file = uploaded.get(uploaded.size() - 1);
        assertEquals(user.get("userid"), file.get("userid"));
        String script = shadowOf(web).getLastLoadedUrl();
        assertTrue(script, script.contains(server.baseUrl() + ApiConfig.BBS_FILE_PATH + "?name=" + file.get("name")));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPickedFromAFolderIsUploaded() throws Exception {
        Map<String, Object> user = logIn();
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        final WebView web = openForum(main);
        // The copy sits at Movies/trip/forum_clip.mp4, so its parent folder "trip" is the name
        // later checked as the foldername extra; its bytes are compared with the upload at the
        // end.
        File video = copy("stubs/server/static/banner2.png", "Movies/trip/forum_clip.mp4");
        // Registered with a 5000 ms duration; Media.query lists every video row for any video URI,
        // so this single row is what both pick screens show.
        Media.addVideo(video, 5000);

        Intent folders = pickFromPopup(main, web, "/videoupload");
        assertEquals(VideoFolderSelectActivity.class.getName(), folders.getComponent().getClassName());
        // The started activities are built by hand from the recorded intents, since Robolectric
        // only records a start and does not launch the activity.
        VideoFolderSelectActivity folderScreen = Robolectric.buildActivity(VideoFolderSelectActivity.class, folders).setup().get();
        final ListView folderList = (ListView) folderScreen.findViewById(R.id.folder_list);
        // One folder is expected because the test added exactly one video.
        StandIn.waitFor(() -> folderList.getAdapter().getCount() == 1);
        folderList.performItemClick(folderList.getAdapter().getView(0, null, folderList), 0, 0);

        // The folder screen starts the item screen for a result, passing the folder name as an
        // extra.
        Intent items = shadowOf(folderScreen).getNextStartedActivityForResult().intent;
        assertEquals(VideoItemSelectActivity.class.getName(), items.getComponent().getClassName());
        assertEquals("trip", items.getStringExtra("foldername"));
        VideoItemSelectActivity itemScreen = Robolectric.buildActivity(VideoItemSelectActivity.class, items).setup().get();
        final ListView videoList = (ListView) itemScreen.findViewById(R.id.video_list);
        StandIn.waitFor(() -> videoList.getAdapter().getCount() == 1);
        videoList.performItemClick(videoList.getAdapter().getView(0, null, videoList), 0, 0);
        // The item screen answers RESULT_OK with the video's absolute path in the "data" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(itemScreen).getResultCode());
        assertEquals(video.getAbsolutePath(), shadowOf(itemScreen).getResultIntent().getStringExtra("data"));

        // Results go back up the chain by hand: the item screen's result to the folder screen,
        // which then finishes, and the folder screen's result to the main activity.
        shadowOf(folderScreen).receiveResult(items, Activity.RESULT_OK, shadowOf(itemScreen).getResultIntent());
        assertTrue(folderScreen.isFinishing());
        shadowOf(main).receiveResult(folders, Activity.RESULT_OK, shadowOf(folderScreen).getResultIntent());

        StandIn.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:forum_add_video("));
        List<Map<String, Object>> uploaded = files("video");
        Map<String, Object> file = uploaded.get(uploaded.size() - 1);
        assertEquals(user.get("userid"), file.get("userid"));
        // A byte-for-byte comparison of the local file with the stored content shows the whole
        // video was sent.
        assertTrue(Arrays.equals(StationServer.read(new FileInputStream(video)), (byte[]) file.get("content")));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(ApiConfig.BBS_FILE_PATH + "?name=" + file.get("name")));
    }

    @Test
    public void uploadWithoutLoginIsRefused() throws Exception {
        // No logIn here, and setUp logged out, so UserSession holds no user.
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        final WebView web = openForum(main);
        String page = shadowOf(web).getLastLoadedUrl();
        assertFalse(page, page.contains("authcode="));
        int before = server.stored("bbs_files").size();

        Intent pick = pickFromPopup(main, web, "/deviceupfile");
        Uri photo = Media.addImage(copy("stubs/server/static/banner1.png", "DCIM/forum_guest.png"));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        // Refusal shows as the 请先登录 toast; the unchanged page URL and the unchanged bbs_files
        // count show that no script ran and nothing was stored.
        StandIn.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals(before, server.stored("bbs_files").size());
    }

    // ---- helpers ----

    /** an account on the stand-in, logged in on the app */
    private Map<String, Object> logIn() {
        // Builds the account as the server stores it and, through a Gson round trip, as the app's
        // UserInfo, so both sides share one userid and auth. suffix is 1000..9999; with 4821 the
        // account is forum4821 with mobile 13700004821, and userid falls in 700000..799999.
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        String suffix = String.valueOf(1000 + random.nextInt(9000));
        user.put("userid", String.valueOf(700000 + random.nextInt(100000)));
        user.put("username", "forum" + suffix);
        user.put("nickname", "论坛用户" + suffix);
        user.put("mobile", "1370000" + suffix);
        // Two hex longs joined give an auth code of at most 32 characters; toHexString drops
        // leading zeros, so it can be shorter.
        user.put("auth", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        server.stored("users").add(user);
        UserSession.saveUser(new Gson().fromJson(new Gson().toJson(user), UserInfo.class));
        return user;
    }

    /** selects the forum page (the 社区 menu) and returns its web view */
    private static WebView openForum(Main3Activity main) {
        // Makes the first WebInnerOpenView page current and returns its WebView, failing if that
        // view has loaded no URL or the pager has no such page.
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content);
        ViewPagerAdapter pages = (ViewPagerAdapter) pager.getAdapter();
        for (int i = 0; i < pages.getPageCount(); i++) {
            if (pages.getPageView(i) instanceof WebInnerOpenView) {
                pager.setCurrentItem(i);
                WebView web = (WebView) pages.getPageView(i).findViewById(R.id.web_view);
                assertNotNull("the forum page loads", shadowOf(web).getLastLoadedUrl());
                return web;
            }
        }
        throw new AssertionError("no forum page");
    }

    /** follows the page's upload link and takes the "local" choice; returns the intent started for the result */
    private Intent pickFromPopup(Main3Activity main, WebView web, String link) {
        // Passing the link to the WebViewClient stands for a tap in the page; true means the
        // client handled the link itself, here by showing the upload popup.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + link));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The local choice must close the popup and start the picker for a result, which
        // Robolectric records and which is returned for the caller to answer.
        popup.getContentView().findViewById(R.id.local_img_btn).performClick();
        assertFalse(popup.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(started);
        return started.intent;
    }

    private File copy(String from, String to) throws Exception {
        // Files go under the app's external files directory, and mkdirs creates intermediate
        // folders such as Movies/trip. The source path is read relative to the working directory.
        File file = new File(app.getExternalFilesDir(null), to);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(StationServer.read(new FileInputStream(from)));
        out.close();
        return file;
    }

    private List<Map<String, Object>> files(String kind) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // Copies the entries of one kind while holding the server list's lock, so the caller gets
        // a list it can read without that lock.
        synchronized (server.stored("bbs_files")) {
            for (Map<String, Object> f : server.stored("bbs_files")) {
                if (kind.equals(f.get("kind"))) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    /** the device's media store: the pictures and videos a test put on the device */
    public static class Media extends ContentProvider {
        /**
         * Each image row is {id, path} and each video row is {id, modified seconds, duration ms,
         * path}, in the column order query declares.
         */
        static final List<Object[]> images = new ArrayList<Object[]>();
        static final List<Object[]> videos = new ArrayList<Object[]>();

        static Uri addImage(File file) {
            // Ids are 1-based list positions, unique only because rows are never removed between
            // clears.
            long id = images.size() + 1;
            images.add(new Object[]{id, file.getAbsolutePath()});
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }

        static void addVideo(File file, long durationMs) {
            // lastModified is in milliseconds while DATE_MODIFIED is in seconds, hence the
            // division: 1500000 ms becomes 1500.
            videos.add(new Object[]{videos.size() + 1, file.lastModified() / 1000, durationMs, file.getAbsolutePath()});
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Any URI under the video content path returns every video row, whatever the
            // selection. Every other URI is treated as a single-image lookup by id and gives an
            // empty cursor when no id matches.
            if (uri.getPath().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath())) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA});
                for (Object[] row : videos) {
                    cursor.addRow(row);
                }
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (Object[] row : images) {
                // row[0] is a boxed long, so it is compared as text with the URI's last segment.
                if (uri.getLastPathSegment().equals(String.valueOf(row[0]))) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
