/*
 * Adds ids to a single string set under "ids" in the "SEEN_CONTENTS" preferences. A null id is
 * ignored, and an id already present causes no write.
 */
package com.belvebex.zbmy.main.util.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvebex.zbmy.main.app.CustomApplication;

import java.util.HashSet;
import java.util.Set;

/** The ids of the contents already seen on this device, kept in preferences. */
public class ContentRecorder {
    private static final String PREFS = "SEEN_CONTENTS";
    private static final String KEY = "ids";

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized void record(String contentId) {
        if (contentId == null) {
            return;
        }
        // Copies the stored set before changing it, because Android forbids modifying the instance
        // that getStringSet returns.
        Set<String> ids = new HashSet<String>(prefs().getStringSet(KEY, new HashSet<String>()));
        if (ids.add(contentId)) {
            prefs().edit().putStringSet(KEY, ids).commit();
        }
    }
}
