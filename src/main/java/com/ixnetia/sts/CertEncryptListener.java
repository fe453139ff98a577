/*
 * Builds and sends a certificate encrypt request once the certificate check reports its result. On
 * 10503 it fills a parameter map from the stored credentials, the cached unique id for useId, the
 * device identification, a random nonce and the current time in milliseconds. It then hands the
 * map to CertHttpClient.certEncrypt with the encrypt callback. Any other result is rewrapped as a
 * CertEncryptResult with the same code and message.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnCertEncryptResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.CertEncryptResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

public class CertEncryptListener implements OnCheckCertListener {
    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final Context context;
    public final String data;
    public final String dataType;
    public final OnCertEncryptResult encryptCallback;
    public final STShield shield;

    public CertEncryptListener(STShield shield, String appKey, String secretKey, Context context, String useId,
                               String data, String dataType, OnCertEncryptResult encryptCallback){
        this.shield = shield;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.context = context;
        this.useId = useId;
        this.data = data;
        this.dataType = dataType;
        this.encryptCallback = encryptCallback;
    }

    @Override
    public void onCheckCertResult(CommonResult commonResult){
        int resultCode = commonResult.resultCode;
        // 10503: certificate check passed
        if (resultCode == StsCodeTable.rtnCode_cert_exist){
            HashMap<String,String> params = new HashMap<>();
            params.put("app_key",appKey);
            params.put("secret_key",secretKey);
            // unique_id is read from the cache without a presence check. Only CertGetListener
            // checks that the cache is complete and clears it.
            params.put("unique_id", StsCacheUtil.getUniqueId(context, useId));
            params.put("enc_public_key", "");
            // Line breaks are removed so the data is sent as one line. A null data throws
            // here.
            params.put("data",data.replace("\n","").replace("\r",""));
            params.put("data_type",dataType);
            params.put("phone_info",StsBaseUtil.getDeviceIdentification(context));
            // nonce and time are created when the check result arrives, not at construction, so
            // each request has its own values.
            params.put("nonce",StsBaseUtil.getRandomNumber());
            params.put("time",String.valueOf(System.currentTimeMillis()));
            CertHttpClient.certEncrypt(context,useId,params,encryptCallback);
        }else {
            // The encrypt request is never sent on this branch, so the caller only sees the
            // check's code and message.
            encryptCallback.certEncryptCallBack(new CertEncryptResult(resultCode,commonResult.resultMsg));
        }
    }
}
