/*
 * Changes the certificate status on the server once the certificate check passes. On 10503
 * statusType is mapped to an update_type string and sent with the credentials, the cached unique
 * id, the device identification, a nonce and the time to CertHttpClient.changeCertStatus. On any
 * other code the CommonResult goes to the change callback unchanged.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnChangeCertStatusResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

public class CertStatusChangeListener implements OnCheckCertListener {

    public final int statusType;
    public final String appKey;
    public final String secretKey;
    public final Context context;
    public final String useId;
    public final OnChangeCertStatusResult changeCallback;
    public final STShield shield;

    public CertStatusChangeListener(STShield shield, int statusType, String appKey, String secretKey,
                                    Context context, String useId, OnChangeCertStatusResult changeCallback){
        this.shield = shield;
        this.statusType = statusType;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.context = context;
        this.useId = useId;
        this.changeCallback = changeCallback;
    }

    @Override
    public void onCheckCertResult(CommonResult commonResult){
        int resultCode = commonResult.resultCode;
        // 10503: certificate check passed
        if (resultCode == StsCodeTable.rtnCode_cert_exist){
            // Defaults to "revoke". statusType 1 gives "freeze" and 2 gives "unfreeze"; any other
            // value, such as 0 or 7, keeps "revoke".
            String updateType = "revoke";
            switch (statusType){
                case 1:
                    updateType = "freeze";
                    break;
                case 2:
                    updateType = "unfreeze";
                    break;
            }
            HashMap<String,String> params = new HashMap<>();
            params.put("app_key",appKey);
            params.put("secret_key",secretKey);
            params.put("unique_id", StsCacheUtil.getUniqueId(context, useId));
            params.put("update_type",updateType);
            params.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
            params.put("nonce", StsBaseUtil.getRandomNumber());
            params.put("time",String.valueOf(System.currentTimeMillis()));
            // updateType is passed to the client both inside params and as a separate argument.
            CertHttpClient.changeCertStatus(context,updateType,useId,params,changeCallback);
        }else {
            changeCallback.changeCertStatusCallBack(commonResult);
        }
    }

}
