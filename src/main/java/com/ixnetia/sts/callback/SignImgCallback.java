/*
 * Reports the outcome of a seal-image request to an OnSignImgResult listener without returning any
 * image bytes. onSuccess copies the server's rtnCode and rtnMsg into a SignImgResult. It replaces
 * codes 323, 392 and 451 with rtnCode_cert_not_exist after clearing the account's cache, and it
 * turns a parse failure into rtnCode_service. onError reports rtnCode_network.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签章图片网络请求回调处理类
 */
public final class SignImgCallback implements ResponseCallback {
    public final Context context;
    public final String account;
    public final OnSignImgResult listener;

    public SignImgCallback(Context context, String account, OnSignImgResult listener) {
        this.context = context;
        this.account = account;
        this.listener = listener;
    }

    @Override
    public void onError(String msg) {
        SignImgResult signImgResult = new SignImgResult();
        signImgResult.resultCode = StsCodeTable.rtnCode_network;
        signImgResult.resultMsg = msg;
        listener.getSignImgCallBack(signImgResult);
    }

    @Override
    public void onSuccess(String body) {
        SignImgResult signImgResult = new SignImgResult();
        // 网络请求成功处理
        try {
            JSONObject jsonObject = new JSONObject(body);

            int rtnCode = jsonObject.has("rtnCode") ?
                    jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            String rtnMsg = jsonObject.has("rtnMsg") ?
                    jsonObject.getString("rtnMsg") : "服务返回参数为空";

            // The success code gets no special branch here; signImg is never assigned, so the
            // result carries only the server's code and message.
            signImgResult.resultCode = rtnCode;
            signImgResult.resultMsg = rtnMsg;

            if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                // clearCache is called before the listener is notified, and the server's code and
                // message are then replaced.
                StsCacheUtil.clearCache(context, account);
                signImgResult.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                signImgResult.resultMsg = "证书异常，已重置，请重新申请证书";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logError(context, "JSONException e：" + e.getMessage());
            signImgResult.resultCode = StsCodeTable.rtnCode_service;
            signImgResult.resultMsg = "服务异常";
        }

        listener.getSignImgCallBack(signImgResult);
    }
}
