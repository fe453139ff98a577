package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.cert.CertApplyHelper;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

/**
 * Applies with only a phone number when no certificate exists (10502). Any other check result is
 * reported as 10503.
 */
public class ApplyCertDefaultChecker implements OnCheckCertListener {

    public final Activity activity;
    public final STShield shield;
    public final String appKey;
    public final String secretKey;
    public final String uniqueId;
    public final String phoneNum;
    public final OnApplyCertResult callback;

    public ApplyCertDefaultChecker(STShield shield, Activity activity, String appKey, String secretKey, String uniqueId, String phoneNum, OnApplyCertResult callback) {
        this.shield = shield;
        this.activity = activity;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.uniqueId = uniqueId;
        this.phoneNum = phoneNum;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult checkResult) {
        if (checkResult.resultCode == 10502) {
            CertApplyHelper.getInstance().applyCert(activity, appKey, secretKey, uniqueId, phoneNum, callback);
        } else {
            // This result carries the cached certificates under appKey rather than the check's own
            // code and message.
            ApplyCertResult result = new ApplyCertResult();
            result.resultCode = 10503;
            result.resultMsg = "证书已存在";
            result.signCert = StsCacheUtil.getSignCert(activity, appKey);
            result.enCert = StsCacheUtil.getEncCert(activity, appKey);
            result.stsCertInfo = StsCacheUtil.getSignCertInfo(activity, appKey);
            callback.applyCertCallBack(result);
        }
    }
}
