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
    public final String appKey;
    public final String secretKey;
    public final String uniqueSeed;
    public final String data;
    public final String dataType;
    public final String phoneNumber;
    public final OnCertSignResult callback;

    public CertSignCheckListener(STShield shield, Activity activity, String appKey, String secretKey,
                          String uniqueSeed, String data, String dataType, String phoneNumber, OnCertSignResult callback) {
        this.shield = shield;
        this.activity = activity;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.uniqueSeed = uniqueSeed;
        this.data = data;
        this.dataType = dataType;
        this.phoneNumber = phoneNumber;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult checkCertResult) {
        int code = checkCertResult.resultCode;
        if (code == StsCodeTable.rtnCode_cert_exist) {
            shield.preprocess(activity, appKey, secretKey, uniqueSeed, phoneNumber, new CertSignPreprocessListener(this));
        } else {
            callback.certSignCallBack(new CertSignResult(code, checkCertResult.resultMsg));
        }
    }
}
