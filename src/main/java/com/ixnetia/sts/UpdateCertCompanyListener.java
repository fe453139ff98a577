/*
 * Requests a certificate update for a company holder after a certificate check for useId. On
 * cert_exist it builds a parameter map and posts it through CertHttpClient.updateCert, which
 * reports to updateResult. The map holds the keys, the cached unique_id, companyName as user_name,
 * phoneNum, device identification, a nonce, a fixed ci value and a millisecond timestamp. Other
 * check outcomes go to updateResult unchanged.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

public class UpdateCertCompanyListener implements OnCheckCertListener {

    public final STShield shield;
    public final String useId;
    public final Context context;
    public final String appKey;
    public final String secretKey;
    public final StsCompanyInfo companyInfo;
    public final OnUpdateCertResult updateResult;

    public UpdateCertCompanyListener(STShield shield, String appKey, String secretKey, Context context, String useId,
                              StsCompanyInfo companyInfo, OnUpdateCertResult updateResult) {
        this.shield = shield;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.context = context;
        this.useId = useId;
        this.companyInfo = companyInfo;
        this.updateResult = updateResult;
    }

    @Override
    public void onCheckCertResult(CommonResult checkCertResult) {
        if (checkCertResult.resultCode == StsCodeTable.rtnCode_cert_exist) {
            HashMap<String, String> params = new HashMap<>();
            params.put("app_key", appKey);
            params.put("secret_key", secretKey);
            // unique_id is read from the cache for this useId, tying the request to the
            // certificate the check reported as existing.
            params.put("unique_id", StsCacheUtil.getUniqueId(context, useId));
            // The company name is sent under user_name, the same key the VH variant fills with
            // vhInfo.userName.
            params.put("user_name", companyInfo.companyName);
            params.put("phone_num", companyInfo.phoneNum);
            params.put("phone_info", StsBaseUtil.getDeviceIdentification(context));

            params.put("nonce", StsBaseUtil.getRandomNumber());
            params.put("ci", "a");
            params.put("time", String.valueOf(System.currentTimeMillis()));
            CertHttpClient.updateCert(context, useId, params, updateResult);
        } else {
            // No update request is sent in this branch.
            updateResult.updateCertCallBack(checkCertResult);
        }
    }
}
