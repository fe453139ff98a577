/*
 * Sends a certificate postpone request after the certificate check. On 10503 the map holds the
 * credentials, the cached unique id for useId, the device identification, a nonce, ci set to "a"
 * and the current time, and goes to CertHttpClient.postponeCert with the postpone callback. Any
 * other result is passed to that callback as the same CommonResult object, not rewrapped.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnPostponeCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

public class CertPostponeListener implements OnCheckCertListener {

    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final Context context;
    public final OnPostponeCertResult postponeCallback;
    public final STShield shield;

    public CertPostponeListener(STShield shield, String appKey, String secretKey, Context context,
                                String useId,  OnPostponeCertResult postponeCallback){
        this.shield = shield;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.context = context;
        this.useId = useId;
        this.postponeCallback = postponeCallback;
    }

    @Override
    public void onCheckCertResult(CommonResult commonResult){
        // 10503: certificate check passed
        if (commonResult.resultCode == StsCodeTable.rtnCode_cert_exist){
            HashMap<String,String> params = new HashMap<>();
            params.put("app_key",appKey);
            params.put("secret_key",secretKey);
            // unique_id is taken from the cache as it is; nothing here checks that it exists
            // before sending.
            params.put("unique_id", StsCacheUtil.getUniqueId(context, useId));
            params.put("phone_info",StsBaseUtil.getDeviceIdentification(context));
            params.put("nonce",StsBaseUtil.getRandomNumber());
            params.put("ci","a");
            params.put("time",String.valueOf(System.currentTimeMillis()));
            CertHttpClient.postponeCert(context,useId,params,postponeCallback);
        }else {
            // The callback takes a CommonResult, so the check's result object is forwarded
            // directly.
            postponeCallback.postponeCertCallBack(commonResult);
        }
    }
}
