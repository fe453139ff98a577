/*
 * Receives the CommonResult that ends STShield.scanSign for a scanned URL.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

public interface OnScanSignResult {
    void scanSignCallBack(CommonResult result);
}
