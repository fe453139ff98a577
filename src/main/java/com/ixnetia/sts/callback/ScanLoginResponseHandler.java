/*
 * Reports the outcome of a scan login request to OnScanLoginResult as a CommonResult, calling the
 * listener once on each path. Transport errors carry the network code and the raw text. Parsed
 * replies keep the service's code and message, and JSON failures are logged and carry the
 * service-error code.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnScanLoginResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScanLoginResponseHandler implements ResponseCallback {
    public final Context context;
    public final String cacheKey;
    public final OnScanLoginResult listener;

    public ScanLoginResponseHandler(Context context, String cacheKey, OnScanLoginResult listener) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.listener = listener;
    }

    @Override
    public void onError(String response) {
        CommonResult result = new CommonResult();
        result.resultCode = StsCodeTable.rtnCode_network;
        result.resultMsg = response;

        listener.scanLoginCallBack(result);
    }

    @Override
    public void onSuccess(String response) {
        CommonResult result = new CommonResult();

        try {
            JSONObject jsonObject = new JSONObject(response);

            result.resultCode = jsonObject.has("rtnCode") ? jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            result.resultMsg = jsonObject.has("rtnMsg") ? jsonObject.getString("rtnMsg") : "服务返回参数为空";

            // 只有是323、392、451才能清除缓存，然后重新申请证书；否则不动缓存
            if (result.resultCode == 323 || result.resultCode == 392 || result.resultCode == 451) {
                // No success check comes before this, since the reply carries nothing beyond a
                // code and message. The three reset codes clear the cache for cacheKey and become
                // cert-not-exist; every other code, success included, passes through as sent.
                StsCacheUtil.clearCache(context, cacheKey);
                result.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                result.resultMsg = "证书异常，已重置，请重新申请证书";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logError(context, "JSONException e：" + e.getMessage());
            result.resultCode = StsCodeTable.rtnCode_service;
            result.resultMsg = "服务异常";
        }

        listener.scanLoginCallBack(result);
    }
}
