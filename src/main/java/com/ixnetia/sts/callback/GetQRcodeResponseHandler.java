/*
 * Turns the reply of a QR code request into a GetQRcodeResult and calls the OnGetQRcodeResult
 * listener once on each path. Transport errors carry the network code and the raw text. JSON
 * failures are logged and carry the service-error code.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnGetQRcodeResult;
import com.ixnetia.sts.models.GetQRcodeResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetQRcodeResponseHandler implements ResponseCallback {
    public final Context context;
    public final String cacheKey;
    public final OnGetQRcodeResult listener;

    public GetQRcodeResponseHandler(Context context, String cacheKey, OnGetQRcodeResult listener) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.listener = listener;
    }

    @Override
    public void onError(String response) {
        GetQRcodeResult result = new GetQRcodeResult();
        result.resultCode = StsCodeTable.rtnCode_network;
        result.resultMsg = response;

        listener.getQRcodeCallBack(result);
    }

    @Override
    public void onSuccess(String response) {
        GetQRcodeResult result = new GetQRcodeResult();

        try {
            JSONObject jsonObject = new JSONObject(response);

            result.resultCode = jsonObject.has("rtnCode") ? jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            result.resultMsg = jsonObject.has("rtnMsg") ? jsonObject.getString("rtnMsg") : "服务返回参数为空";

            if (result.resultCode == StsCodeTable.rtnCode_success) {
                // Only a success reads data. Unlike the login and seal handlers, an empty or
                // missing data value is not turned into an error, so callers can receive a success
                // with an empty qrCode.
                result.qrCode = jsonObject.has("data") ? jsonObject.getString("data") : "";
            } else {
                // 只有是323、392、451才能清除缓存，然后重新申请证书；否则不动缓存
                if (result.resultCode == 323 || result.resultCode == 392 || result.resultCode == 451) {
                    // The three reset codes discard the cache for cacheKey and rewrite the result
                    // as cert-not-exist. Any other failure code passes to the listener with the
                    // service's own message.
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

        listener.getQRcodeCallBack(result);
    }
}
