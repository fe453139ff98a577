/*
 * RequestManager.postFailure posts this Runnable to the main-thread handler. It closes the
 * manager's progress dialog and only then reports the failure message through onError.
 */
package com.ixnetia.sts.callback;

/**
 * 失败回调通知类
 */
public class FailureNotifier implements Runnable {

    public final RequestManager manager;
    public final ResponseCallback callback;
    public final String message;

    public FailureNotifier(RequestManager manager, ResponseCallback callback, String message) {
        this.manager = manager;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        RequestManager.dismissDialog(manager);
        callback.onError(message);
    }
}
