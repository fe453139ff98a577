/*
 * Handles the preprocess reply of the vhInfo flow. A failed request, a blocked user or an unknown
 * user ends with a failure result. Otherwise the whole reply map goes to CertApply, either through
 * a confirmation dialog when popup is "true" or straight to callApplyCert.
 */
package com.ixnetia.sts.cert;

import android.app.Activity;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsVHInfo;

import java.util.HashMap;

public class VhPreprocessListener implements StsPreprocessListener {
    public final CertApply certApply;
    public final OnApplyCertResult callback;
    public final Activity activity;
    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final StsVHInfo vhInfo;

    public VhPreprocessListener(CertApply certApply, OnApplyCertResult callback, Activity activity, String useId,
                         String appKey, String secretKey, StsVHInfo vhInfo) {
        this.certApply = certApply;
        this.callback = callback;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.vhInfo = vhInfo;
    }

    @Override
    public void onPreprocessFailure(int code, String msg) {
        callback.applyCertCallBack(new ApplyCertResult(code, msg));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> map) {
        String black = map.get("black");
        String white = map.get("white");
        String popup = map.get("popup");
        String popupMsg = map.get("popupMsg");
        // black is checked before white, and white before popup. Only exact "true" or "false"
        // strings match, so a missing key never stops the flow. Example: popup "true" with black
        // absent shows the dialog with popupMsg.
        if ("true".equals(black)) {
            callback.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_failure, "用户已被注销，无法申请证书"));
        } else if ("false".equals(white)) {
            callback.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_failure, "用户信息不存在，无法申请证书"));
        } else if ("true".equals(popup)) {
            CertApply.callShowConfirmDialog(certApply, activity, useId, appKey, secretKey, popupMsg, vhInfo, map, callback);
        } else {
            CertApply.callApplyCert(certApply, activity, useId, appKey, secretKey, vhInfo, callback, map);
        }
    }
}
