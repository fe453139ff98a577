/*
 * Sends a certificate update request for a VH holder once the certificate check reports
 * cert_exist. A map is passed to CertHttpClient.updateCert with updateResult, holding the keys,
 * cached unique_id, vhInfo.userName, device identification, a nonce, the ci field and the current
 * time. Any other check result is returned to updateResult as it came.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

public class UpdateCertVHListener implements OnCheckCertListener {

    public final STShield shield;
    public final String useId;
    public final Context context;
    public final String appKey;
    public final String secretKey;
    public final StsVHInfo vhInfo;
    public final OnUpdateCertResult updateResult;

    public UpdateCertVHListener(STShield shield, String appKey, String secretKey, Context context, String useId,
                         StsVHInfo vhInfo, OnUpdateCertResult updateResult) {
        this.shield = shield;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.context = context;
        this.useId = useId;
        this.vhInfo = vhInfo;
        this.updateResult = updateResult;
    }

    @Override
    public void onCheckCertResult(CommonResult checkCertResult) {
        if (checkCertResult.resultCode == StsCodeTable.rtnCode_cert_exist) {
            HashMap<String, String> params = new HashMap<>();
            params.put("app_key", appKey);
            params.put("secret_key", secretKey);
            params.put("unique_id", StsCacheUtil.getUniqueId(context, useId));
            // Unlike the company variant, no phone_num entry is added, and only userName is taken
            // from vhInfo.
            params.put("user_name", vhInfo.userName);

            params.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
            params.put("nonce", StsBaseUtil.getRandomNumber());
            params.put("ci", "a");
            // nonce and time are recomputed on every call, with time written as decimal
            // milliseconds.
            params.put("time", String.valueOf(System.currentTimeMillis()));
            CertHttpClient.updateCert(context, useId, params, updateResult);
        } else {
            // updateCert is skipped entirely, so no request is sent when the check does not report
            // cert_exist.
            updateResult.updateCertCallBack(checkCertResult);
        }
    }
}
