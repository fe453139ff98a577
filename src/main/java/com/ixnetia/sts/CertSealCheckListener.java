/*
 * Gates a certificate seal on a prior certificate check. Only when the check reports cert_exist
 * does it call shield.preprocess with the stored inputs. A CertSealPreprocessListener holding this
 * object then carries the flow on to sealing.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.listener.OnCertSealResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.CertSealResult;
import com.ixnetia.sts.models.CommonResult;

public class CertSealCheckListener implements OnCheckCertListener {

    public final STShield shield;
    public final Activity activity;
    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final String pn;
    public final OnCertSealResult sealResult;

    public CertSealCheckListener(STShield shield, Activity activity, String useId, String appKey,
                          String secretKey, String pn, OnCertSealResult sealResult) {
        this.shield = shield;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.pn = pn;
        this.sealResult = sealResult;
    }

    @Override
    public void onCheckCertResult(CommonResult checkCertResult) {
        int code = checkCertResult.resultCode;
        if (code == StsCodeTable.rtnCode_cert_exist) {
            // Passing this lets the preprocess listener later read activity, useId, the keys, pn
            // and sealResult.
            shield.preprocess(activity, useId, appKey, secretKey, pn, new CertSealPreprocessListener(this));
        } else {
            // Any other code, cert_not_exist included, ends the flow with the check's own code and
            // message.
            sealResult.certSealCallBack(new CertSealResult(code, checkCertResult.resultMsg));
        }
    }
}
