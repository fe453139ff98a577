/*
 * Receives the CommonResult, code and message only, that ends STShield.postponeCert.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

public interface OnPostponeCertResult {
    void postponeCertCallBack(CommonResult result);
}
