/*
 * Verifies signed data against the server once a certificate check has passed. When the check
 * reports cert_exist, the method builds a request map and sends it through
 * CertHttpClient.certVerifySign with verifyResult. The map holds the keys, the cached unique_id
 * for useId, the data and signature, device identification, a nonce and a timestamp. Any other
 * check result is returned to verifyResult unchanged.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnCertVerifySignResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

public class CertVerifySignCheckListener implements OnCheckCertListener {

    public final STShield shield;
    public final String appKey;
    public final String secretKey;
    public final Context context;
    public final String useId;
    public final String data;
    public final String dataType;
    public final String signData;
    public final OnCertVerifySignResult verifyResult;

    public CertVerifySignCheckListener(STShield shield, String appKey, String secretKey, Context context, String useId, String data, String dataType, String signData, OnCertVerifySignResult verifyResult) {
        this.shield = shield;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.context = context;
        this.useId = useId;
        this.data = data;
        this.dataType = dataType;
        this.signData = signData;
        this.verifyResult = verifyResult;
    }

    @Override
    public void onCheckCertResult(CommonResult checkCertResult) {
        if (checkCertResult.resultCode == StsCodeTable.rtnCode_cert_exist) {
            HashMap<String, String> params = new HashMap<>();
            params.put("app_key", appKey);
            params.put("secret_key", secretKey);
            params.put("unique_id", StsCacheUtil.getUniqueId(context, useId));
            params.put("sign_public_key", "");
            // Line breaks are stripped before sending, so data "ab\r\ncd" goes out as "abcd".
            // signData is sent exactly as given.
            params.put("data", data.replace("\n", "").replace("\r", ""));
            params.put("data_type", dataType);
            params.put("sign_data", signData);

            params.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
            params.put("nonce", StsBaseUtil.getRandomNumber());
            // nonce and time are produced fresh for each request, with time in milliseconds since
            // the epoch.
            params.put("time", String.valueOf(System.currentTimeMillis()));
            CertHttpClient.certVerifySign(context, useId, params, verifyResult);
        } else {
            // No request is made here, so the caller sees the check's own code and message.
            verifyResult.certVerifySignCallBack(checkCertResult);
        }
    }
}
