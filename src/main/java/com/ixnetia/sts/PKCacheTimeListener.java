/*
 * Entry point of the key cache time flow, run with the certificate check result. On 10503 it
 * starts the shield's preprocess with the stored activity, useId, credentials and pn, and passes
 * itself to a PKCachePreprocessListener. Other codes are rewrapped as a PKCacheResult for the time
 * callback.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.PKCacheResult;

public class PKCacheTimeListener implements OnCheckCertListener {

    /**
     * The fields are public so the later steps can read this request through parent and
     * parent.parent.
     */
    public final Activity activity;
    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final String pn;
    public final OnPKCacheTimeResult timeCallback;
    public final STShield shield;

    public PKCacheTimeListener(STShield shield, Activity activity, String useId, String appKey,
                               String secretKey, String pn, OnPKCacheTimeResult timeCallback){
        this.shield = shield;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.pn = pn;
        this.timeCallback = timeCallback;
    }

    @Override
    public void onCheckCertResult(CommonResult commonResult){
        int resultCode = commonResult.resultCode;
        // 10503: certificate check passed
        if (resultCode == StsCodeTable.rtnCode_cert_exist){
            shield.preprocess(activity,useId,appKey,secretKey,pn,
                              new PKCachePreprocessListener(this));
        }else {
            timeCallback.setPKCacheTimeCallBack(new PKCacheResult(resultCode,commonResult.resultMsg));
        }
    }

}
