package com.belvebex.zbmy.main.util;

import android.webkit.WebView;

/**
 * The update page: the download service reports its progress into the page's web view while one
 * is shown.
 */
public class UpdateManager {

    public static class ContentNavigator {
        /** the web view showing the update page, or null when none is open */
        public static WebView webView;
    }
}
