/*
 * Sends form POST requests, each on its own new thread, and delivers every result back on the main
 * thread. post first checks connectivity, shows a spinner dialog when given an Activity, and then
 * starts a PostRequestTask. That task calls dispatchSuccess or dispatchFailure, which post a
 * SuccessNotifier or FailureNotifier to handler. The notifier closes the dialog before calling the
 * ResponseCallback. All requests on one instance share the single progressDialog field, so a new
 * post replaces the dialog of a request that is still running.
 */
package com.ixnetia.sts.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsLogUtil;

import java.util.Map;

public class RequestManager {

    public ProgressDialog progressDialog;
    /**
     * The handler is bound to the main looper, so notifiers, dialog dismissal and callbacks run on
     * the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This shared instance is created when the class loads and is what getInstance returns.
     */
    public static RequestManager instance = new RequestManager();

    public static void logInfo(String info){
        StsLogUtil.logI(info);
    }

    public static void logError(Context context,String info){
        StsLogUtil.logE(context,info);
    }

    public static void logMessage(String info){
        logInfo(info);
    }

    public static void logErrorMessage(Context context,String info){
        logError(context,info);
    }

    /**
     * These static methods are bridges to the private dismissDialog, postSuccess and postFailure.
     * They let PostRequestTask and the notifiers reach those methods.
     */
    public static void dismissDialog(RequestManager manager) {
        manager.dismissDialog();
    }


    /**
     * 提供请求成功回调的方法
     *
     */
    public static void dispatchSuccess(RequestManager manager, ResponseCallback callback, String message) {
        manager.postSuccess(callback, message);
    }

    /**
     * 提供请求失败回调的方法
     *
     */
    public static void dispatchFailure(RequestManager manager, ResponseCallback callback, String message) {
        manager.postFailure(callback, message);
    }

    public static RequestManager getInstance(){
        return instance;
    }


    /**
     * 创建进度条对象，样式为旋转的辐条
     */
    private void createDialog(Context context){
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示页面对话框
     */
    private void showDialog(){
        if(null != progressDialog){
            if(!progressDialog.isShowing()){
                progressDialog.setMessage("请求服务中\u00b7\u00b7\u00b7");
                progressDialog.show();
            }
        }
    }

    /**
     * 关闭对话框
     */
    private void dismissDialog(){
        if(null != progressDialog){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 提交post请求
     * @param params    请求参数Map
     * @param url       服务请求路径
     * @param callback  回调
     */
    public void post(Context context, Map<String, String> params, String url, ResponseCallback callback) {

        boolean isConnected = StsBaseUtil.isNetworkConnected(context);
        // With no network, the callback's onError runs at once on the calling thread. No dialog is
        // shown and no thread is started.
        if(!isConnected){
            logErrorMessage(context,"网络连接异常");
            callback.onError("网络连接异常");
            return;
        }
        // Any dialog left from an earlier request is closed before the field is overwritten;
        // otherwise nothing would hold a reference to dismiss it.
        dismissDialog();
        // A ProgressDialog needs an Activity window. With any other Context, no dialog appears and
        // the field keeps the previous, already closed dialog.
        if (context instanceof Activity) {
            createDialog(context);
            showDialog();
        }
        // 提交请求
        Thread thread = new Thread(new PostRequestTask(this, params, url, callback,context));
        // Every call starts its own thread, so several posts can run at the same time and finish
        // in any order.
        thread.start();
    }

    /**
     * 请求成功结果处理
     *
     */
    private void postSuccess(ResponseCallback callback, String response) {
        // The result is queued on the main-thread handler instead of being delivered directly,
        // because this method is called from the request's background thread.
        handler.post(new SuccessNotifier(this, callback, response));
    }

    /**
     * 请求失败结果处理
     *
     */
    private void postFailure(ResponseCallback callback, String message) {
        handler.post(new FailureNotifier(this, callback, message));
    }


}
