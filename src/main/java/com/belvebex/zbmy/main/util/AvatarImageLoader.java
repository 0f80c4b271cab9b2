/*
 * Shows avatars through the application's image loader, or sets the placeholder resource straight
 * on the view when the URL is null or empty. For each placeholder resource one display-options
 * object is built on first use and kept. That object uses the placeholder while loading, for an
 * empty URI and on failure, caches in memory and on disk, and decodes RGB_565 bitmaps.
 */
package com.belvebex.zbmy.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a user's avatar from its URL, with the given picture while it loads, when it fails and
 * when the user has none.
 */
public class AvatarImageLoader {
    private static AvatarImageLoader instance;
    /**
     * Keyed by placeholder resource id: one entry per distinct id, and entries are never removed.
     */
    private final Map<Integer, DisplayImageOptions> options = new HashMap<Integer, DisplayImageOptions>();

    public static synchronized AvatarImageLoader getInstance() {
        if (instance == null) {
            instance = new AvatarImageLoader();
        }
        return instance;
    }

    public void displayImage(Context context, ImageView view, String url, int placeholderRes) {
        // An empty URL makes no loader request, so the placeholder shows at once and stays.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholderRes);
            return;
        }
        CustomApplication.getInstance().getImageLoader().displayImage(url, view, optionsFor(placeholderRes),
                CustomApplication.commonData);
    }

    public void display(Context context, ImageView view, String url, int placeholderRes) {
        displayImage(context, view, url, placeholderRes);
    }

    /**
     * Synchronized because several callers share the HashMap; without it, two first uses of the
     * same id could race on the map.
     */
    private synchronized DisplayImageOptions optionsFor(int placeholderRes) {
        DisplayImageOptions o = options.get(placeholderRes);
        if (o == null) {
            o = new DisplayImageOptions.Builder().showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes)
                    .showImageOnFail(placeholderRes).cacheInMemory(true).cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            options.put(placeholderRes, o);
        }
        return o;
    }
}
