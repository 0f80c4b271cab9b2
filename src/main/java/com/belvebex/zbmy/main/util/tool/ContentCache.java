/*
 * Keeps the whole history as one Gson-encoded JSON array under "contents". Every change loads the
 * full list, edits it in memory and writes it back. The reading and changing methods are
 * synchronized on the class, so two edits cannot interleave and lose an entry. Two entries count
 * as the same content when both catid and id match, with null matching null.
 */
package com.belvebex.zbmy.main.util.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The local watch history: the contents played on this device, the latest first, each once (at
 * most 50), kept in preferences.
 */
public class ContentCache {
    private static final String PREFS = "WATCH_HISTORY";
    private static final String KEY = "contents";
    private static final int MAX = 50;

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** the history, latest first; empty when nothing was watched */
    public static synchronized ArrayList<ContentStruct> getList() {
        ArrayList<ContentStruct> list = null;
        try {
            // The "[]" default turns a missing key into an empty list; the null check below covers
            // a parse that yields null.
            list = new Gson().fromJson(prefs().getString(KEY, "[]"), new TypeToken<ArrayList<ContentStruct>>() {
            }.getType());
        } catch (Exception e) {
            // an unreadable history is an empty one
        }
        return list == null ? new ArrayList<ContentStruct>() : list;
    }

    /** puts the content first, dropping an earlier entry for it */
    public static synchronized void save(ContentStruct content) {
        if (content == null) {
            return;
        }
        ArrayList<ContentStruct> list = getList();
        // The old entry is dropped first, so a replayed content moves to the front instead of
        // appearing twice.
        removeFrom(list, content);
        list.add(0, content);
        // Trims from the end, which holds the oldest entries: 50 stored plus a new one gives 51,
        // and the last one is dropped.
        while (list.size() > MAX) {
            list.remove(list.size() - 1);
        }
        write(list);
    }

    public static void record(ContentStruct content) {
        save(content);
    }

    public static synchronized void remove(ContentStruct content) {
        ArrayList<ContentStruct> list = getList();
        // Writes only when something matched, so removing a content that is not in the list costs
        // no write.
        if (removeFrom(list, content)) {
            write(list);
        }
    }

    public static synchronized void clear() {
        prefs().edit().remove(KEY).commit();
    }

    private static boolean removeFrom(ArrayList<ContentStruct> list, ContentStruct content) {
        boolean removed = false;
        // Walks backwards so that removing index i does not shift the indexes still to visit;
        // every match is removed, not just the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            ContentStruct c = list.get(i);
            if (same(c.getCatid(), content.getCatid()) && same(c.getId(), content.getId())) {
                list.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static void write(ArrayList<ContentStruct> list) {
        prefs().edit().putString(KEY, new Gson().toJson(list)).commit();
    }
}
