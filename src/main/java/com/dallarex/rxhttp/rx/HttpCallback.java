package com.dallarex.rxhttp.rx;

/**
 * 请求结果回调；子类覆写onError或onFailure之一
 */
public abstract class HttpCallback<T> {

    public abstract void onSuccess(T data);

    /**
     * By default this forwards to onFailure, which does nothing. Overriding onError skips
     * onFailure entirely.
     */
    public void onError(int code, String msg) {
        onFailure(code, msg);
    }

    public void onFailure(int code, String msg) {
    }
}
