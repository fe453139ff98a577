package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;

/**
 * Passes a successful image fetch straight through. On any other result it opens the drawing
 * board. That call gets the caller's callback rather than this one, so a failed drawing does not
 * loop back here.
 */
public class SignImgRetryCallback implements OnSignImgResult {
    public final STShield shield;
    public final OnSignImgResult callback;
    public final Context context;
    public final String name;
    public final String idCard;
    public final String pin;
    public final int imageType;

    public SignImgRetryCallback(STShield shield, OnSignImgResult callback, Context context, String name, String idCard, String pin, int imageType) {
        this.shield = shield;
        this.callback = callback;
        this.context = context;
        this.name = name;
        this.idCard = idCard;
        this.pin = pin;
        this.imageType = imageType;
    }

    @Override
    public void getSignImgCallBack(SignImgResult signImgResult) {
        if (signImgResult.resultCode == 1) {
            callback.getSignImgCallBack(signImgResult);
        } else {
            shield.setSignImgWithDrawingBoard(context, name, idCard, pin, imageType, callback);
        }
    }
}
