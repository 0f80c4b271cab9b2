package com.belvebex.zbmy.main.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Callback of the API services. Callers override the success hook under one of three names
 * (onResponse, onSuccess, onResult) and the failure hook under one of two (onFailure, onError);
 * the services call them all through deliverResult / deliverError.
 */
public abstract class ResultCallback<T> {

    /** the T of the subclass, for parsing the answer */
    public Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    public void onResponse(T response) {
    }

    public void onSuccess(T response) {
    }

    public void onResult(T response) {
    }

    public void onFailure(Call call, Exception e) {
    }

    public void onError(Call call, Exception e) {
    }

    public void deliverResult(T response) {
        onResponse(response);
        onSuccess(response);
        onResult(response);
    }

    public void deliverError(Call call, Exception e) {
        onFailure(call, e);
        onError(call, e);
    }
}
