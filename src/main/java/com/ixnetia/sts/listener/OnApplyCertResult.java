/*
 * Receives the final result of every applyCert overload and applyCertByQRcode.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.ApplyCertResult;

public interface OnApplyCertResult {
    void applyCertCallBack(ApplyCertResult result);
}
