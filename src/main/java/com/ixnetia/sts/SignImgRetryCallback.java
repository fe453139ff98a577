/*
 * Wraps a signature-image request so that a success result passes straight through and any other
 * result falls back to STShield.setSignImgWithDrawingBoard with the saved context, credentials and
 * orientation.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;

public class SignImgRetryCallback implements OnSignImgResult {
    public final STShield shield;
    public final OnSignImgResult callback;
    public final Context context;
    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final int orientation;

    public SignImgRetryCallback(STShield shield, OnSignImgResult callback, Context context, String useId, String appKey, String secretKey, int orientation) {
        this.shield = shield;
        this.callback = callback;
        this.context = context;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.orientation = orientation;
    }

    @Override
    public void getSignImgCallBack(SignImgResult signImgResult) {
        if (signImgResult.resultCode == StsCodeTable.rtnCode_success) {
            callback.getSignImgCallBack(signImgResult);
        } else {
            // The caller's callback, not this wrapper, is passed on. The drawing-board result
            // therefore goes straight to the caller, and the fallback runs at most once per
            // request.
            shield.setSignImgWithDrawingBoard(context, useId, appKey, secretKey, orientation, callback);
        }
    }
}
