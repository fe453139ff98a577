package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;

/**
 * Same fallback as SignImgRetryCallback. The stored orientation, stroke width, paint colour and
 * background colour are forwarded so the drawn image matches the requested format. The caller's callback receives the
 * drawing result, so this runs at most once.
 */
public class SignImgSizedRetryCallback implements OnSignImgResult {
    public final STShield shield;
    public final OnSignImgResult callback;
    public final Context context;
    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final int orientation;
    public final float paintStrokeWidth;
    public final int paintColor;
    public final int imgBackgroundColor;

    public SignImgSizedRetryCallback(STShield shield, OnSignImgResult callback, Context context, String useId, String appKey, String secretKey, int orientation, float paintStrokeWidth, int paintColor, int imgBackgroundColor) {
        this.shield = shield;
        this.callback = callback;
        this.context = context;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.orientation = orientation;
        this.paintStrokeWidth = paintStrokeWidth;
        this.paintColor = paintColor;
        this.imgBackgroundColor = imgBackgroundColor;
    }

    @Override
    public void getSignImgCallBack(SignImgResult signImgResult) {
        if (signImgResult.resultCode == StsCodeTable.rtnCode_success) {
            callback.getSignImgCallBack(signImgResult);
        } else {
            shield.setSignImgWithDrawingBoard(context, useId, appKey, secretKey, orientation, paintStrokeWidth, paintColor, imgBackgroundColor, callback);
        }
    }
}
