/*
 * Sends a certificate update request for useId once the check reports an existing certificate. The
 * request combines the saved credentials, the cached unique id, the user's name and phone number,
 * and freshly generated device, nonce and time values. Without a certificate, or when the check
 * fails, the check result itself goes to updateCertCallBack.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

public class UpdateCertChecker implements OnCheckCertListener {
    public final STShield shield;
    public final String appKey;
    public final String secretKey;
    public final Context context;
    public final String useId;
    public final StsUserInfo userInfo;
    public final OnUpdateCertResult updateCallback;

    public UpdateCertChecker(STShield shield, String appKey, String secretKey, Context context, String useId, StsUserInfo userInfo, OnUpdateCertResult updateCallback) {
        this.shield = shield;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.context = context;
        this.useId = useId;
        this.userInfo = userInfo;
        this.updateCallback = updateCallback;
    }

    @Override
    public void onCheckCertResult(CommonResult checkResult) {
        if (checkResult.resultCode == StsCodeTable.rtnCode_cert_exist) {
            HashMap<String, String> params = new HashMap<>();
            params.put("app_key", appKey);
            params.put("secret_key", secretKey);
            params.put("unique_id", StsCacheUtil.getUniqueId(context, useId));
            // userInfo must be non-null here, since its name and phone number are read directly.
            params.put("user_name", userInfo.userName);
            params.put("phone_num", userInfo.phoneNum);
            params.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
            params.put("nonce", StsBaseUtil.getRandomNumber());
            // Unlike the QR request, this one sends no SDK version or equipment_type. Instead it
            // carries the user fields and a fixed "ci" value of "a".
            params.put("ci", "a");
            params.put("time", String.valueOf(System.currentTimeMillis()));
            CertHttpClient.updateCert(context, useId, params, updateCallback);
        } else {
            updateCallback.updateCertCallBack(checkResult);
        }
    }
}
