/*
 * Turns the certificate request reply of the vhInfo flow into an ApplyCertResult. A failure passes
 * the code and message through. A success adds the cached encryption and signing certificates and
 * the signing certificate info for useId.
 */
package com.ixnetia.sts.cert;

import android.content.Context;

import com.ixnetia.sts.callback.NetworkCallback;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsCacheUtil;

public class VhNetworkListener implements NetworkCallback {
    public final CertApply certApply;
    public final Context context;
    public final String useId;
    public final OnApplyCertResult callback;
    public final StsVHInfo vhInfo;

    public VhNetworkListener(CertApply certApply, Context context, String useId, OnApplyCertResult callback, StsVHInfo vhInfo) {
        this.certApply = certApply;
        this.context = context;
        this.useId = useId;
        this.callback = callback;
        this.vhInfo = vhInfo;
    }

    @Override
    public void onNetworkFailure(int code, String msg) {
        callback.applyCertCallBack(new ApplyCertResult(code, msg));
    }

    @Override
    public void onNetworkSuccess(int code, String msg) {
        String encCert = StsCacheUtil.getEncCert(context, useId);
        String signCert = StsCacheUtil.getSignCert(context, useId);
        StsCertInfo certInfo = StsCacheUtil.getSignCertInfo(context, useId);
        // Unlike the user flows, the result carries the StsVHInfo in place of an StsUserInfo.
        callback.applyCertCallBack(new ApplyCertResult(code, msg, encCert, signCert, certInfo, vhInfo));
    }
}
