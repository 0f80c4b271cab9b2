/*
 * Stores the chosen text size index in a private preferences file and reads it back, replacing any
 * stored value outside 0 to 4 with the default.
 */
package com.belvebex.zbmy.main.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvebex.zbmy.main.app.CustomApplication;

/**
 * The article text size the reader chose: an index from 0 (smallest) to 4 (largest), 1 until
 * one is chosen.
 */
public class TextSizePrefs {
    private static final String FILE = "text_size";
    private static final String INDEX = "index";
    private static final int DEFAULT_INDEX = 1;
    private static final int MAX_INDEX = 4;

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getTextSizeIndex() {
        int index = prefs().getInt(INDEX, DEFAULT_INDEX);
        // A stored 7 or -1 reads back as 1; saveTextSizeIndex stores any int unchecked, so this
        // read is where the range is kept.
        return index < 0 || index > MAX_INDEX ? DEFAULT_INDEX : index;
    }

    public static void saveTextSizeIndex(int index) {
        prefs().edit().putInt(INDEX, index).apply();
    }
}
