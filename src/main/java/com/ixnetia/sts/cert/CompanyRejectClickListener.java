/*
 * Handles the negative button of the enterprise confirmation dialog by reporting the user-refused
 * code to the caller, which ends the application.
 */
package com.ixnetia.sts.cert;

import android.content.DialogInterface;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;

public class CompanyRejectClickListener implements DialogInterface.OnClickListener {

    public final CompanyCertApplier applier;
    public final OnApplyCertResult listener;

    public CompanyRejectClickListener(CompanyCertApplier applier,
                                      OnApplyCertResult listener) {
        this.applier = applier;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // applier is not used here, so no request follows a refusal.
        listener.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_user_refused, "用户拒绝"));
    }
}
