/*
 * Relays the reply to the request sent by CertApplyHelper.continueApply to the caller's
 * OnApplyCertResult. Failure and success both wrap the code and message unchanged in an
 * ApplyCertResult.
 */
package com.ixnetia.sts.cert;

import com.ixnetia.sts.callback.NetworkCallback;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;

public class ApplyNetworkListener implements NetworkCallback {

    public final CertApplyHelper helper;
    public final OnApplyCertResult listener;

    public ApplyNetworkListener(CertApplyHelper helper, OnApplyCertResult listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onNetworkFailure(int code, String msg) {
        // Failure and success build the same result shape, so the caller can tell them apart only
        // by code.
        listener.applyCertCallBack(new ApplyCertResult(code, msg));
    }

    @Override
    public void onNetworkSuccess(int code, String msg) {
        listener.applyCertCallBack(new ApplyCertResult(code, msg));
    }
}
