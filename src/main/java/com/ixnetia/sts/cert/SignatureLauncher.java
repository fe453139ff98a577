/*
 * Opens the handwritten signature screen, StsSignatureActivity, with the chosen options passed as
 * intent extras. The caller's OnSignImgResult is kept in a public field of the shared instance.
 * The four overloads differ only in whether they add the user id and keys, and whether they set
 * stroke width and colours.
 */
package com.ixnetia.sts.cert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.view.StsSignatureActivity;

public class SignatureLauncher {

    /**
     * This is the one static instance, and each startSignature call replaces listener, so only the
     * latest caller's listener is held.
     */
    @SuppressLint("StaticFieldLeak")
    public static SignatureLauncher instance = new SignatureLauncher();

    public static SignatureLauncher getInstance() {
        return instance;
    }

    public OnSignImgResult listener;

    /**
     * 使用默认参数
     */
    public void startSignature(Context context, int orientation, OnSignImgResult listener) {
        // The listener is stored in the field first, because the intent carries no reference to
        // it.
        this.listener = listener;
        Intent intent = new Intent(context, StsSignatureActivity.class);
        intent.putExtra("orientation", orientation);
        context.startActivity(intent);
    }

    /**
     * 携带appKey、secretKey和用户ID
     */
    public void startSignature(Context context, String userId, String appKey, String secretKey,
                               int orientation, OnSignImgResult listener) {
        this.listener = listener;
        Intent intent = new Intent(context, StsSignatureActivity.class);
        intent.putExtra("appKey", appKey);
        intent.putExtra("secretKey", secretKey);
        // The user id goes under the extra key useId, the same key the certificate classes use.
        intent.putExtra("useId", userId);
        intent.putExtra("orientation", orientation);
        context.startActivity(intent);
    }

    /**
     * 设置手写参数
     */
    public void startSignature(Context context, int orientation, float paintStrokeWidth, int paintColor,
                               int imgBackgroundColor, OnSignImgResult listener) {
        this.listener = listener;
        Intent intent = new Intent(context, StsSignatureActivity.class);
        intent.putExtra("orientation", orientation);
        // Stroke width is put as a float extra and the two colours as int extras. Overloads that
        // leave them out put no such extras on the intent.
        intent.putExtra("paintStrokeWidth", paintStrokeWidth);
        intent.putExtra("paintColor", paintColor);
        intent.putExtra("imgBackgroundColor", imgBackgroundColor);
        context.startActivity(intent);
    }

    /**
     * 携带appKey、secretKey和用户ID
     * 设置手写参数
     */
    public void startSignature(Context context, String userId, String appKey, String secretKey, int orientation, float paintStrokeWidth, int paintColor,
                               int imgBackgroundColor, OnSignImgResult listener) {
        this.listener = listener;
        Intent intent = new Intent(context, StsSignatureActivity.class);
        intent.putExtra("appKey", appKey);
        intent.putExtra("secretKey", secretKey);
        intent.putExtra("useId", userId);
        intent.putExtra("orientation", orientation);
        intent.putExtra("paintStrokeWidth", paintStrokeWidth);
        intent.putExtra("paintColor", paintColor);
        intent.putExtra("imgBackgroundColor", imgBackgroundColor);
        // This overload combines the extras of the two narrower overloads.
        context.startActivity(intent);
    }


}
