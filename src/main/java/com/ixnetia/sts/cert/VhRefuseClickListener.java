/*
 * Refuse button of the vhInfo confirmation dialog. It reports a user-refused result with a fixed
 * message, and no certificate request follows.
 */
package com.ixnetia.sts.cert;

import android.content.DialogInterface;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;

public class VhRefuseClickListener implements DialogInterface.OnClickListener {
    public final CertApply certApply;
    public final OnApplyCertResult callback;

    public VhRefuseClickListener(CertApply certApply, OnApplyCertResult callback) {
        this.certApply = certApply;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_user_refused, "用户拒绝"));
    }
}
