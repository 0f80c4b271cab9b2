package com.belvebex.zbmy.main.task;

import android.os.AsyncTask;
import android.util.Log;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;

import java.util.Collections;
import java.util.HashSet;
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
