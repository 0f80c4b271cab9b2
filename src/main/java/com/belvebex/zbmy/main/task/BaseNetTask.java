package com.belvebex.zbmy.main.task;

import android.os.AsyncTask;
import android.util.Log;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base of the network tasks: doInBackground sets status and result, and the callback gets
 * onSuccess(result) or onError(result) on the main thread.
 */
public abstract class BaseNetTask extends AsyncTask<Object, Void, Object> {
    protected static final int statusSuccess = 1;
    protected static final int statusError = 0;
    private static final Set<BaseNetTask> running = Collections.synchronizedSet(new HashSet<BaseNetTask>());

    protected NetCallBack netCallBack;
    protected int status = statusError;
    protected Object result;
    protected String defaultErrorMessage = "网络不给力，请稍后重试";
    protected String tag = getClass().getSimpleName();

    @Override
    protected void onPreExecute() {
        running.add(this);
    }

    @Override
    protected void onPostExecute(Object o) {
        running.remove(this);
        if (netCallBack == null) {
            return;
        }
        if (status == statusSuccess) {
            netCallBack.onSuccess(result);
        } else {
            netCallBack.onError(result);
        }
    }

    @Override
    protected void onCancelled() {
        running.remove(this);
    }

    /** POSTs a JSON body to the content server; the answer is {"result":1,"data":...} */
    protected JSONObject postJson(String path, JSONObject body) throws Exception {
        return new JSONObject(NetConUtil.sendPostRequestByJson(ApiConfig.BASE_URL + path, ApiConfig.buildRequestParams(body)));
    }

    /** GETs base + path with the parameters (null values left out) */
    protected JSONObject get(String base, String path, Map<String, String> params) throws Exception {
        StringBuilder url = new StringBuilder(base).append(path);
        char sep = path.contains("?") ? '&' : '?';
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    url.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
                    sep = '&';
                }
            }
        }
        return new JSONObject(NetConUtil.sendGetRequest(url.toString()));
    }

    /** POSTs a form to base + path */
    protected JSONObject post(String base, String path, Map<String, String> params) throws Exception {
        return new JSONObject(NetConUtil.sendPostRequest(base + path, params));
    }

    /** sets status and result from an answer: data on success, its message otherwise */
    protected void setAnswer(JSONObject answer, Object successResult) {
        if (answer.optInt("result") == 1) {
            status = statusSuccess;
            result = successResult;
        } else {
            status = statusError;
            result = answer.optString("message", defaultErrorMessage);
        }
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }

    protected void handleException(Exception e) {
        Log.e(tag, "request failed", e);
    }

    /** rebuilds the request addresses after the servers changed */
    public static void init() {
        ApiConfig.initConfig();
    }

    public static void prepare() {
        init();
    }

    /** the county site later requests carry */
    public static void setXsite(String xsite) {
        ApiConfig.updateXsite(xsite);
    }

    /** stops every task still running; their callbacks are not called */
    public static void cancelAll() {
        synchronized (running) {
            for (BaseNetTask task : running) {
                task.cancel(true);
            }
            running.clear();
        }
    }
}
