/*
 * Agree button of the confirmation dialog in the vhInfo flow. On click it hands the stored
 * preprocess reply and the request data to CertApply.callApplyCert.
 */
package com.ixnetia.sts.cert;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.StsVHInfo;

import java.util.HashMap;

public class VhConfirmClickListener implements DialogInterface.OnClickListener {
    public final CertApply certApply;
    public final Activity activity;
    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final StsVHInfo vhInfo;
    public final OnApplyCertResult callback;
    public final HashMap params;

    public VhConfirmClickListener(CertApply certApply, Activity activity, String useId, String appKey, String secretKey,
                          StsVHInfo vhInfo, OnApplyCertResult callback, HashMap map) {
        this.certApply = certApply;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.vhInfo = vhInfo;
        this.callback = callback;
        this.params = map;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // params is the map the preprocess listener received, so the next step uses that reply as
        // it was when the dialog opened.
        CertApply.callApplyCert(certApply, activity, useId, appKey, secretKey, vhInfo, callback, params);
    }
}
