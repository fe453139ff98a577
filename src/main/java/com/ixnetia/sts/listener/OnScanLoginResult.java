/*
 * Receives the CommonResult that ends STShield.scanLogin for a scanned URL.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

public interface OnScanLoginResult {
    void scanLoginCallBack(CommonResult result);
}
