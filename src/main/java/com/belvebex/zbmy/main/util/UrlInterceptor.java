package com.belvebex.zbmy.main.util;

import android.webkit.WebView;

/**
 * Gets a web page's link before the page's own handling; true when it took the link.
 */
public interface UrlInterceptor {
    boolean intercept(WebView view, String url);
}
