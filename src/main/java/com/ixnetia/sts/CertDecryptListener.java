/*
 * Carries a certificate decrypt request on from the certificate check result to the preprocess
 * step. On 10503 it calls the shield's preprocess with the stored activity, useId, credentials and
 * pn, and passes itself inside a CertDecryptPreprocessListener so that step can read the request
 * later. Any other code goes to the decrypt callback as a CertDecryptResult with the same code and
 * message.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.listener.OnCertDecryptResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.CertDecryptResult;
import com.ixnetia.sts.models.CommonResult;

public class CertDecryptListener implements OnCheckCertListener {

    /**
     * The fields are public and final so the preprocess listener can read this request's state
     * through its parent field after the check returns.
     */
    public final Activity activity;
    public final String secretKey;
    public final String useId;
    public final String appKey;
    public final String pn;
    public final String dataType;
    public final String data;
    public final OnCertDecryptResult decryptCallback;
    public final STShield shield;

    public CertDecryptListener(STShield shield, Activity activity , String useId, String appKey,
                               String secretKey, String pn, String data, String dataType,
                               OnCertDecryptResult decryptCallback){
        this.shield = shield;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.pn = pn;
        this.data = data;
        this.dataType = dataType;
        this.decryptCallback = decryptCallback;
    }

    @Override
    public void onCheckCertResult(CommonResult commonResult){
        // 10503: certificate check passed
        if (commonResult.resultCode == StsCodeTable.rtnCode_cert_exist){
            // pn is only given to preprocess; the later decrypt call does not receive it.
            shield.preprocess(activity,useId,appKey,secretKey,pn,
                              new CertDecryptPreprocessListener(this));
        }else {
            // A failed check ends the flow here, so preprocess is never called.
            decryptCallback.certDecryptCallBack(new CertDecryptResult(commonResult.resultCode, commonResult.resultMsg));
        }
    }
}
