/*
 * Receives the outcome of a request: onError gets a failure message, and onSuccess gets the raw
 * response body.
 */
package com.ixnetia.sts.callback;

/**
 * 网络请求回调接口类
 */
public interface ResponseCallback {
    void onError(String msg);
    void onSuccess(String json);
}
