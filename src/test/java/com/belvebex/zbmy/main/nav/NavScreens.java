package com.belvebex.zbmy.main.nav;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvebex.zbmy.main.activity.Main3Activity;
import com.belvebex.zbmy.main.activity.WelcomeActivity;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Test helper of the nav tests: the way from the splash screen to the main screen, and lookups. */
final class NavScreens {

    private NavScreens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** runs the splash screen (with the given extras, e.g. a push) until it opens the main screen, and opens that */
    static ActivityController<Main3Activity> startMain(Bundle welcomeExtras) throws Exception {
        Intent welcome = new Intent(app(), WelcomeActivity.class);
        if (welcomeExtras != null) {
            welcome.putExtras(welcomeExtras);
        }
        return openMain(welcome);
    }

    static ActivityController<Main3Activity> openMain(Intent welcome) throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class, welcome).setup();
        Intent main = waitForStarted(Main3Activity.class);
        return Robolectric.buildActivity(Main3Activity.class, main).setup();
    }

    /** runs the main looper (and its clock) until an activity of the class is started; returns its intent */
    static Intent waitForStarted(Class<?> cls) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent started;
            while ((started = shadowOf(app()).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && cls.getName().equals(started.getComponent().getClassName())) {
                    return started;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    /** forgets the activities started so far */
    static void drainStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** the list in the view tree that shows the content of this id, or null */
    static ListView listShowing(View root, String contentId) {
        if (root instanceof ListView && position((ListView) root, contentId) >= 0) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = listShowing(group.getChildAt(i), contentId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int position(ListView list, String contentId) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof ContentStruct && contentId.equals(((ContentStruct) item).getId())) {
                return i;
            }
        }
        return -1;
    }

    /** the seed item of this key whose field has this value */
    static JsonObject seedItem(java.util.List<JsonObject> items, String field, String value) {
        for (JsonObject item : items) {
            if (item.has(field) && value.equals(item.get(field).getAsString())) {
                return item;
            }
        }
        throw new AssertionError("no seed item " + field + "=" + value);
    }

    /** a JSON string array as the ";;"-joined value of an action */
    static String joined(JsonElement values) {
        StringBuilder sb = new StringBuilder();
        if (values != null && values.isJsonArray()) {
            JsonArray array = values.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                if (i > 0) {
                    sb.append(";;");
                }
                sb.append(array.get(i).getAsString());
            }
        }
        return sb.toString();
    }
}
