/*
 * Receives the CommonResult from any of the three resetPin overloads.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

public interface OnResetPinResult {
    void resetPinCallBack(CommonResult result);
}
