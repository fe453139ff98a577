/*
 * Reports the outcome of a scan sign request to OnScanSignResult as a CommonResult, with one
 * listener call on every path. Only rtnCode and rtnMsg are read from a parsed reply. A transport
 * error yields the network code with the raw text, and unparsable JSON is logged and yields the
 * service-error code.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnScanSignResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScanSignResponseHandler implements ResponseCallback {
    public final Context context;
    public final String cacheKey;
    public final OnScanSignResult listener;

    public ScanSignResponseHandler(Context context, String cacheKey, OnScanSignResult listener) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.listener = listener;
    }

    @Override
    public void onError(String response) {
        CommonResult result = new CommonResult();
        result.resultCode = StsCodeTable.rtnCode_network;
        result.resultMsg = response;

        listener.scanSignCallBack(result);
    }

    @Override
    public void onSuccess(String response) {
        CommonResult result = new CommonResult();

        try {
            JSONObject jsonObject = new JSONObject(response);

            // A missing rtnCode becomes the generic error code and is passed on as such.
            result.resultCode = jsonObject.has("rtnCode") ? jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            result.resultMsg = jsonObject.has("rtnMsg") ? jsonObject.getString("rtnMsg") : "服务返回参数为空";

            // 只有是323、392、451才能清除缓存，然后重新申请证书；否则不动缓存
            if (result.resultCode == 323 || result.resultCode == 392 || result.resultCode == 451) {
                // Codes 323, 392 and 451 wipe the cache stored under cacheKey before the listener
                // runs and are reported as cert-not-exist. All other codes reach the listener
                // unchanged.
                StsCacheUtil.clearCache(context, cacheKey);
                result.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                result.resultMsg = "证书异常，已重置，请重新申请证书";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logError(context, "JSONException e：" + e.getMessage());
            result.resultCode = StsCodeTable.rtnCode_service;
            result.resultMsg = "服务异常";
        }

        listener.scanSignCallBack(result);
    }
}
