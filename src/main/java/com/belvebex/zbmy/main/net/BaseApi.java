/*
 * Shared HTTP layer of the callback-based API services. get, post, postJson and upload each build
 * an OkHttp request for base + path and hand it to send. send adds the User-Agent, enqueues the
 * request on one shared client, parses a successful body with Gson into the callback's type and
 * posts the result to the main thread. Any failure, whether network, HTTP status or parsing,
 * reaches deliverError on the main thread instead.
 */
package com.belvebex.zbmy.main.net;

import android.os.Handler;
import android.os.Looper;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.google.gson.Gson;
import com.ocean.app.BaseApplication;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the API services that answer through a ResultCallback: the request runs on OkHttp's
 * threads, the answer is parsed into the callback's type and delivered on the main thread.
 */
public abstract class BaseApi {
    /**
     * One client serves every subclass and call, so its connection and thread pools are shared; a
     * connect waits at most 10 s and a read 20 s.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    /**
     * Bound to the main looper, so both deliverResult and deliverError run where views may be
     * touched.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** GET base + path with the given query parameters (null values are left out) */
    protected void get(String base, String path, Map<String, String> params, ResultCallback callback) {
        // For an invalid base + path, HttpUrl.parse returns null and this line throws on the
        // caller's thread, before the callback is involved.
        HttpUrl.Builder url = HttpUrl.parse(base + path).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    // addQueryParameter percent-encodes key and value; for example
                    // {"page":"2","sort":null} becomes ?page=2.
                    url.addQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        send(new Request.Builder().url(url.build()), callback);
    }

    /** POST a form */
    protected void post(String base, String path, Map<String, String> params, ResultCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        // Unlike get, params must not be null here, or the loop throws; entries with null values
        // are skipped and the rest form the url-encoded body.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        send(new Request.Builder().url(base + path).post(form.build()), callback);
    }

    /** POST a JSON body (with the county site when one is chosen) */
    protected void postJson(String base, String path, JSONObject json, ResultCallback callback) {
        send(new Request.Builder().url(base + path)
                .post(RequestBody.create(JSON, ApiConfig.buildRequestParams(json))), callback);
    }

    /** POST a file with form fields as multipart */
    protected void upload(String base, String path, Map<String, String> params, String fileField, File file,
                          ResultCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        // The file part follows the form fields and uses the file's own name and a generic binary
        // type; OkHttp reads the file when it writes the request, on its own thread.
        body.addFormDataPart(fileField, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        send(new Request.Builder().url(base + path).post(body.build()), callback);
    }

    private void send(Request.Builder request, final ResultCallback callback) {
        // The header is set only when USER_AGENT has a value; otherwise OkHttp's default agent is
        // sent.
        if (BaseApplication.USER_AGENT != null) {
            request.header("User-Agent", BaseApplication.USER_AGENT);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                fail(callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-2xx status goes to deliverError as an IOException such as "HTTP 404",
                    // and the body is not parsed.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Parsing runs on the OkHttp thread, so only the finished object crosses to
                    // the main thread; the target type comes from callback.getType().
                    final Object result = new Gson().fromJson(response.body().string(), callback.getType());
                    mainHandler.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            callback.deliverResult(result);
                        }
                    });
                } catch (Exception e) {
                    // Catches both the status exception and Gson errors, so a bad answer ends in
                    // deliverError just like a network failure.
                    fail(callback, call, e);
                } finally {
                    // Closing in finally releases the connection whether or not the body was read.
                    response.close();
                }
            }
        });
    }

    private static void fail(final ResultCallback callback, final Call call, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.deliverError(call, e);
            }
        });
    }
}
