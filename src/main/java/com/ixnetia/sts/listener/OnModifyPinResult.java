/*
 * Receives modifyPin's outcome; a CommonResult carries only code and message, never a PIN.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

public interface OnModifyPinResult {
    void modifyPinCallBack(CommonResult result);
}
