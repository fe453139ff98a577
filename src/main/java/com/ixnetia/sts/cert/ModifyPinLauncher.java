/*
 * Opens StsModifyPinActivity for one user and keeps the caller's result callback on the shared
 * instance.
 */
package com.ixnetia.sts.cert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.ixnetia.sts.listener.OnModifyPinResult;
import com.ixnetia.sts.view.StsModifyPinActivity;

public class ModifyPinLauncher {
    @SuppressLint("StaticFieldLeak")
    public static ModifyPinLauncher instance = new ModifyPinLauncher();
    public OnModifyPinResult callback;

    public static ModifyPinLauncher getInstance() {
        return instance;
    }

    public void startModifyPin(
            Context context,
            String useId,
            OnModifyPinResult callback) {
        // Each call replaces the previous callback. Only the user id travels in the intent.
        this.callback = callback;
        Intent intent = new Intent(context, StsModifyPinActivity.class);
        // The screen must read the extra under the key "useId" exactly as spelled here.
        intent.putExtra("useId", useId);
        context.startActivity(intent);
    }
}
