/*
 * Turns the certificate-application response into cache writes and a NetworkCallback outcome.
 * onError forwards a transport failure as rtnCode_network. onSuccess parses the JSON body. When
 * rtnCode equals rtnCode_success, it reads the unique id plus the encryption and signing
 * certificate, certificate info and private key, stores all seven per account through
 * StsCacheUtil, and then reports success. A non-success rtnCode is passed on unchanged, and a body
 * that fails to parse becomes rtnCode_service. Every branch ends by calling networkCallback once.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证书申请网络请求回调处理类
 */
public final class CertRequestCallback implements ResponseCallback {

    /**
     * 上下文
     */
    public final Context context;

    /**
     * 账号信息
     */
    public final String account;

    /**
     * 网络请求接口回调
     */
    public final NetworkCallback networkCallback;

    /**
     * account is passed to every StsCacheUtil write, so the cached values belong to that account.
     */
    public CertRequestCallback(Context context, String account, NetworkCallback networkCallback) {
        this.context = context;
        this.account = account;
        this.networkCallback = networkCallback;
    }

    @Override
    public void onError(String msg) {
        // A transport error never touches the cache; the message from the HTTP layer goes straight
        // to the caller with rtnCode_network.
        networkCallback.onNetworkFailure(StsCodeTable.rtnCode_network, msg);
    }

    @Override
    public void onSuccess(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);

            // Missing fields get defaults instead of throwing: no rtnCode means rtnCode_error,
            // which is then compared against rtnCode_success like any server code, and no rtnMsg
            // gives a fixed empty-parameter message. A rtnCode that is present but not an integer
            // makes getInt throw JSONException.
            int rtnCode = jsonObject.has("rtnCode") ?
                    jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            String rtnMsg = jsonObject.has("rtnMsg") ?
                    jsonObject.getString("rtnMsg") : "服务返回参数为空";

            if (rtnCode == StsCodeTable.rtnCode_success) {
                // Each credential defaults to an empty string when its key is absent, so a partial
                // response reaches the emptiness check below rather than failing the parse.
                String uniqueId = jsonObject.has("uniqueId") ?
                        jsonObject.getString("uniqueId") : "";
                String encCert = jsonObject.has("encCert") ?
                        jsonObject.getString("encCert") : "";
                String encCertInfo = jsonObject.has("encCertInfo") ?
                        jsonObject.getString("encCertInfo") : "";
                String encPrivateKey = jsonObject.has("encPrivateKey") ?
                        jsonObject.getString("encPrivateKey") : "";
                String signCert = jsonObject.has("signCert") ?
                        jsonObject.getString("signCert") : "";
                String signCertInfo = jsonObject.has("signCertInfo") ?
                        jsonObject.getString("signCertInfo") : "";
                String signPrivateKey = jsonObject.has("signPrivateKey") ?
                        jsonObject.getString("signPrivateKey") : "";

                // Only the identifier and the four certificate fields are passed to logMessage;
                // the two private keys go only to the cache.
                CertHttpClient.logMessage("uniqueId = " + uniqueId);
                CertHttpClient.logMessage("encCert = " + encCert);
                CertHttpClient.logMessage("encCertInfo = " + encCertInfo);
                CertHttpClient.logMessage("signCert = " + signCert);
                CertHttpClient.logMessage("signCertInfo = " + signCertInfo);

                // Caching is all-or-nothing: the seven values are written only when isAnyEmpty
                // reports none missing; otherwise 10204 is reported and the cache is left as it
                // was.
                boolean isContainsEmpty = CertHttpClient.isAnyEmpty(new String[]{
                        uniqueId, encCert, encCertInfo, encPrivateKey, signCert, signCertInfo, signPrivateKey});

                if (!isContainsEmpty) {
                    StsCacheUtil.setUniqueId(context, account, uniqueId);
                    StsCacheUtil.setEncCert(context, account, encCert);
                    StsCacheUtil.setEncCertInfo(context, account, encCertInfo);
                    StsCacheUtil.setEncPrivateKey(context, account, encPrivateKey);
                    StsCacheUtil.setSignCert(context, account, signCert);
                    StsCacheUtil.setSignCertInfo(context, account, signCertInfo);
                    StsCacheUtil.setSignPrivateKey(context, account, signPrivateKey);

                    // Success is reported after all seven cache writes have been issued.
                    networkCallback.onNetworkSuccess(rtnCode, rtnMsg);
                } else {
                    networkCallback.onNetworkFailure(StsCodeTable.rtnCode_service_data_empty, "服务返回数据为空");
                }
            } else {
                // Any server code other than rtnCode_success is forwarded as-is with the server's
                // message, and nothing is cached.
                networkCallback.onNetworkFailure(rtnCode, rtnMsg);
            }
        } catch (JSONException e) {
            // A malformed body or a non-integer rtnCode ends here: the error is logged through
            // CertHttpClient and the caller sees rtnCode_service with a generic service-error
            // message.
            e.printStackTrace();
            CertHttpClient.logError(context, "JSONException e：" + e.getMessage());
            networkCallback.onNetworkFailure(StsCodeTable.rtnCode_service, "服务异常");
        }
    }
}
