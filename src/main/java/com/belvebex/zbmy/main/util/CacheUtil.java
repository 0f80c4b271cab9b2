package com.belvebex.zbmy.main.util;

import com.belvebex.zbmy.main.config.AppConfig;
import com.ocean.util.FileTool;

import java.io.IOException;

/**
 * Server answers kept for offline use, one file per key in the cache folder.
 */
public class CacheUtil {

    public static void save(String key, String json) {
        try {
            FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR + key, json);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** the saved text, or null when nothing was saved under the key */
    public static String read(String key) {
        return FileTool.readFile(AppConfig.CACHE_DIR + key);
    }
}
