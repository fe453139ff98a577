/*
 * Receives changeCertStatus's CommonResult, whatever statusType was requested.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

public interface OnChangeCertStatusResult {
    void changeCertStatusCallBack(CommonResult result);
}
