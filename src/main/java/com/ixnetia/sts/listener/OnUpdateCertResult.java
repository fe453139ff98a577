/*
 * Receives the CommonResult from all three updateCert overloads in STShield.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

public interface OnUpdateCertResult {
    void updateCertCallBack(CommonResult result);
}
