/*
 * Dialog button listener that resumes applying for a certificate for a person once the user
 * confirms. It holds everything the flow has gathered so far and, on click, hands it all to
 * ApplyCertManager.routeAfterPreprocess. The params map is raw-typed and kept by reference, so any
 * later change to it by its owner is visible at click time.
 */
package com.ixnetia.sts.cert;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.StsUserInfo;

import java.util.HashMap;

public class UserConfirmClickListener implements DialogInterface.OnClickListener {
    public final ApplyCertManager manager;
    public final Activity activity;
    public final String useId;
    public final String appKey;
    public final String secretKey;
    public final StsUserInfo userInfo;
    public final OnApplyCertResult callback;
    public final HashMap params;

    public UserConfirmClickListener(ApplyCertManager manager, Activity activity, String useId, String appKey, String secretKey,
                         StsUserInfo userInfo, OnApplyCertResult callback, HashMap map) {
        this.manager = manager;
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.userInfo = userInfo;
        this.callback = callback;
        this.params = map;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not read, so any button this listener is attached to continues the
        // flow.
        ApplyCertManager.routeAfterPreprocess(manager, activity, useId, appKey, secretKey, userInfo, callback, params);
    }
}
