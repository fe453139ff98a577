/*
 * Receives certVerifySign's outcome as a plain code and message.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

public interface OnCertVerifySignResult {
    void certVerifySignCallBack(CommonResult result);
}
