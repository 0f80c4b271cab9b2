/* Small working replacement of the maker's helper library (com.ocean), written from this app's callers:
 * a singleton stack of the open activities, so that the whole app can be closed at once. */
package com.ocean.app;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExitApplication {

    private static ExitApplication instance;

    /** Weak references, so that activities finished on their own are not kept alive. */
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    private ExitApplication() {
    }

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    /** Remembers an activity (BaseActivity / BaseTabActivity call this from onCreate). */
    public synchronized void addActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing() || a == activity) {
                it.remove();
            }
        }
        if (activity != null) {
            activities.add(new WeakReference<Activity>(activity));
        }
    }

    /** Finishes every remembered activity that is still alive, and forgets them all. */
    public synchronized void exit() {
        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        activities.clear();
    }
}
