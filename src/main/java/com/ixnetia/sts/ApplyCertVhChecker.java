/*
 * Performs the same continuation as the other apply checkers, but for StsVHInfo. A not-exist check
 * result sends the saved activity, credentials and vhInfo to CertApply.requestApply. Any other
 * result is answered at once from the cache for useId. The caller's callback is passed along in
 * both branches.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.cert.CertApply;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsCacheUtil;

public class ApplyCertVhChecker implements OnCheckCertListener {

    public final Activity activity;
    public final STShield shield;
    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final StsVHInfo vhInfo;
    public final OnApplyCertResult callback;

    public ApplyCertVhChecker(STShield shield, Activity activity, String useId, String appKey, String secretKey, StsVHInfo vhInfo, OnApplyCertResult callback) {
        this.shield = shield;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.vhInfo = vhInfo;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult checkResult) {
        if (checkResult.resultCode == StsCodeTable.rtnCode_cert_not_exist) {
            // CertApply is reached through its shared instance, so this object keeps no
            // application state of its own.
            CertApply.getInstance().requestApply(activity, useId, appKey, secretKey, vhInfo, callback);
        } else {
            // The result is built from cached data for useId, the same as in the other apply
            // checkers.
            ApplyCertResult result = new ApplyCertResult();
            // Check failures also take this branch and come back as cert_exist.
            result.resultCode = StsCodeTable.rtnCode_cert_exist;
            result.resultMsg = StsCodeTable.rtnMsg_cert_exist;
            result.signCert = StsCacheUtil.getSignCert(activity, useId);
            result.enCert = StsCacheUtil.getEncCert(activity, useId);
            result.stsCertInfo = StsCacheUtil.getSignCertInfo(activity, useId);
            callback.applyCertCallBack(result);
        }
    }
}
