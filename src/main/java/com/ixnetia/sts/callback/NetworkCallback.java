/*
 * Callback with two outcomes, each carrying an integer code and a message.
 */
package com.ixnetia.sts.callback;

/**
 * 网络请求结果回调接口类
 */
public interface NetworkCallback {
    void onNetworkSuccess(int code, String msg);
    void onNetworkFailure(int code, String msg);
}
