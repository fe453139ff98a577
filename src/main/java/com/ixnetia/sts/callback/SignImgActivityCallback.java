/*
 * Completes a seal-image request launched from an Activity. It builds a SignImgResult, hands it to
 * the listener held by the SignatureLauncher singleton, and then finishes the activity. The image
 * bytes come from the caller, not the response, and are attached only when the server returns
 * rtnCode_success. Codes 323, 392 and 451 clear the account's cache and become
 * rtnCode_cert_not_exist. A parse failure becomes rtnCode_service, and a transport error becomes
 * rtnCode_network.
 */
package com.ixnetia.sts.callback;

import android.app.Activity;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.cert.SignatureLauncher;
import com.ixnetia.sts.models.SignImgResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签章图片网络请求回调处理类，回调后关闭当前页面
 */
public final class SignImgActivityCallback implements ResponseCallback {
    /**
     * Image bytes supplied at construction; they are placed in the result only on rtnCode_success.
     */
    public final byte[] signImage;
    public final Activity activity;
    public final String account;

    public SignImgActivityCallback(byte[] signImage, Activity activity, String account) {
        this.signImage = signImage;
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onError(String msg) {
        SignImgResult signImgResult = new SignImgResult();
        signImgResult.resultCode = StsCodeTable.rtnCode_network;
        signImgResult.resultMsg = msg;
        // The listener is looked up on SignatureLauncher at delivery time rather than held by this
        // callback.
        SignatureLauncher.getInstance().listener.getSignImgCallBack(signImgResult);
        // Finishing follows the listener call on both the error and success paths, so the activity
        // closes whatever the outcome.
        activity.finish();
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

            signImgResult.resultCode = rtnCode;
            signImgResult.resultMsg = rtnMsg;

            if (rtnCode == StsCodeTable.rtnCode_success) {
                signImgResult.signImg = signImage;
            } else if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                // The Activity doubles as the Context for the cache and for error logging.
                StsCacheUtil.clearCache(activity, account);
                signImgResult.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                signImgResult.resultMsg = "证书异常，已重置，请重新申请证书";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logError(activity, "JSONException e：" + e.getMessage());
            signImgResult.resultCode = StsCodeTable.rtnCode_service;
            signImgResult.resultMsg = "服务异常";
        }

        SignatureLauncher.getInstance().listener.getSignImgCallBack(signImgResult);
        activity.finish();
    }
}
