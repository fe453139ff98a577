/*
 * Handles the positive button of the enterprise confirmation dialog. It resumes the application
 * with the exact arguments and preprocess reply that were captured when the dialog was built.
 */
package com.ixnetia.sts.cert;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.StsCompanyInfo;

import java.util.HashMap;

public class CompanyConfirmClickListener implements DialogInterface.OnClickListener {

    public final CompanyCertApplier applier;
    public final Activity activity;
    public final String userId;
    public final String appKey;
    public final String secretKey;
    public final StsCompanyInfo companyInfo;
    public final OnApplyCertResult listener;
    /**
     * Despite its name, this holds the preprocess reply, not request parameters. continueApply
     * reads aeci and spi from it.
     */
    public final HashMap params;

    public CompanyConfirmClickListener(CompanyCertApplier applier, Activity activity, String userId,
                                       String appKey, String secretKey, StsCompanyInfo companyInfo,
                                       OnApplyCertResult listener, HashMap params) {
        this.applier = applier;
        this.activity = activity;
        this.userId = userId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.companyInfo = companyInfo;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored. Dismissing the dialog is left to AlertDialog's own button
        // handling.
        CompanyCertApplier.invokeContinueApply(applier, activity, userId, appKey, secretKey, companyInfo, listener, params);
    }
}
