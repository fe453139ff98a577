/*
 * Final step of the clearPKCache chain, after ClearPKCacheChecker. A preprocess failure goes
 * straight back to the caller. A success is turned into one request built from the parent
 * checker's fields and from StsCacheUtil values looked up by the parent's activity and useId. The
 * caller's OnPKCacheTimeResult is handed to CertHttpClient with that request.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.PKCacheResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import java.util.HashMap;

/**
 * Runs after preprocess for ClearPKCacheChecker. It sends the set-cache-time request and reports
 * through the same PKCacheResult callback. The preprocess result map is not read.
 */
public class ClearPKCachePreprocessListener implements StsPreprocessListener {

    public final ClearPKCacheChecker parent;

    public ClearPKCachePreprocessListener(ClearPKCacheChecker parent) {
        this.parent = parent;
    }

    @Override
    public void onPreprocessFailure(int errorCode, String resultMsg) {
        // The preprocess error code and message pass through unchanged, so the caller sees the
        // same failure that preprocess reported.
        parent.callback.setPKCacheTimeCallBack(new PKCacheResult(errorCode,resultMsg));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> preprocessResult) {
        HashMap<String,String> params = new HashMap<>();
        params.put("app_key",parent.appKey);
        params.put("secret_key",parent.secretKey);
        // unique_id and sign_private_key both come from the local cache entry for parent.useId,
        // the same key that checkCert tested.
        params.put("unique_id", StsCacheUtil.getUniqueId(parent.activity,parent.useId));
        params.put("sign_private_key", StsCacheUtil.getSignPrivateKey(parent.activity,parent.useId));
        params.put("version", StsConTable.sdk_version);
        params.put("equipment_type","android");
        params.put("phone_info",StsBaseUtil.getDeviceIdentification(parent.activity));
        // token_time is fixed to "0" here, while the dialog path sends the value the user picked.
        params.put("token_time","0");
        // A fresh random nonce and a millisecond timestamp are built on each call, in the same way
        // as the requests in STShield.
        params.put("nonce",StsBaseUtil.getRandomNumber());
        params.put("time",String.valueOf(System.currentTimeMillis()));
        // The response is delivered by CertHttpClient to parent.callback, and the method does
        // nothing more after this call.
        CertHttpClient.pkCacheTime(parent.activity,parent.useId,params,parent.callback);
    }

}
