/*
 * Handles the preprocess reply of the plain user flow. A failed request, a blocked user or an
 * unknown user ends with a failure result. Otherwise the reply map opens a confirmation dialog
 * when popup is "true", or goes straight to ApplyCertManager's handler, which picks the next step
 * from auci and spi.
 */
package com.ixnetia.sts.cert;

import android.app.Activity;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsUserInfo;

import java.util.HashMap;

public class CertPreprocessListener implements StsPreprocessListener {
    public final ApplyCertManager manager;
    public final OnApplyCertResult callback;
    public final Activity activity;
    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final StsUserInfo userInfo;

    public CertPreprocessListener(ApplyCertManager manager, OnApplyCertResult callback, Activity activity, String useId,
                           String appKey, String secretKey, StsUserInfo userInfo) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.userInfo = userInfo;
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
        // Order matters: a blocked user fails even if white or popup is set. Matching is exact and
        // case-sensitive, and a missing key matches nothing. Example: black "true" with white
        // "true" still gives the cancelled-user failure.
        if ("true".equals(black)) {
            callback.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_failure, "用户已被注销，无法申请证书"));
        } else if ("false".equals(white)) {
            callback.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_failure, "用户信息不存在，无法申请证书"));
        } else if ("true".equals(popup)) {
            ApplyCertManager.showConfirmDialog(manager, activity, useId, appKey, secretKey, popupMsg, userInfo, map, callback);
        } else {
            ApplyCertManager.routeAfterPreprocess(manager, activity, useId, appKey, secretKey, userInfo, callback, map);
        }
    }
}
