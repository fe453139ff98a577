/*
 * Handles the certificate check result for a get-certificate request. All five cached items for
 * useId are read first so that one combined condition can choose between sending the request and
 * clearing the cache. The request goes through CertHttpClient.getCert with certType and the
 * caller's callback.
 */
package com.ixnetia.sts;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

/**
 * Fetches the certificate from the server using locally cached data for useId. It runs only after
 * the check passes; other results are rewrapped as GetCertResult with the same code and message.
 */
public class CertGetListener implements OnCheckCertListener {
    public final int certType;
    public final String appKey;
    public final String secretKey;
    public final Context context;
    public final String useId;
    public final OnGetCertResult getCallback;
    public final STShield shield;

    public CertGetListener(STShield shield, Context context, String useId,
                           OnGetCertResult callback, String appKey, String secretKey, int certType){
        this.shield = shield;
        this.context = context;
        this.useId = useId;
        this.getCallback = callback;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.certType = certType;
    }

    @Override
    public void onCheckCertResult(CommonResult commonResult){
        int resultCode = commonResult.resultCode;
        // 10503: certificate check passed
        if (resultCode == StsCodeTable.rtnCode_cert_exist){
            // The five reads come before any test, so a single condition covers every missing
            // piece.
            String uniqueId = StsCacheUtil.getUniqueId(context,useId);
            StsCertInfo signCertInfo = StsCacheUtil.getSignCertInfo(context,useId);
            StsCertInfo encCertInfo = StsCacheUtil.getEncCertInfo(context,useId);
            String signCert = StsCacheUtil.getSignCert(context,useId);
            String encCert = StsCacheUtil.getEncCert(context,useId);
            // signCertInfo, encCertInfo and encCert only confirm the cache is complete. Of the
            // cached values, only uniqueId and signCert are sent.
            if (signCertInfo != null && encCertInfo != null && !TextUtils.isEmpty(uniqueId) &&
                    !TextUtils.isEmpty(signCert) && !TextUtils.isEmpty(encCert)){
                HashMap<String,String> params = new HashMap<>();
                params.put("app_key",appKey);
                params.put("secret_key",secretKey);
                params.put("unique_id",uniqueId);
                params.put("sign_cert",signCert);
                params.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
                params.put("nonce",StsBaseUtil.getRandomNumber());
                // ci is the fixed value "a", the same value the postpone request sends.
                params.put("ci","a");
                params.put("time",String.valueOf(System.currentTimeMillis()));
                // certType is passed to the client as its own argument; it is not in params.
                CertHttpClient.getCert(context,params,useId,certType,getCallback);
            }else {
                // Any missing item counts as a broken cache. The whole entry for useId is cleared
                // before 10502 is reported, so no partial data is left behind.
                StsCacheUtil.clearCache(context,useId);
                getCallback.getCertCallBack(new GetCertResult(StsCodeTable.rtnCode_cert_not_exist,StsCodeTable.rtnMsg_cert_not_exist));
            }
        }else {
            // A failed check leaves the cache untouched; only an incomplete cache after a passed
            // check clears it.
            getCallback.getCertCallBack(new GetCertResult(commonResult.resultCode, commonResult.resultMsg));
        }
    }
}
