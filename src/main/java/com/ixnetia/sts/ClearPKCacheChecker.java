/*
 * Second stage of STShield.clearPKCache, created there and handed to checkCert. The caller's
 * arguments are kept in public final fields so that ClearPKCachePreprocessListener can read them
 * through its parent reference. Its one method either starts STShield.preprocess with that
 * listener or ends the flow on the caller's OnPKCacheTimeResult.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.PKCacheResult;

/**
 * Continues clearPKCache once the certificate check returns. Preprocessing runs only when a
 * certificate exists. Every other check result is reported as a PKCacheResult with the same code
 * and message.
 */
public class ClearPKCacheChecker implements OnCheckCertListener {
    /**
     * ClearPKCachePreprocessListener reads these fields directly to build its request, so renaming
     * or retyping them breaks that class.
     */
    public final Activity activity;
    public final STShield shield;
    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final String pn;
    public final OnPKCacheTimeResult callback;

    public ClearPKCacheChecker(STShield shield, Activity activity, String useId, String appKey, String secretKey, String pn, OnPKCacheTimeResult callback) {
        this.shield = shield;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.pn = pn;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult checkResult) {
        // 10503: certificate already exists
        if (checkResult.resultCode == StsCodeTable.rtnCode_cert_exist) {
            // The new listener holds this checker, so the later set-cache-time request reuses the
            // same activity, useId, keys and pn.
            shield.preprocess(activity, useId, appKey, secretKey, pn, new ClearPKCachePreprocessListener(this));
        } else {
            // The local not-exist result that checkCert produces without a request also ends here,
            // so clearPKCache makes no preprocess call in that case.
            callback.setPKCacheTimeCallBack(new PKCacheResult(checkResult.resultCode, checkResult.resultMsg));
        }
    }
}
