/*
 * Turns the reply of a certificate login request into a CertLoginResult and calls the
 * OnCertLoginResult listener once on each path. A transport error becomes a network-code result
 * that carries the raw text. A parsed reply keeps the service's code and message, except in two
 * cases: a success with no signing data becomes the data-empty code, and the three reset codes
 * also clear the cache under cacheKey. Unparsable JSON is logged and reported with the
 * service-error code.
 */
package com.ixnetia.sts.callback;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnCertLoginResult;
import com.ixnetia.sts.models.CertLoginResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class CertLoginResponseHandler implements ResponseCallback {
    public final Context context;
    public final String cacheKey;
    public final OnCertLoginResult listener;

    public CertLoginResponseHandler(Context context, String cacheKey, OnCertLoginResult listener) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.listener = listener;
    }

    @Override
    public void onError(String response) {
        CertLoginResult result = new CertLoginResult();
        result.resultCode = StsCodeTable.rtnCode_network;
        result.resultMsg = response;

        listener.certLoginCallBack(result);
    }

    @Override
    public void onSuccess(String response) {
        CertLoginResult result = new CertLoginResult();

        try {
            JSONObject jsonObject = new JSONObject(response);

            // Absent fields fall back to defaults instead of throwing. A non-numeric rtnCode still
            // throws and ends in the catch below.
            result.resultCode = jsonObject.has("rtnCode") ? jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            result.resultMsg = jsonObject.has("rtnMsg") ? jsonObject.getString("rtnMsg") : "服务返回参数为空";
            result.signData = jsonObject.has("signData") ? jsonObject.getString("signData") : "";
            result.signCert = jsonObject.has("signCert") ? jsonObject.getString("signCert") : "";
            result.token = jsonObject.has("token2") ? jsonObject.getString("token2") : "";

            // A success counts as empty only when both signData and signCert are empty. Either one
            // alone is enough for the reply to pass through unchanged.
            if (result.resultCode == StsCodeTable.rtnCode_success
                    && TextUtils.isEmpty(result.signData)
                    && TextUtils.isEmpty(result.signCert)) {
                result.resultCode = StsCodeTable.rtnCode_service_data_empty;
                result.resultMsg = "服务返回数据为空";
            } else {
                // 只有是323、392、451才能清除缓存，然后重新申请证书；否则不动缓存
                if (result.resultCode == 323 || result.resultCode == 392 || result.resultCode == 451) {
                    // The cache is cleared before the listener runs, so a caller that reacts to
                    // cert-not-exist already finds the entry for cacheKey gone.
                    StsCacheUtil.clearCache(context, cacheKey);
                    result.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                    result.resultMsg = "证书异常，已重置，请重新申请证书";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logError(context, "JSONException e：" + e.getMessage());
            result.resultCode = StsCodeTable.rtnCode_service;
            result.resultMsg = "服务异常";
        }

        listener.certLoginCallBack(result);
    }
}
