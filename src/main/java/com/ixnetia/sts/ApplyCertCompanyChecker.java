/*
 * Continues a company certificate request once the certificate check has answered. If the check
 * says no certificate exists, it passes the saved activity, credentials, company details and
 * callback to CompanyCertApplier's shared instance to apply. Otherwise it answers the callback
 * itself with the certificates already cached for useId. The fields only hold the original
 * request's arguments until the check result arrives.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.cert.CompanyCertApplier;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.util.StsCacheUtil;

public class ApplyCertCompanyChecker implements OnCheckCertListener {
    public final Activity activity;
    public final STShield shield;
    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final StsCompanyInfo companyInfo;
    public final OnApplyCertResult callback;

    public ApplyCertCompanyChecker(STShield shield, Activity activity, String useId, String appKey, String secretKey, StsCompanyInfo companyInfo, OnApplyCertResult callback) {
        this.shield = shield;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.companyInfo = companyInfo;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult checkResult) {
        // Only the not-exist code leads to an application. Every other code, check failures
        // included, is reported to the callback as rtnCode_cert_exist with cached data.
        if (checkResult.resultCode == StsCodeTable.rtnCode_cert_not_exist) {
            CompanyCertApplier.getInstance().applyCompanyCert(activity, useId, appKey, secretKey, companyInfo, callback);
        } else {
            // This reads the certificates cached under useId. It does not contact the server or
            // read companyInfo.
            ApplyCertResult result = new ApplyCertResult();
            result.resultCode = StsCodeTable.rtnCode_cert_exist;
            result.resultMsg = StsCodeTable.rtnMsg_cert_exist;
            result.signCert = StsCacheUtil.getSignCert(activity, useId);
            result.enCert = StsCacheUtil.getEncCert(activity, useId);
            result.stsCertInfo = StsCacheUtil.getSignCertInfo(activity, useId);
            callback.applyCertCallBack(result);
        }
    }
}
