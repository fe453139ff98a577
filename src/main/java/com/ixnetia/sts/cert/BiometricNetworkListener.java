/*
 * Turns the certificate request reply of the biometric flow into an ApplyCertResult for the
 * caller. A failure passes the code and message straight through. A success adds the cached
 * encryption and signing certificates and the signing certificate info for useId, together with
 * the user info.
 */
package com.ixnetia.sts.cert;

import android.content.Context;

import com.ixnetia.sts.callback.NetworkCallback;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.util.StsCacheUtil;

public class BiometricNetworkListener implements NetworkCallback {
    public final ApplyCertManager manager;
    public final Context context;
    public final String useId;
    public final OnApplyCertResult callback;
    public final StsUserInfo userInfo;

    public BiometricNetworkListener(ApplyCertManager manager, Context context, String useId, OnApplyCertResult callback, StsUserInfo userInfo) {
        this.manager = manager;
        this.context = context;
        this.useId = useId;
        this.callback = callback;
        this.userInfo = userInfo;
    }

    @Override
    public void onNetworkFailure(int code, String msg) {
        callback.applyCertCallBack(new ApplyCertResult(code, msg));
    }

    @Override
    public void onNetworkSuccess(int code, String msg) {
        // The certificates are read from the cache when the reply arrives, so the result carries
        // whatever is stored for useId at that moment.
        String encCert = StsCacheUtil.getEncCert(context, useId);
        String signCert = StsCacheUtil.getSignCert(context, useId);
        StsCertInfo certInfo = StsCacheUtil.getSignCertInfo(context, useId);
        callback.applyCertCallBack(new ApplyCertResult(code, msg, encCert, signCert, certInfo, userInfo));
    }
}
