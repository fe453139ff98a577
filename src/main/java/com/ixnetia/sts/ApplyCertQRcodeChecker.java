/*
 * A certificate-check callback that decides whether to apply for a certificate. When the check
 * reports no certificate, it hands the stored activity, user id, keys, qcid and callback to
 * CertApplyHelper. Otherwise it answers the callback at once with the certificates cached under
 * useId. The fields only carry the request from construction to onCheckCertResult.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.cert.CertApplyHelper;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

/**
 * Applies with only the QR code content (qcid) when no certificate exists (10502). Any other
 * check result is reported as 10503.
 */
public class ApplyCertQRcodeChecker implements OnCheckCertListener {

    public final Activity activity;
    public final STShield shield;
    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final String qcid;
    public final OnApplyCertResult callback;

    public ApplyCertQRcodeChecker(STShield shield, Activity activity, String useId, String appKey, String secretKey, String qcid, OnApplyCertResult callback) {
        this.shield = shield;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.qcid = qcid;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult checkResult) {
        if (checkResult.resultCode == StsCodeTable.rtnCode_cert_not_exist) {
            // The callback is passed on so it receives the application's outcome.
            CertApplyHelper.getInstance().applyCert(activity, useId, appKey, secretKey, qcid, callback);
        } else {
            // This result carries the cached certificates under useId rather than the check's own
            // code and message.
            ApplyCertResult result = new ApplyCertResult();
            result.resultCode = StsCodeTable.rtnCode_cert_exist;
            result.resultMsg = StsCodeTable.rtnMsg_cert_exist;
            // All three values are read from StsCacheUtil for useId, the same id the check ran
            // for.
            result.signCert = StsCacheUtil.getSignCert(activity, useId);
            result.enCert = StsCacheUtil.getEncCert(activity, useId);
            result.stsCertInfo = StsCacheUtil.getSignCertInfo(activity, useId);
            callback.applyCertCallBack(result);
        }
    }
}
