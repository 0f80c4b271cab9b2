/*
 * Simulates opening a push notification by broadcasting the notification-opened intent with a JSON
 * payload, then checks what starts in three app states. appRunning() sets the ActivityManager's
 * task list to either one main-screen task or none. While the app runs in the foreground, the
 * target screen opens directly. With no task, or with a task whose process is cached, the splash
 * screen starts and carries the raw payload as its "extras". On a cold start, openMain runs that
 * splash intent through to the target.
 */
package com.belvebex.zbmy.main.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.Main3Activity;
import com.belvebex.zbmy.main.activity.TxtImgNewActivity;
import com.belvebex.zbmy.main.activity.WebInnerOpenActivity;
import com.belvebex.zbmy.main.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import server.StationServer;

/** A push notification the user opens shows its target, whether the app runs or not. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Builds the broadcast that the push library's receiver handles: the payload under EXTRA, the
     * alert text under ALERT, and a notification id.
     */
    private static Intent opened(String payload, String alert) {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.putExtra("cn.jpush.android.EXTRA", payload);
        push.putExtra("cn.jpush.android.ALERT", alert);
        push.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        return push;
    }

    /**
     * true gives one running task whose top activity is the main screen, and false gives an empty
     * task list.
     */
    private static void appRunning(boolean running) {
        ActivityManager am = (ActivityManager) NavScreens.app().getSystemService(Context.ACTIVITY_SERVICE);
        if (running) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(NavScreens.app(), Main3Activity.class);
            shadowOf(am).setTasks(Collections.singletonList(task));
        } else {
            shadowOf(am).setTasks(new ArrayList<ActivityManager.RunningTaskInfo>());
        }
    }

    @Test
    public void pushOpensItsTargetWhileTheAppRuns() throws Exception {
        StationServer server = StandIn.start();
        appRunning(true);

        // The value "10;;1002;;2" must reach the article screen as catID "10" and conID "1002".
        NavScreens.app().sendBroadcast(opened("{\"type\":\"menu33\",\"value\":\"10;;1002;;2\"}", "新春走基层"));
        Intent article = NavScreens.waitForStarted(TxtImgNewActivity.class);
        assertEquals("10", article.getStringExtra("catID"));
        assertEquals("1002", article.getStringExtra("conID"));

        String page = server.baseUrl() + "/static/service.html";
        // For menu4 the value is a page on the server. The web screen's webUrl must start with it,
        // and the push's alert text becomes its title.
        NavScreens.app().sendBroadcast(opened("{\"type\":\"menu4\",\"value\":\"" + page + "\"}", "便民服务"));
        Intent web = NavScreens.waitForStarted(WebInnerOpenActivity.class);
        assertTrue(web.getStringExtra("webUrl").startsWith(page));
        assertEquals("便民服务", web.getStringExtra("title"));
    }

    @Test
    public void pushOpensItsTargetFromAColdStart() throws Exception {
        StandIn.start();
        appRunning(false);

        // With no running task, the push must not open its target directly. It must start the
        // splash screen with the unchanged JSON as its "extras" string.
        NavScreens.app().sendBroadcast(opened("{\"type\":\"menu33\",\"value\":\"10;;1003;;3\"}", "图集：资州冬日雪景"));
        Intent welcome = NavScreens.waitForStarted(WelcomeActivity.class);
        assertEquals("{\"type\":\"menu33\",\"value\":\"10;;1003;;3\"}", welcome.getStringExtra("extras"));

        // the splash screen hands the payload on as the main screen's pending action
        NavScreens.openMain(welcome);
        // From the payload "10;;1003;;3", the main screen must open the gallery with catID "10"
        // and conID "1003".
        Intent gallery = NavScreens.waitForStarted(com.belvebex.zbmy.main.activity.PicsWatchGalleryActivity.class);
        assertEquals("10", gallery.getStringExtra("catID"));
        assertEquals("1003", gallery.getStringExtra("conID"));
    }

    @Test
    public void pushOpensItsTargetThroughTheSplashWhileTheAppIsInTheBackground() throws Exception {
        StandIn.start();
        appRunning(true);
        // A main-screen task is listed, but the app's own process reports IMPORTANCE_CACHED. Under
        // that condition the push is expected to go through the splash screen rather than open its
        // target directly.
        ActivityManager am = (ActivityManager) NavScreens.app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = NavScreens.app().getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));

        NavScreens.app().sendBroadcast(opened("{\"type\":\"menu33\",\"value\":\"10;;1002;;2\"}", "新春走基层"));
        Intent welcome = NavScreens.waitForStarted(WelcomeActivity.class);
        assertEquals("{\"type\":\"menu33\",\"value\":\"10;;1002;;2\"}", welcome.getStringExtra("extras"));
    }
}
