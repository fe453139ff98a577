/*
 * Turns the server's reply to an encrypt request into a CertEncryptResult and passes it to
 * OnCertEncryptResult once, on every path. A success that carries no ciphertext is downgraded to
 * rtnCode_service_data_empty. Three specific server codes clear the cached certificate entry and
 * are reported as rtnCode_cert_not_exist.
 */
package com.ixnetia.sts.callback;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnCertEncryptResult;
import com.ixnetia.sts.models.CertEncryptResult;
import com.ixnetia.sts.util.StsCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务参数回调
 */
public final class CertEncryptCallback implements ResponseCallback {

    /**
     * context and cacheKey are used only for error logging and for clearing the cache under
     * cacheKey.
     */
    public final Context context;
    public final OnCertEncryptResult callback;
    public final String cacheKey;

    public CertEncryptCallback(Context context, String cacheKey, OnCertEncryptResult callback) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String json) {

        CertEncryptResult result = new CertEncryptResult();

        try {
            JSONObject jsonObject = new JSONObject(json);

            if(jsonObject.has("rtnCode")) {
                // If rtnCode cannot be read as an integer, getInt throws JSONException, and the
                // result becomes rtnCode_service.
                result.resultCode = jsonObject.getInt("rtnCode");
            }else{
                result.resultCode = StsCodeTable.rtnCode_error;
            }

            if(jsonObject.has("rtnMsg")) {
                result.resultMsg = jsonObject.getString("rtnMsg");
            }else{
                result.resultMsg = "服务返回参数为空";
            }

            if (jsonObject.has("encData")){
                result.encryptData = jsonObject.getString("encData");
            }else{
                // A missing encData is stored as an empty string, not null. The check below then
                // treats a missing value and a blank one alike.
                result.encryptData = "";
            }

            // This check runs first. A success code with an empty encData is reported as
            // rtnCode_service_data_empty, and the cache is left untouched.
            if(result.resultCode == StsCodeTable.rtnCode_success && TextUtils.isEmpty(result.encryptData)){

                result.resultCode = StsCodeTable.rtnCode_service_data_empty;

                result.resultMsg = "服务返回数据为空";

            }else if(result.resultCode == 323 || result.resultCode == 392 || result.resultCode == 451){
                // The codes 323, 392 and 451 clear the entry under cacheKey, and the caller
                // receives rtnCode_cert_not_exist with a message telling the user to apply for a
                // certificate again.
                StsCacheUtil.clearCache(context,cacheKey);

                result.resultCode = StsCodeTable.rtnCode_cert_not_exist;
                result.resultMsg = "证书异常，已重置，请重新申请证书";

            }

        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logErrorMessage(context,"JSONException e：" + e.getMessage());

            // Unparseable JSON is reported as a service error, not a network error.
            result.resultCode = StsCodeTable.rtnCode_service;
            result.resultMsg = "服务异常";

        }

        callback.certEncryptCallBack(result);

    }


    @Override
    public void onError(String msg) {

        // encryptData is set to an empty string here as well, so the network-failure path matches
        // the parse path when no data is present.
        CertEncryptResult result = new CertEncryptResult(StsCodeTable.rtnCode_network,msg,"");

        callback.certEncryptCallBack(result);
    }
}
