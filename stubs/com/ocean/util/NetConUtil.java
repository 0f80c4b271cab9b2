/* Small working replacement of the maker's helper library (com.ocean), written from this app's callers:
 * synchronous HTTP requests over HttpURLConnection (UTF-8, the app's User-Agent); each returns the
 * response body and throws on a network failure or a non-2xx status. Call them off the main thread. */
package com.ocean.util;

import com.ocean.app.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class NetConUtil {

    private static final int TIMEOUT_MS = 15000;

    /** POST of a JSON text (Content-Type application/json). */
    public static String sendPostRequestByJson(String url, String json) throws Exception {
        HttpURLConnection conn = open(url, "POST");
        try {
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            send(conn, (json == null ? "" : json).getBytes("UTF-8"));
            return readBody(conn);
        } finally {
            conn.disconnect();
        }
    }

    /** Plain GET. */
    public static String sendGetRequest(String url) throws Exception {
        HttpURLConnection conn = open(url, "GET");
        try {
            return readBody(conn);
        } finally {
            conn.disconnect();
        }
    }

    /** POST of the params as application/x-www-form-urlencoded (UTF-8; null values sent as ""). */
    public static String sendPostRequest(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection conn = open(url, "POST");
        try {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            send(conn, body.toString().getBytes("UTF-8"));
            return readBody(conn);
        } finally {
            conn.disconnect();
        }
    }

    /** multipart/form-data POST: each param as a text part, then the file as the part named fileField. */
    public static String uploadFile(String url, Map<String, String> params, String fileField, File file)
            throws Exception {
        String boundary = "----Boundary" + Long.toHexString(System.currentTimeMillis());
        HttpURLConnection conn = open(url, "POST");
        try {
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setDoOutput(true);
            conn.setChunkedStreamingMode(8192);
            OutputStream out = conn.getOutputStream();
            try {
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        out.write(("--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
                                + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                                + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
                    }
                }
                if (file != null) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    out.write(("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
                            + file.getName() + "\"\r\n"
                            + "Content-Type: " + (type == null ? "application/octet-stream" : type)
                            + "\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                out.flush();
            } finally {
                out.close();
            }
            return readBody(conn);
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setUseCaches(false);
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        if (BaseApplication.USER_AGENT != null) {
            conn.setRequestProperty("User-Agent", BaseApplication.USER_AGENT);
        }
        return conn;
    }

    private static void send(HttpURLConnection conn, byte[] body) throws IOException {
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
            out.flush();
        } finally {
            out.close();
        }
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + " for " + conn.getURL());
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
