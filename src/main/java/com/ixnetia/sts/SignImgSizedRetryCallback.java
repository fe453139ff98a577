package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;

/**
 * Same fallback as SignImgRetryCallback. The stored pen colour, pen width and image size are
 * forwarded so the drawn image matches the requested format. The caller's callback receives the
 * drawing result, so this runs at most once.
 */
public class SignImgSizedRetryCallback implements OnSignImgResult {
    public final STShield shield;
    public final OnSignImgResult callback;
    public final Context context;
    public final String name;
    public final String idCard;
    public final String pin;
    public final int penColor;
    public final float penWidth;
    public final int imageWidth;
    public final int imageHeight;

    public SignImgSizedRetryCallback(STShield shield, OnSignImgResult callback, Context context, String name, String idCard, String pin, int penColor, float penWidth, int imageWidth, int imageHeight) {
        this.shield = shield;
        this.callback = callback;
        this.context = context;
        this.name = name;
        this.idCard = idCard;
        this.pin = pin;
        this.penColor = penColor;
        this.penWidth = penWidth;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public void getSignImgCallBack(SignImgResult signImgResult) {
        if (signImgResult.resultCode == 1) {
            callback.getSignImgCallBack(signImgResult);
        } else {
            shield.setSignImgWithDrawingBoard(context, name, idCard, pin, penColor, penWidth, imageWidth, imageHeight, callback);
        }
    }
}
