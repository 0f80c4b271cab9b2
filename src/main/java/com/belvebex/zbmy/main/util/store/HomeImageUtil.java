package com.belvebex.zbmy.main.util.store;

import android.content.Context;

import com.belvebex.zbmy.main.app.CustomApplication;

/**
 * The header picture of the convenience-service page, kept in preferences (key "image_url" of
 * "home_image"). Nothing in the app stores one, so the page keeps its own picture.
 */
public class HomeImageUtil {
    private static final String FILE = "home_image";

    /** the picture's address, or null */
    public static String getImageUrl() {
        return CustomApplication.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .getString("image_url", null);
    }
}
