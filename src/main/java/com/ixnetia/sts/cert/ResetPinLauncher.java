/*
 * Starts the PIN reset flow for a user, company or VH info object. Each overload stores the
 * callback on the shared instance and then checks the cached reset status. If it equals
 * reset_pin_status_reviewed, StsResetPinActivity opens with only the user id. Otherwise
 * StsResetApplyActivity opens with the cert type, the info object and both keys. The overloads
 * differ only in the certType constant and the extra key holding the info object.
 */
package com.ixnetia.sts.cert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.ixnetia.sts.listener.OnResetPinResult;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.view.StsResetApplyActivity;
import com.ixnetia.sts.view.StsResetPinActivity;

public class ResetPinLauncher {
    @SuppressLint("StaticFieldLeak")
    public static ResetPinLauncher instance = new ResetPinLauncher();
    /**
     * Replaced by each startResetPin call and never put into the intent.
     */
    public OnResetPinResult callback;

    public static ResetPinLauncher getInstance() {
        return instance;
    }

    public void startResetPin(
            Context context,
            String useId,
            String appKey,
            String secretKey,
            StsUserInfo userInfo,
            OnResetPinResult callback) {
        this.callback = callback;
        Intent intent = new Intent();
        intent.putExtra("useId", useId);
        // The cached status decides the screen. Only the apply screen is given the keys and the
        // info object.
        if (StsCacheUtil.getResetApplyStatus(context, useId) == StsConTable.reset_pin_status_reviewed) {
            intent.setClass(context, StsResetPinActivity.class);
        } else {
            intent.setClass(context, StsResetApplyActivity.class);
            // cert_type_user pairs with the stsUserInfo extra here. The other overloads pair
            // cert_type_company with stsCompanyInfo and cert_type_vh with stsVHInfo.
            intent.putExtra("certType", StsConTable.cert_type_user);
            intent.putExtra("stsUserInfo", userInfo);
            intent.putExtra("appKey", appKey);
            intent.putExtra("secretKey", secretKey);
        }
        context.startActivity(intent);
    }

    public void startResetPin(
            Context context,
            String useId,
            String appKey,
            String secretKey,
            StsCompanyInfo companyInfo,
            OnResetPinResult callback) {
        this.callback = callback;
        Intent intent = new Intent();
        intent.putExtra("useId", useId);
        if (StsCacheUtil.getResetApplyStatus(context, useId) == StsConTable.reset_pin_status_reviewed) {
            intent.setClass(context, StsResetPinActivity.class);
        } else {
            intent.setClass(context, StsResetApplyActivity.class);
            // Same as the user overload, but with cert_type_company and the stsCompanyInfo key.
            intent.putExtra("certType", StsConTable.cert_type_company);
            intent.putExtra("stsCompanyInfo", companyInfo);
            intent.putExtra("appKey", appKey);
            intent.putExtra("secretKey", secretKey);
        }
        context.startActivity(intent);
    }

    public void startResetPin(
            Context context,
            String useId,
            String appKey,
            String secretKey,
            StsVHInfo vhInfo,
            OnResetPinResult callback) {
        this.callback = callback;
        Intent intent = new Intent();
        intent.putExtra("useId", useId);
        if (StsCacheUtil.getResetApplyStatus(context, useId) == StsConTable.reset_pin_status_reviewed) {
            intent.setClass(context, StsResetPinActivity.class);
        } else {
            intent.setClass(context, StsResetApplyActivity.class);
            // Same as the user overload, but with cert_type_vh and the stsVHInfo key.
            intent.putExtra("certType", StsConTable.cert_type_vh);
            intent.putExtra("stsVHInfo", vhInfo);
            intent.putExtra("appKey", appKey);
            intent.putExtra("secretKey", secretKey);
        }
        context.startActivity(intent);
    }
}
