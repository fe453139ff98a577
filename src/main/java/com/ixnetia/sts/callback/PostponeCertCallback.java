/*
 * Parses the server reply to a certificate postponement and, on success, stores the new
 * certificates under cacheKey. The cacheKey is the tag given to CertHttpClient.postponeCert. The
 * listener is called once for each onError or onSuccess, with network failures mapped to
 * rtnCode_network.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnPostponeCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostponeCertCallback implements ResponseCallback {

    public final Context context;
    public final String cacheKey;
    public final OnPostponeCertResult callback;

    public PostponeCertCallback(Context context, String cacheKey, OnPostponeCertResult result) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.callback = result;
    }

    @Override
    public void onError(String message) {
        callback.postponeCertCallBack(new CommonResult(StsCodeTable.rtnCode_network, message));
    }

    @Override
    public void onSuccess(String data) {
        CommonResult result = new CommonResult();
        try {
            JSONObject jsonObject = new JSONObject(data);

            // A missing rtnCode becomes rtnCode_error and a missing rtnMsg becomes a fixed
            // message, so neither case throws.
            result.resultCode = jsonObject.has("rtnCode") ? jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            result.resultMsg = jsonObject.has("rtnMsg") ? jsonObject.getString("rtnMsg") : "服务返回参数为空";

            if (result.resultCode == StsCodeTable.rtnCode_success) {
                // Each missing field becomes an empty string, which the check below counts as
                // empty.
                String uniqueId = jsonObject.has("uniqueId") ? jsonObject.getString("uniqueId") : "";
                String encCert = jsonObject.has("encCert") ? jsonObject.getString("encCert") : "";
                String encCertInfo = jsonObject.has("encCertInfo") ? jsonObject.getString("encCertInfo") : "";
                String signCert = jsonObject.has("signCert") ? jsonObject.getString("signCert") : "";
                String signCertInfo = jsonObject.has("signCertInfo") ? jsonObject.getString("signCertInfo") : "";

                CertHttpClient.logMessage("uniqueId = " + uniqueId);
                CertHttpClient.logMessage("encCert = " + encCert);
                CertHttpClient.logMessage("encCertInfo = " + encCertInfo);
                CertHttpClient.logMessage("signCert = " + signCert);
                CertHttpClient.logMessage("signCertInfo = " + signCertInfo);

                // All five values are checked before any is written, so the cache is never left
                // half updated. For example, a reply without encCertInfo reads it as "", the check
                // returns true, rtnCode_service_data_empty is reported, and the previous cached
                // values stay.
                if (CertHttpClient.isAnyEmpty(new String[]{uniqueId, encCert, encCertInfo, signCert, signCertInfo})) {
                    result.resultCode = StsCodeTable.rtnCode_service_data_empty;
                    result.resultMsg = "服务返回数据为空";
                } else {
                    // The five writes share cacheKey, so getCachedCert with the same tag reads
                    // these values back.
                    StsCacheUtil.setUniqueId(context, cacheKey, uniqueId);
                    StsCacheUtil.setEncCert(context, cacheKey, encCert);
                    StsCacheUtil.setEncCertInfo(context, cacheKey, encCertInfo);
                    StsCacheUtil.setSignCert(context, cacheKey, signCert);
                    StsCacheUtil.setSignCertInfo(context, cacheKey, signCertInfo);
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
        callback.postponeCertCallBack(result);
    }
}
