/*
 * Handles the positive button of the individual certificate confirmation dialog. It resumes
 * CertApplyHelper.continueApply with the arguments and preprocess reply captured when the dialog
 * was built.
 */
package com.ixnetia.sts.cert;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixnetia.sts.listener.OnApplyCertResult;

import java.util.HashMap;

public class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final CertApplyHelper helper;
    public final Activity activity;
    public final String userId;
    public final String appKey;
    public final String secretKey;
    public final String qcid;
    public final OnApplyCertResult listener;
    /**
     * This holds the preprocess reply, and continueApply reads spi from it.
     */
    public final HashMap params;

    public ConfirmClickListener(CertApplyHelper helper, Activity activity, String userId, String appKey,
                                String secretKey, String qcid, OnApplyCertResult listener, HashMap params) {
        this.helper = helper;
        this.activity = activity;
        this.userId = userId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.qcid = qcid;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button wired to this listener continues the
        // application.
        CertApplyHelper.invokeContinueApply(helper, activity, userId, appKey, secretKey, qcid, listener, params);
    }
}
