/*
 * Maps the reply of a seal request to a CertSealResult for the OnCertSealResult listener, which is
 * called once on every path. Transport errors go out with the network code and the raw text. A
 * parsed reply keeps the service's code and message, with two exceptions: a success with no tokens
 * value becomes the data-empty code, and the three reset codes clear the cache for cacheKey and
 * become cert-not-exist.
 */
package com.ixnetia.sts.callback;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnCertSealResult;
import com.ixnetia.sts.models.CertSealResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class CertSealResponseHandler implements ResponseCallback {
    public final Context context;
    public final String cacheKey;
    public final OnCertSealResult listener;

    public CertSealResponseHandler(Context context, String cacheKey, OnCertSealResult listener) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.listener = listener;
    }

    @Override
    public void onError(String response) {
        CertSealResult result = new CertSealResult(StsCodeTable.rtnCode_network, response);

        listener.certSealCallBack(result);
    }

    @Override
    public void onSuccess(String response) {
        CertSealResult result = new CertSealResult();

        try {
            JSONObject jsonObject = new JSONObject(response);

            result.resultCode = jsonObject.has("rtnCode") ? jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            result.resultMsg = jsonObject.has("rtnMsg") ? jsonObject.getString("rtnMsg") : "服务返回参数为空";
            // The token is read from the key tokens. When that key is missing the token is empty,
            // which turns a success into the data-empty result below.
            result.token = jsonObject.has("tokens") ? jsonObject.getString("tokens") : "";

            if (result.resultCode == StsCodeTable.rtnCode_success
                    && TextUtils.isEmpty(result.token)) {
                result.resultCode = StsCodeTable.rtnCode_service_data_empty;
                result.resultMsg = "服务返回数据为空";
            } else {
                // 只有是323、392、451才能清除缓存，然后重新申请证书；否则不动缓存
                if (result.resultCode == 323 || result.resultCode == 392 || result.resultCode == 451) {
                    StsCacheUtil.clearCache(context, cacheKey);
                    result.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                    result.resultMsg = "证书异常，已重置，请重新申请证书";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logError(context, "JSONException e：" + e.getMessage());
            // Any JSON failure, including a non-numeric rtnCode, overwrites whatever fields were
            // already set with the service-error code.
            result.resultCode = StsCodeTable.rtnCode_service;
            result.resultMsg = "服务异常";
        }

        listener.certSealCallBack(result);
    }
}
