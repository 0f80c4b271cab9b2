/*
 * Keeps YueStruct reservations as one Gson JSON string in a private preferences file. Each change
 * reads the whole list, edits that copy and writes it all back with commit, under the class lock
 * so concurrent changes cannot overwrite each other.
 */
package com.belvebex.zbmy.main.util.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.YueStruct;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The saved programme reservations (kept as JSON in preferences), oldest first. An entry is one
 * programme: channel ids plus start time; adding it again replaces it.
 */
public class YueStore {
    private static final String FILE = "yue";
    private static final String KEY = "list";

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** a new list each call, so callers may change it freely */
    public static synchronized ArrayList<YueStruct> getList() {
        String json = prefs().getString(KEY, "");
        // When nothing has been saved yet, an empty list is returned without any parsing.
        if (json.length() == 0) {
            return new ArrayList<YueStruct>();
        }
        ArrayList<YueStruct> list = new Gson().fromJson(json, new TypeToken<ArrayList<YueStruct>>() {
        }.getType());
        // Gson can return null, for example for the stored text "null", so callers always get a
        // list.
        return list == null ? new ArrayList<YueStruct>() : list;
    }

    public static ArrayList<YueStruct> getAll() {
        return getList();
    }

    public static ArrayList<YueStruct> getYueList() {
        return getList();
    }

    public static synchronized void add(YueStruct yue) {
        ArrayList<YueStruct> list = getList();
        // Dropping any match before appending moves a re-added programme to the end, so the list
        // stays in order of last addition.
        removeFrom(list, yue);
        list.add(yue);
        save(list);
    }

    public static synchronized void remove(YueStruct yue) {
        ArrayList<YueStruct> list = getList();
        removeFrom(list, yue);
        save(list);
    }

    public static void removeYue(YueStruct yue) {
        remove(yue);
    }

    public static synchronized void clear() {
        prefs().edit().remove(KEY).commit();
    }

    private static void removeFrom(ArrayList<YueStruct> list, YueStruct yue) {
        // Walking backwards keeps the indexes of unvisited entries valid while removing, and
        // removes every duplicate, not just the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            YueStruct saved = list.get(i);
            if (same(saved.catID, yue.catID) && same(saved.conID, yue.conID) && saved.timeStamp == yue.timeStamp) {
                list.remove(i);
            }
        }
    }

    private static boolean same(String a, String b) {
        // Two nulls count as equal, and a null saved id never matches a non-null one.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    private static void save(ArrayList<YueStruct> list) {
        prefs().edit().putString(KEY, new Gson().toJson(list)).commit();
    }
}
