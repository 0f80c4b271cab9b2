package com.belvebex.zbmy.main.util.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvebex.zbmy.main.app.CustomApplication;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** The words searched for, newest first, each once (at most 10), kept in preferences. */
public class HistoryStore {
    private static final String PREFS = "SEARCH_HISTORY";
    private static final String KEY = "words";
    private static final int MAX = 10;

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** a new list (never null) of the words, newest first */
    public static List<String> getHistory() {
        List<String> words = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(prefs().getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                words.add(array.getString(i));
            }
        } catch (Exception e) {
            // an unreadable history is an empty one
        }
        return words;
    }

    /** puts the word first, dropping an earlier search for it */
    public static void save(String keyword) {
        if (keyword == null || keyword.trim().length() == 0) {
            return;
        }
        List<String> words = getHistory();
        words.remove(keyword);
        words.add(0, keyword);
        while (words.size() > MAX) {
            words.remove(words.size() - 1);
        }
        write(words);
    }

    /** drops one word (the history list's delete button) */
    public static void remove(String keyword) {
        List<String> words = getHistory();
        if (words.remove(keyword)) {
            write(words);
        }
    }

    /** forgets every word (the clear button) */
    public static void clear() {
        prefs().edit().remove(KEY).commit();
    }

    private static void write(List<String> words) {
        prefs().edit().putString(KEY, new JSONArray(words).toString()).commit();
    }
}
