/*
 * Receives the reply to the individual certificate preprocess request and chooses the next step. A
 * failure goes straight to the caller's listener. A success either shows a confirmation dialog or
 * continues the application at once. The class keeps every argument of CertApplyHelper.applyCert
 * so that the next step runs with the same values.
 */
package com.ixnetia.sts.cert;

import android.app.Activity;

import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.ApplyCertResult;

import java.util.HashMap;

public class ApplyPreprocessListener implements StsPreprocessListener {

    public final CertApplyHelper helper;
    public final Activity activity;
    public final String userId;
    public final String appKey;
    public final String secretKey;
    public final OnApplyCertResult listener;
    public final String qcid;

    public ApplyPreprocessListener(CertApplyHelper helper, Activity activity, String userId,
                                   String appKey, String secretKey,
                                   OnApplyCertResult listener, String qcid) {
        this.helper = helper;
        this.activity = activity;
        this.userId = userId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.listener = listener;
        this.qcid = qcid;
    }

    @Override
    public void onPreprocessFailure(int code, String msg) {
        listener.applyCertCallBack(new ApplyCertResult(code, msg));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> result) {
        // Only the exact string "true" under "popup" shows the dialog. A missing key or any other
        // value, such as "TRUE", continues without asking the user.
        String isNeedTextTip = result.get("popup");
        if ("true".equals(isNeedTextTip)) {
            CertApplyHelper.invokeShowConfirmDialog(helper, activity, userId, appKey, secretKey, qcid, result,
                    listener);
        } else {
            CertApplyHelper.invokeContinueApply(helper, activity, userId, appKey, secretKey, qcid, listener, result);
        }
    }
}
