/*
 * Turns the server's reply to a signature-verification request into a CommonResult that carries
 * only a code and a message, and passes it to OnCertVerifySignResult once. A missing rtnCode or
 * rtnMsg is filled with rtnCode_error or a fixed message. Three specific server codes clear the
 * cached certificate entry and are reported as rtnCode_cert_not_exist.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnCertVerifySignResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务参数回调
 */
public final class CertVerifySignCallback implements ResponseCallback {

    /**
     * context and cacheKey are used only for error logging and for clearing the cache under
     * cacheKey.
     */
    public final Context context;
    public final OnCertVerifySignResult callback;
    public final String cacheKey;

    public CertVerifySignCallback(Context context, String cacheKey, OnCertVerifySignResult callback) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String json) {

        CommonResult result = new CommonResult();

        try {
            JSONObject jsonObject = new JSONObject(json);

            if(jsonObject.has("rtnCode")) {
                // If rtnCode is not an integer, getInt throws JSONException, and the result
                // becomes rtnCode_service.
                result.resultCode = jsonObject.getInt("rtnCode");
            }else{
                result.resultCode = StsCodeTable.rtnCode_error;
            }

            if(jsonObject.has("rtnMsg")) {
                result.resultMsg = jsonObject.getString("rtnMsg");
            }else{
                result.resultMsg = "服务返回参数为空";
            }

            // The codes 323, 392 and 451 clear the entry under cacheKey and are replaced by
            // rtnCode_cert_not_exist. All other codes, including failures, pass through unchanged.
            if(result.resultCode == 323 || result.resultCode == 392 || result.resultCode == 451){
                StsCacheUtil.clearCache(context,cacheKey);

                result.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                result.resultMsg = "证书异常，已重置，请重新申请证书";

            }

        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logErrorMessage(context,"JSONException e：" + e.getMessage());

            result.resultCode = StsCodeTable.rtnCode_service;
            result.resultMsg = "服务异常";

        }

        callback.certVerifySignCallBack(result);

    }


    @Override
    public void onError(String msg) {

        // A transport failure is reported as rtnCode_network with the failure message passed in as
        // msg.
        CommonResult result = new CommonResult(StsCodeTable.rtnCode_network,msg);

        callback.certVerifySignCallBack(result);
    }
}
