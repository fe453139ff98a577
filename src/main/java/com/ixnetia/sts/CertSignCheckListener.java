/*
 * Second step of certificate signing. It receives the certificate check result and starts
 * shield.preprocess only when a certificate exists. It passes a CertSignPreprocessListener built
 * from this object, which carries the data to sign, dataType, pn and the callback onward. Any
 * other check code ends the signing here and passes the check's own code and message to the
 * callback.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.listener.OnCertSignResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.CertSignResult;
import com.ixnetia.sts.models.CommonResult;

/**
 * Runs signing preprocessing only when the certificate check reports an existing certificate.
 */
public class CertSignCheckListener implements OnCheckCertListener {

    public final STShield shield;
    public final Activity activity;
    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final String data;
    public final String dataType;
    public final String pn;
    public final OnCertSignResult callback;

    public CertSignCheckListener(STShield shield, Activity activity, String useId, String appKey,
                          String secretKey, String data, String dataType, String pn, OnCertSignResult callback) {
        this.shield = shield;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.data = data;
        this.dataType = dataType;
        this.pn = pn;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult checkCertResult) {
        int code = checkCertResult.resultCode;
        if (code == StsCodeTable.rtnCode_cert_exist) {
            // The listener gets this object, and through its public fields it reaches the data,
            // dataType and callback that preprocess itself is not given.
            shield.preprocess(activity, useId, appKey, secretKey, pn, new CertSignPreprocessListener(this));
        } else {
            callback.certSignCallBack(new CertSignResult(code, checkCertResult.resultMsg));
        }
    }
}
