/*
 * Requests a QR code for useId once the certificate check confirms that a certificate exists. It
 * builds the request parameters from the saved credentials, the cached unique id and device data,
 * then hands them to CertHttpClient.getQrcode with the caller's callback. Any other check result
 * is turned into a GetQRcodeResult with the same code and message and delivered through
 * getQRcodeCallBack.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnGetQRcodeResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.GetQRcodeResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import java.util.HashMap;

public class QRcodeRequestChecker implements OnCheckCertListener {
    public final STShield shield;
    public final String appKey;
    public final String secretKey;
    public final Context context;
    public final String useId;
    public final OnGetQRcodeResult qrCallback;

    public QRcodeRequestChecker(STShield shield, String appKey, String secretKey, Context context, String useId, OnGetQRcodeResult qrCallback) {
        this.shield = shield;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.context = context;
        this.useId = useId;
        this.qrCallback = qrCallback;
    }

    @Override
    public void onCheckCertResult(CommonResult checkResult) {
        if (checkResult.resultCode == StsCodeTable.rtnCode_cert_exist) {
            HashMap<String, String> params = new HashMap<>();
            params.put("app_key", appKey);
            params.put("secret_key", secretKey);
            // The value sent is resolved through the cache from the given useId, not the raw
            // argument.
            params.put("unique_id", StsCacheUtil.getUniqueId(context, useId));
            params.put("version", StsConTable.sdk_version);
            params.put("equipment_type", "android");
            params.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
            // nonce and time are generated on each call rather than stored with the checker, so
            // each request carries its own values.
            params.put("nonce", StsBaseUtil.getRandomNumber());
            // time is the current epoch time in milliseconds, written as decimal text.
            params.put("time", String.valueOf(System.currentTimeMillis()));
            // useId is passed on separately from the unique_id parameter that was derived from it.
            CertHttpClient.getQrcode(context, useId, params, qrCallback);
        } else {
            qrCallback.getQRcodeCallBack(new GetQRcodeResult(checkResult.resultCode, checkResult.resultMsg));
        }
    }
}
