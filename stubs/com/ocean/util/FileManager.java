/* Small working replacement of the maker's helper library (com.ocean), written from this app's callers:
 * builds download tasks (com.ocean.net.Task) that fetch files over HTTP when the caller runs them. */
package com.ocean.util;

import android.content.Context;

import com.ocean.app.BaseApplication;
import com.ocean.net.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FileManager {

    private static final int TIMEOUT_MS = 15000;

    private static FileManager instance;

    private FileManager() {
    }

    public static synchronized FileManager instance() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    /**
     * A task that downloads url to the file destPath (an existing file is replaced); its result is
     * { destPath }. Null when url or destPath is blank.
     */
    public Task downLoadFileToUrl(Context context, final String url, final String destPath) {
        if (!ObjTool.isNotNull(url) || !ObjTool.isNotNull(destPath)) {
            return null;
        }
        return new Task() {
            @Override
            protected Object[] doTask() throws Exception {
                download(url, new File(destPath));
                return new Object[] { destPath };
            }
        };
    }

    /**
     * A task that downloads each url to FileTool.getAbsoluteFilePath(url, relDir), skipping files
     * already there; its result is the local paths. Stops at the first failed download. Null when
     * the list has no non-blank url (nothing to download).
     */
    public Task downLoadFileToUrls(Context context, List<String> urls, final String relDir) {
        final List<String> list = new ArrayList<String>();
        if (urls != null) {
            for (String url : urls) {
                if (ObjTool.isNotNull(url) && !list.contains(url)) {
                    list.add(url);
                }
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        return new Task() {
            @Override
            protected Object[] doTask() throws Exception {
                List<String> paths = new ArrayList<String>();
                for (String url : list) {
                    String path = FileTool.getAbsoluteFilePath(url, relDir);
                    File file = new File(path);
                    if (!file.isFile()) {
                        download(url, file);
                    }
                    paths.add(path);
                }
                return paths.toArray();
            }
        };
    }

    /** GETs url into dest through a temporary file, so that a broken download leaves no dest file. */
    private static void download(String url, File dest) throws IOException {
        File dir = dest.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File tmp = new File(dest.getPath() + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (BaseApplication.USER_AGENT != null) {
                conn.setRequestProperty("User-Agent", BaseApplication.USER_AGENT);
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            tmp.delete();
            throw e;
        } finally {
            conn.disconnect();
        }
        if (dest.exists()) {
            dest.delete();
        }
        if (!tmp.renameTo(dest)) {
            tmp.delete();
            throw new IOException("cannot move download to " + dest);
        }
    }
}
