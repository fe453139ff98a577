/*
 * RequestManager.postSuccess posts this Runnable to the main-thread handler. It closes the
 * manager's progress dialog and only then hands the raw response body to onSuccess.
 */
package com.ixnetia.sts.callback;

/**
 * 成功回调通知类
 */
public class SuccessNotifier implements Runnable {

    public final RequestManager manager;
    public final ResponseCallback callback;
    public final String message;

    public SuccessNotifier(RequestManager manager, ResponseCallback callback, String message) {
        this.manager = manager;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        RequestManager.dismissDialog(manager);
        callback.onSuccess(message);
    }
}
