/*
 * Handles the reply of a certificate fetch that returns both the signing and the encryption
 * certificate. A complete success writes all four values into the cache under cacheKey. It then
 * builds the result from the fresh certificates plus the info for the requested certType, which is
 * read back from the cache. The three reset codes clear that cache and report cert-not-exist.
 * Transport errors and every other outcome defer to CertHttpClient.getCachedCert with the same
 * context, key, type and listener.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取证书（双证）
 */
public final class GetCertResponseHandler implements ResponseCallback {
    /**
     * Every failure path is handed to CertHttpClient.getCachedCert rather than building a result
     * here; only success and the reset codes build a GetCertResult.
     */
    public final Context context;
    public final String cacheKey;
    /**
     * Selects which info string is returned: 1 picks the signing info and every other value picks
     * the encryption info. Both certificates are returned either way.
     */
    public final int certType;
    public final OnGetCertResult listener;

    /**
     * @param certType 1-签名证书 其他-加密证书
     */
    public GetCertResponseHandler(Context context, String cacheKey,
                                  int certType, OnGetCertResult listener) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.certType = certType;
        this.listener = listener;
    }

    @Override
    public void onError(String response) {
        // The error text is ignored; getCachedCert decides what the listener receives.
        CertHttpClient.getCachedCert(context, cacheKey, certType, listener);
    }

    @Override
    public void onSuccess(String response) {
        int rtnCode;

        try {
            JSONObject jsonObject = new JSONObject(response);
            rtnCode = jsonObject.has("rtnCode") ? jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;

            if (rtnCode == StsCodeTable.rtnCode_success) {
                String signCert = jsonObject.has("signCert") ? jsonObject.getString("signCert") : "";
                String encCert = jsonObject.has("encCert") ? jsonObject.getString("encCert") : "";
                String signCertInfo = jsonObject.has("signCertInfo") ? jsonObject.getString("signCertInfo") : "";
                String encCertInfo = jsonObject.has("encCertInfo") ? jsonObject.getString("encCertInfo") : "";

                // All four strings must be non-empty before anything is written, so a partial
                // reply never replaces part of the cached pair. Such a reply falls back to the
                // cache instead.
                if (CertHttpClient.isAnyEmpty(new String[]{signCert, encCert, signCertInfo, encCertInfo})) {
                    CertHttpClient.getCachedCert(context, cacheKey, certType, listener);
                } else {
                    // These writes must come before the info lookup below, which reads back from
                    // the cache rather than using the local strings.
                    StsCacheUtil.setEncCert(context, cacheKey, encCert);
                    StsCacheUtil.setEncCertInfo(context, cacheKey, encCertInfo);
                    StsCacheUtil.setSignCert(context, cacheKey, signCert);
                    StsCacheUtil.setSignCertInfo(context, cacheKey, signCertInfo);

                    GetCertResult result = new GetCertResult();
                    result.resultCode = StsCodeTable.rtnCode_success;
                    result.resultMsg = "成功";
                    result.enCert = encCert;
                    result.signCert = signCert;

                    // Example: certType 2 with a complete reply returns encCertInfo as
                    // stsCertInfo, with both enCert and signCert filled.
                    if (certType == 1) {
                        result.stsCertInfo = StsCacheUtil.getSignCertInfo(context, cacheKey);
                    } else {
                        result.stsCertInfo = StsCacheUtil.getEncCertInfo(context, cacheKey);
                    }

                    listener.getCertCallBack(result);
                }
            } else {
                // 只有是323、392、451才能清除缓存，然后重新申请证书；否则不动缓存
                if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                    // Only these three codes clear the cache and report 10502. Every other code
                    // except 1, including 10203 for a missing rtnCode, goes to getCachedCert.
                    StsCacheUtil.clearCache(context, cacheKey);

                    // This result carries no certificates or info; only the code and message are
                    // set.
                    GetCertResult result = new GetCertResult();
                    result.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                    result.resultMsg = "证书异常，已重置，请重新申请证书";
                    listener.getCertCallBack(result);
                } else {
                    CertHttpClient.getCachedCert(context, cacheKey, certType, listener);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logError(context, "JSONException e：" + e.getMessage());
            // A parse failure also goes to getCachedCert, not to a 10201 result.
            CertHttpClient.getCachedCert(context, cacheKey, certType, listener);
        }
    }
}
