/*
 * Turns the server reply to a certificate status change into a CommonResult for the listener,
 * clearing the cached certificate data for cacheKey in some cases. The listener is called once for
 * each onError or onSuccess.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnChangeCertStatusResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangeCertStatusCallback implements ResponseCallback {

    /**
     * Only the value "revoke" has an effect, and only when the reply is a success.
     */
    public final String action;
    public final Context context;
    public final String cacheKey;
    public final OnChangeCertStatusResult callback;

    public ChangeCertStatusCallback(String action, Context context, String cacheKey, OnChangeCertStatusResult result) {
        this.action = action;
        this.context = context;
        this.cacheKey = cacheKey;
        this.callback = result;
    }

    @Override
    public void onError(String message) {
        callback.changeCertStatusCallBack(new CommonResult(StsCodeTable.rtnCode_network, message));
    }

    @Override
    public void onSuccess(String data) {
        CommonResult result = new CommonResult();
        try {
            JSONObject jsonObject = new JSONObject(data);

            // A missing rtnCode becomes rtnCode_error and a missing rtnMsg becomes a fixed
            // message. A non-numeric rtnCode throws and is handled by the catch below.
            result.resultCode = jsonObject.has("rtnCode") ? jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            result.resultMsg = jsonObject.has("rtnMsg") ? jsonObject.getString("rtnMsg") : "服务返回参数为空";

            if (result.resultCode == StsCodeTable.rtnCode_success) {
                if ("revoke".equals(action)) {
                    StsCacheUtil.clearCache(context, cacheKey);
                }
            } else if (result.resultCode == 323 || result.resultCode == 392 || result.resultCode == 451) {
                StsCacheUtil.clearCache(context, cacheKey);
                result.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                result.resultMsg = "证书异常，已重置，请重新申请证书";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logErrorMessage(context, "JSONException e：" + e.getMessage());
            result.resultCode = StsCodeTable.rtnCode_service;
            result.resultMsg = "服务异常";
        }
        callback.changeCertStatusCallBack(result);
    }
}
