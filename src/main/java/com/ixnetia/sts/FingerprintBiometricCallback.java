/*
 * Finishes a fingerprint toggle after the biometric prompt answers. It reads context, useId,
 * enabled and callback from the FingerprintToggleChecker that created it.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

public class FingerprintBiometricCallback implements StsBiometricListener {
    public final FingerprintToggleChecker checker;

    public FingerprintBiometricCallback(FingerprintToggleChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onBiometricResult(boolean isSuccessful, String message) {
        if (isSuccessful) {
            // The flag is written only after a successful prompt, so a failed prompt leaves the
            // cached setting unchanged.
            StsCacheUtil.setFingerprintFlag(checker.context, checker.useId, checker.enabled);
            checker.callback.openFingerprintCallBack(new CommonResult(StsCodeTable.rtnCode_success, StsCodeTable.rtnMsg_success));
        } else {
            checker.callback.openFingerprintCallBack(new CommonResult(StsCodeTable.rtnCode_fingerprint_init_failed, message));
        }
    }
}
