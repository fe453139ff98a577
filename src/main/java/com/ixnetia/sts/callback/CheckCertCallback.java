/*
 * Interprets the certificate-check response and delivers one CommonResult to an
 * OnCheckCertListener. onSuccess starts the result from the server's rtnCode and rtnMsg, then
 * rewrites it. A success code refreshes the four cached certificate strings when all are present
 * and is reported as 10503. Codes 323, 392 and 451 clear the account's cache and become
 * rtnCode_cert_not_exist. Other codes pass through unchanged, a parse failure becomes
 * rtnCode_service, and onError reports rtnCode_network.
 */
package com.ixnetia.sts.callback;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证书检查网络请求回调处理类
 */
public final class CheckCertCallback implements ResponseCallback {
    /**
     * context and account select the StsCacheUtil storage that onSuccess updates or clears.
     */
    public final Context context;
    public final String account;
    public final OnCheckCertListener listener;

    public CheckCertCallback(Context context, String account, OnCheckCertListener listener) {
        this.context = context;
        this.account = account;
        this.listener = listener;
    }

    @Override
    public void onError(String msg) {
        listener.onCheckCertResult(new CommonResult(StsCodeTable.rtnCode_network, msg));
    }

    @Override
    public void onSuccess(String body) {
        // Created before the try so the catch can fill it and the single listener call after the
        // block always has an object to deliver.
        CommonResult commonResult = new CommonResult();

        try {
            JSONObject jsonObject = new JSONObject(body);

            int rtnCode = jsonObject.has("rtnCode") ?
                    jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            String rtnMsg = jsonObject.has("rtnMsg") ?
                    jsonObject.getString("rtnMsg") : "服务返回参数为空";

            // The server values are the default outcome; the branches below overwrite them only
            // for the success code and the three listed codes.
            commonResult.resultCode = rtnCode;
            commonResult.resultMsg = rtnMsg;

            // Read for every response but used only in the success branch; absent keys become
            // empty strings.
            String signCert = jsonObject.has("signCert") ?
                    jsonObject.getString("signCert") : "";
            String signCertInfo = jsonObject.has("signCertInfo") ?
                    jsonObject.getString("signCertInfo") : "";
            String encCert = jsonObject.has("encCert") ?
                    jsonObject.getString("encCert") : "";
            String encCertInfo = jsonObject.has("encCertInfo") ?
                    jsonObject.getString("encCertInfo") : "";

            if (rtnCode == StsCodeTable.rtnCode_success) {
                // The cache is updated only when all four strings are non-empty; if any is
                // missing, the previously cached certificates stay as they were.
                if (!TextUtils.isEmpty(signCert)
                        && !TextUtils.isEmpty(signCertInfo)
                        && !TextUtils.isEmpty(encCert)
                        && !TextUtils.isEmpty(encCertInfo)) {
                    StsCacheUtil.setEncCert(context, account, encCert);
                    StsCacheUtil.setEncCertInfo(context, account, encCertInfo);
                    StsCacheUtil.setSignCert(context, account, signCert);
                    StsCacheUtil.setSignCertInfo(context, account, signCertInfo);
                }

                // The caller receives 10503 instead of rtnCode_success, whether or not the cache
                // was refreshed above.
                commonResult.resultCode = 10503;
                commonResult.resultMsg = "证书已存在";
            } else if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                // 清理已缓存的证书
                StsCacheUtil.clearCache(context, account);
                // For these three codes the server's own code and message are discarded in favour
                // of rtnCode_cert_not_exist and a fixed message.
                commonResult.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                commonResult.resultMsg = "证书不存在或已损坏";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logError(context, "JSONException e：" + e.getMessage());
            // A parse failure overrides any code already copied in, so the listener sees
            // rtnCode_service.
            commonResult.resultCode = StsCodeTable.rtnCode_service;
            commonResult.resultMsg = "服务异常";
        }

        // Reached on every onSuccess path, so the listener gets one result per response.
        listener.onCheckCertResult(commonResult);
    }
}
