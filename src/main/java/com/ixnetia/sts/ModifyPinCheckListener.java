/*
 * Starts a PIN change for useId only after a certificate check reports cert_exist, handing
 * context, useId and modifyResult to ModifyPinLauncher. Every other outcome of the check is passed
 * to modifyResult unchanged.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.cert.ModifyPinLauncher;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnModifyPinResult;
import com.ixnetia.sts.models.CommonResult;

public class ModifyPinCheckListener implements OnCheckCertListener {

    public final STShield shield;
    public final Context context;
    public final String useId;
    public final OnModifyPinResult modifyResult;

    public ModifyPinCheckListener(STShield shield, Context context, String useId, OnModifyPinResult modifyResult) {
        this.shield = shield;
        this.context = context;
        this.useId = useId;
        this.modifyResult = modifyResult;
    }

    @Override
    public void onCheckCertResult(CommonResult checkCertResult) {
        if (checkCertResult.resultCode == StsCodeTable.rtnCode_cert_exist) {
            // The launcher reports its own outcome to modifyResult, the same callback that
            // receives failed checks.
            ModifyPinLauncher.getInstance().startModifyPin(context, useId, modifyResult);
        } else {
            modifyResult.modifyPinCallBack(checkCertResult);
        }
    }
}
