/*
 * Fetches a seal image as Base64 and returns its decoded bytes to an OnSignImgResult listener. On
 * rtnCode_success, the image is read from data_base64 inside the nested data object. Codes 323,
 * 392 and 451 clear the account's cache and become rtnCode_cert_not_exist, and a parse failure
 * becomes rtnCode_service. onError and every handled onSuccess path each end in one listener call.
 */
package com.ixnetia.sts.callback;

import android.content.Context;
import android.util.Base64;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base64 签章图片网络请求回调处理类
 */
public final class SignImgBase64Callback implements ResponseCallback {
    public final Context context;
    public final String account;
    public final OnSignImgResult listener;

    public SignImgBase64Callback(Context context, String account, OnSignImgResult listener) {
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

            signImgResult.resultCode = rtnCode;
            signImgResult.resultMsg = rtnMsg;

            if (rtnCode == StsCodeTable.rtnCode_success) {
                // The outer object is replaced by the nested data object; if data is absent or not
                // an object, getJSONObject throws and the catch reports rtnCode_service even
                // though rtnCode was success.
                jsonObject = jsonObject.getJSONObject("data");
                String signImgBase64 = jsonObject.has("data_base64") ?
                        jsonObject.getString("data_base64") : "";
                // A missing data_base64 yields an empty string, which decodes to a zero-length
                // array, so success is still reported with no image bytes.
                signImgResult.signImg = Base64.decode(signImgBase64, Base64.NO_WRAP);
            } else if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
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

        // Called once after the try/catch with whichever code the branches or the catch left in
        // the result.
        listener.getSignImgCallBack(signImgResult);
    }
}
