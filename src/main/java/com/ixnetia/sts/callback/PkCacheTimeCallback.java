/*
 * Handles the response that reports the key cache time and passes a PKCacheResult to
 * OnPKCacheTimeResult. The server's rtnCode, rtnMsg and token are copied into the result. Codes
 * 323, 392 and 451 clear the account's cache and are replaced by rtnCode_cert_not_exist, and a
 * parse failure becomes rtnCode_service. After every parsed or failed body, the account's PK cache
 * dialog hint flag is set to false before the listener is called; onError does not touch that
 * flag.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.models.PKCacheResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询密钥缓存时间接口回调处理类
 */
public final class PkCacheTimeCallback implements ResponseCallback {
    public final Context context;
    public final String account;
    public final OnPKCacheTimeResult listener;

    public PkCacheTimeCallback(Context context, String account, OnPKCacheTimeResult listener) {
        this.context = context;
        this.account = account;
        this.listener = listener;
    }

    @Override
    public void onError(String msg) {
        PKCacheResult pkCacheResult = new PKCacheResult(StsCodeTable.rtnCode_network, msg);
        listener.setPKCacheTimeCallBack(pkCacheResult);
    }

    @Override
    public void onSuccess(String body) {
        PKCacheResult pkCacheResult = new PKCacheResult();

        try {
            JSONObject jsonObject = new JSONObject(body);

            int rtnCode = jsonObject.has("rtnCode") ?
                    jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            String rtnMsg = jsonObject.has("rtnMsg") ?
                    jsonObject.getString("rtnMsg") : "服务返回参数为空";
            // An absent token becomes an empty string; the token is kept in the result even when
            // the code is not success.
            String token = jsonObject.has("token") ?
                    jsonObject.getString("token") : "";

            pkCacheResult.resultCode = rtnCode;
            pkCacheResult.resultMsg = rtnMsg;
            pkCacheResult.token = token;

            // Only these three codes trigger a reset; every other code, success included, reaches
            // the listener with the server's values.
            if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                StsCacheUtil.clearCache(context, account);
                pkCacheResult.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                pkCacheResult.resultMsg = "证书异常，已重置，请重新申请证书";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logError(context, "JSONException e：" + e.getMessage());
            pkCacheResult.resultCode = StsCodeTable.rtnCode_service;
            pkCacheResult.resultMsg = "服务异常";
        }

        // Runs after the try/catch, so the flag is reset whether or not the body parsed, and
        // always before the listener is notified.
        StsCacheUtil.setPKCacheDialogHintFlag(context, account, false);
        listener.setPKCacheTimeCallBack(pkCacheResult);
    }
}
