/*
 * Parses the server reply to a certificate update and, on success, stores the new certificates and
 * the signing private key under cacheKey. The cacheKey is the tag given to
 * CertHttpClient.updateCert. It follows the same flow as PostponeCertCallback, but one more field,
 * the private key, is required and stored. The listener is called once for each onError or
 * onSuccess.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateCertCallback implements ResponseCallback {

    public final Context context;
    public final String cacheKey;
    public final OnUpdateCertResult callback;

    public UpdateCertCallback(Context context, String cacheKey, OnUpdateCertResult result) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.callback = result;
    }

    @Override
    public void onError(String message) {
        callback.updateCertCallBack(new CommonResult(StsCodeTable.rtnCode_network, message));
    }

    @Override
    public void onSuccess(String data) {
        CommonResult result = new CommonResult();
        try {
            JSONObject jsonObject = new JSONObject(data);

            // Missing rtnCode or rtnMsg fall back to rtnCode_error and a fixed message instead of
            // throwing.
            result.resultCode = jsonObject.has("rtnCode") ? jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            result.resultMsg = jsonObject.has("rtnMsg") ? jsonObject.getString("rtnMsg") : "服务返回参数为空";

            if (result.resultCode == StsCodeTable.rtnCode_success) {
                String uniqueId = jsonObject.has("uniqueId") ? jsonObject.getString("uniqueId") : "";
                String encCert = jsonObject.has("encCert") ? jsonObject.getString("encCert") : "";
                String encCertInfo = jsonObject.has("encCertInfo") ? jsonObject.getString("encCertInfo") : "";
                String signCert = jsonObject.has("signCert") ? jsonObject.getString("signCert") : "";
                String signCertInfo = jsonObject.has("signCertInfo") ? jsonObject.getString("signCertInfo") : "";
                // The server field is named signPrivateKey, while the local name is priKey. A
                // missing key becomes an empty string.
                String priKey = jsonObject.has("signPrivateKey") ? jsonObject.getString("signPrivateKey") : "";

                // The log lines cover the first five values; the private key is checked and stored
                // but not logged.
                CertHttpClient.logMessage("uniqueId = " + uniqueId);
                CertHttpClient.logMessage("encCert = " + encCert);
                CertHttpClient.logMessage("encCertInfo = " + encCertInfo);
                CertHttpClient.logMessage("signCert = " + signCert);
                CertHttpClient.logMessage("signCertInfo = " + signCertInfo);

                // Six values must all be non-empty before anything is written. If only
                // signPrivateKey is absent, rtnCode_service_data_empty is reported and the cached
                // certificates and key stay as they were.
                if (CertHttpClient.isAnyEmpty(new String[]{uniqueId, encCert, encCertInfo, signCert, signCertInfo, priKey})) {
                    result.resultCode = StsCodeTable.rtnCode_service_data_empty;
                    result.resultMsg = "服务返回数据为空";
                } else {
                    // The writes cover every certificate value read above, plus the private key
                    // through setSignPrivateKey, all under the same cacheKey.
                    StsCacheUtil.setUniqueId(context, cacheKey, uniqueId);
                    StsCacheUtil.setEncCert(context, cacheKey, encCert);
                    StsCacheUtil.setEncCertInfo(context, cacheKey, encCertInfo);
                    StsCacheUtil.setSignCert(context, cacheKey, signCert);
                    StsCacheUtil.setSignCertInfo(context, cacheKey, signCertInfo);
                    StsCacheUtil.setSignPrivateKey(context, cacheKey, priKey);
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
        callback.updateCertCallBack(result);
    }
}
