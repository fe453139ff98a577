/*
 * Processes the reply of a certificate issuance request and reports only a code and message to
 * NetworkCallback, once per call. On success it requires all seven fields, from uniqueId through
 * both private keys, to be non-empty. It then writes them all to the cache under cacheKey before
 * signalling success. A missing field, a non-success code, a parse failure or a transport error
 * goes to onNetworkFailure and leaves the cache untouched. Unlike the other handlers here, no
 * reset code clears the cache.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores a newly issued signing and encryption pair, with private keys, in the cache keyed by the
 * caller's cacheKey.
 */
public final class NetworkResponseHandler implements ResponseCallback {
    public final Context context;
    public final String cacheKey;
    public final NetworkCallback listener;

    public NetworkResponseHandler(Context context, String cacheKey, NetworkCallback listener) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.listener = listener;
    }

    @Override
    public void onError(String response) {
        listener.onNetworkFailure(StsCodeTable.rtnCode_network, response);
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing rtnCode becomes the generic error code, so the reply takes the failure
            // branch with the service message or its default.
            int rtnCode = jsonObject.has("rtnCode") ? jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            String resultMsg = jsonObject.has("rtnMsg") ? jsonObject.getString("rtnMsg") : "服务返回参数为空";

            if (rtnCode == StsCodeTable.rtnCode_success) {
                // The service's uniqueId is stored as a value; the caller's cacheKey stays the
                // cache key for every write below.
                String serverUniqueId = jsonObject.has("uniqueId") ? jsonObject.getString("uniqueId") : "";
                String encCert = jsonObject.has("encCert") ? jsonObject.getString("encCert") : "";
                String encCertInfo = jsonObject.has("encCertInfo") ? jsonObject.getString("encCertInfo") : "";
                String encPrivateKey = jsonObject.has("encPrivateKey") ? jsonObject.getString("encPrivateKey") : "";
                String signCert = jsonObject.has("signCert") ? jsonObject.getString("signCert") : "";
                String signCertInfo = jsonObject.has("signCertInfo") ? jsonObject.getString("signCertInfo") : "";
                String signPrivateKey = jsonObject.has("signPrivateKey") ? jsonObject.getString("signPrivateKey") : "";

                // The private keys are left out of these log lines; only the identifier, the
                // certificates and their info are logged.
                CertHttpClient.logMessage("uniqueId = " + serverUniqueId);
                CertHttpClient.logMessage("encCert = " + encCert);
                CertHttpClient.logMessage("encCertInfo = " + encCertInfo);
                CertHttpClient.logMessage("signCert = " + signCert);
                CertHttpClient.logMessage("signCertInfo = " + signCertInfo);

                // Checking before any write keeps the cache all-or-nothing. If one field is empty,
                // for example signPrivateKey, none of the seven values is written.
                if (CertHttpClient.isAnyEmpty(new String[]{serverUniqueId, encCert, encCertInfo, encPrivateKey,
                        signCert, signCertInfo, signPrivateKey})) {

                    listener.onNetworkFailure(StsCodeTable.rtnCode_service_data_empty, "服务返回数据为空");
                } else {
                    StsCacheUtil.setUniqueId(context, cacheKey, serverUniqueId);
                    StsCacheUtil.setEncCert(context, cacheKey, encCert);
                    StsCacheUtil.setEncCertInfo(context, cacheKey, encCertInfo);
                    StsCacheUtil.setEncPrivateKey(context, cacheKey, encPrivateKey);
                    StsCacheUtil.setSignCert(context, cacheKey, signCert);
                    StsCacheUtil.setSignCertInfo(context, cacheKey, signCertInfo);
                    StsCacheUtil.setSignPrivateKey(context, cacheKey, signPrivateKey);

                    // Success is signalled only after all seven writes, so a listener can read the
                    // new pair from the cache right away.
                    listener.onNetworkSuccess(rtnCode, resultMsg);
                }
            } else {
                // Service codes, including the three reset codes, are passed through unchanged
                // here.
                listener.onNetworkFailure(rtnCode, resultMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logError(context, "JSONException e：" + e.getMessage());
            listener.onNetworkFailure(StsCodeTable.rtnCode_service, "服务异常");
        }
    }
}
