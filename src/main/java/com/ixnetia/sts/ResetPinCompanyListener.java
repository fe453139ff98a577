/*
 * Resets the PIN for a certificate held under company details. When a certificate check reports
 * cert_exist, useId, the keys and companyInfo go to ResetPinLauncher. Otherwise the check result
 * is returned to resetResult as is.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.cert.ResetPinLauncher;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnResetPinResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsCompanyInfo;

public class ResetPinCompanyListener implements OnCheckCertListener {

    public final STShield shield;
    public final Context context;
    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final StsCompanyInfo companyInfo;
    public final OnResetPinResult resetResult;

    public ResetPinCompanyListener(STShield shield, Context context, String useId, String appKey, String secretKey,
                            StsCompanyInfo companyInfo, OnResetPinResult resetResult) {
        this.shield = shield;
        this.context = context;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.companyInfo = companyInfo;
        this.resetResult = resetResult;
    }

    @Override
    public void onCheckCertResult(CommonResult checkCertResult) {
        if (checkCertResult.resultCode == StsCodeTable.rtnCode_cert_exist) {
            // This call passes an StsCompanyInfo. The user and VH listeners call startResetPin
            // with their own info types, so the overload chosen depends on the type of the info
            // argument.
            ResetPinLauncher.getInstance().startResetPin(context, useId, appKey, secretKey, companyInfo, resetResult);
        } else {
            // A missing certificate ends the flow here with the check's code and message, and no
            // reset starts.
            resetResult.resetPinCallBack(checkCertResult);
        }
    }
}
