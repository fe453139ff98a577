/*
 * Last step of the key cache time flow, called with the time the user chose in the dialog started
 * by StsPKCacheUtil. It reaches the original request through parent.parent, the
 * PKCacheTimeListener that holds the activity, useId, credentials and result callback.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.StsPKCacheDialogListener;
import com.ixnetia.sts.models.PKCacheResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import java.util.HashMap;

public class PKCacheDialogListener implements StsPKCacheDialogListener {

    public final PKCachePreprocessListener parent;

    public PKCacheDialogListener(PKCachePreprocessListener parent) {
        this.parent = parent;
    }

    @Override
    public void pkCacheResult(String timeResult) {
        // "-1" means the user cancelled the dialog
        if ("-1".equals(timeResult)){
            parent.parent.timeCallback.setPKCacheTimeCallBack(new PKCacheResult(StsCodeTable.rtnCode_canceled,StsCodeTable.rtnMsg_canceled));
        }else {
            // The chosen value is sent as token_time, together with the cached sign private key
            // for useId, the SDK version and "android" as equipment_type. The answer goes to the
            // time callback through CertHttpClient.pkCacheTime.
            HashMap<String,String> params = new HashMap<>();
            params.put("app_key",parent.parent.appKey);
            params.put("secret_key",parent.parent.secretKey);
            params.put("unique_id",StsCacheUtil.getUniqueId(parent.parent.activity,parent.parent.useId));
            params.put("sign_private_key",StsCacheUtil.getSignPrivateKey(parent.parent.activity,parent.parent.useId));
            params.put("version",StsConTable.sdk_version);
            params.put("equipment_type","android");
            params.put("phone_info",StsBaseUtil.getDeviceIdentification(parent.parent.activity));
            params.put("token_time",timeResult);
            params.put("nonce",StsBaseUtil.getRandomNumber());
            params.put("time",String.valueOf(System.currentTimeMillis()));
            CertHttpClient.pkCacheTime(parent.parent.activity,parent.parent.useId,params,parent.parent.timeCallback);
        }
    }
}
