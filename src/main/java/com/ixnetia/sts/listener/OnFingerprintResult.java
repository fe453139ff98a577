/*
 * Receives setFingerprint's CommonResult, whether enabling or disabling was requested.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

public interface OnFingerprintResult {
    void openFingerprintCallBack(CommonResult result);
}
