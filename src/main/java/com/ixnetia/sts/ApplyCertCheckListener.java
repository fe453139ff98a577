/*
 * Receives the outcome of a certificate check for one useId and decides whether a new certificate
 * must be applied for. When the check reports the certificate missing, the stored inputs go to
 * ApplyCertManager. Otherwise the caller's OnApplyCertResult gets a cert_exist result built from
 * cached data.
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

public class ApplyCertCheckListener implements OnCheckCertListener {

    public final STShield shield;
    public final Activity activity;
    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final StsUserInfo userInfo;
    public final OnApplyCertResult applyResult;

    public ApplyCertCheckListener(STShield shield, Activity activity, String useId, String appKey, String secretKey,
                           StsUserInfo userInfo, OnApplyCertResult applyResult) {
        this.shield = shield;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.userInfo = userInfo;
        this.applyResult = applyResult;
    }

    @Override
    public void onCheckCertResult(CommonResult checkCertResult) {
        if (checkCertResult.resultCode == StsCodeTable.rtnCode_cert_not_exist) {
            // Only the cert_not_exist code starts an application. applyResult is passed through,
            // so the manager reports to the same callback that would otherwise get the cached
            // result.
            ApplyCertManager.getInstance().applyCert(activity, useId, appKey, secretKey, userInfo, applyResult);
        } else {
            // Every other code, check failures included, is reported as cert_exist and filled with
            // the certificates and info cached under useId.
            ApplyCertResult result = new ApplyCertResult();
            result.resultCode = StsCodeTable.rtnCode_cert_exist;
            result.resultMsg = StsCodeTable.rtnMsg_cert_exist;

            // The sign certificate, the encryption certificate and the sign certificate info are
            // all read from StsCacheUtil, keyed by activity and the same useId the check ran for.
            result.signCert = StsCacheUtil.getSignCert(activity, useId);
            result.enCert = StsCacheUtil.getEncCert(activity, useId);
            result.stsCertInfo = StsCacheUtil.getSignCertInfo(activity, useId);
            applyResult.applyCertCallBack(result);
        }
    }
}
