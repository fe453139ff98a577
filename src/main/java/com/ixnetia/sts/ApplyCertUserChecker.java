/*
 * Continues a personal certificate request after the certificate check has answered. When none
 * exists it applies through ApplyCertManager's shared instance with the saved PIN, biometric flag
 * and user details. Otherwise it builds a cert_exist result from the cache for useId and calls the
 * callback once itself. The instance only stores the original call's arguments until the check
 * answers.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.cert.ApplyCertManager;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.util.StsCacheUtil;

public class ApplyCertUserChecker implements OnCheckCertListener {

    public final Activity activity;
    public final STShield shield;
    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final String pin;
    public final boolean biometricFlag;
    public final StsUserInfo userInfo;
    public final OnApplyCertResult callback;

    public ApplyCertUserChecker(STShield shield, Activity activity, String useId, String appKey, String secretKey, String pin, boolean biometricFlag, StsUserInfo userInfo, OnApplyCertResult callback) {
        this.shield = shield;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.pin = pin;
        this.biometricFlag = biometricFlag;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult checkResult) {
        // 10502: no certificate applied yet
        if (checkResult.resultCode == StsCodeTable.rtnCode_cert_not_exist) {
            // pin and biometricFlag are forwarded unchanged, and this class never reads them
            // itself.
            ApplyCertManager.getInstance().applyCertWithBiometric(activity, useId, appKey, secretKey, pin, biometricFlag, userInfo, callback);
        } else {
            // The cached signing certificate, encryption certificate and certificate info for this
            // useId are returned instead of applying again.
            ApplyCertResult result = new ApplyCertResult();
            // Every code except not-exist lands here, check failures included, so a failed check
            // is also reported as cert_exist.
            result.resultCode = StsCodeTable.rtnCode_cert_exist;
            result.resultMsg = StsCodeTable.rtnMsg_cert_exist;
            result.signCert = StsCacheUtil.getSignCert(activity, useId);
            result.enCert = StsCacheUtil.getEncCert(activity, useId);
            result.stsCertInfo = StsCacheUtil.getSignCertInfo(activity, useId);
            callback.applyCertCallBack(result);
        }
    }
}
