/*
 * Turns fingerprint use on or off for useId after a certificate check has run. The cached flag
 * changes only when a certificate exists and a biometric prompt succeeds. It shares its fields
 * with the FingerprintBiometricCallback it creates, which stores the flag and reports the outcome.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnFingerprintResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;

public class FingerprintToggleChecker implements OnCheckCertListener {
    public final Context context;
    public final String useId;
    public final boolean enabled;
    public final OnFingerprintResult callback;
    public final STShield shield;

    public FingerprintToggleChecker(STShield shield, Context context, String useId, boolean enabled, OnFingerprintResult callback) {
        this.shield = shield;
        this.context = context;
        this.useId = useId;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult checkResult) {
        if (checkResult.resultCode == StsCodeTable.rtnCode_cert_exist) {
            // Example: a cached flag of true with enabled true gives rtnCode_repeated and no
            // prompt. A cached false with enabled true starts the prompt.
            if (StsCacheUtil.getFingerprintFlag(context, useId) == enabled) {
                callback.openFingerprintCallBack(new CommonResult(StsCodeTable.rtnCode_repeated, StsCodeTable.rtnMsg_repeated));
            } else {
                new StsBiometricUtil().init(context, new FingerprintBiometricCallback(this));
            }
        } else {
            // Without a certificate, or on a check failure, the check result itself is passed on
            // unchanged.
            callback.openFingerprintCallBack(checkResult);
        }
    }
}
