/*
 * Called with checkCert's verdict, either before checkCert returns or later.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

public interface OnCheckCertListener {
    void onCheckCertResult(CommonResult result);
}
