/*
 * Handles the fingerprint prompt's outcome in a sign flow. Success moves on to the PK cache step
 * or straight to signing, and failure reopens the PIN keyboard with the same PIN listener.
 */
package com.ixnetia.sts.cert;

import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.util.StsKeyboardUtil;

public class CertSignBiometricListener implements StsBiometricListener {
    public final CertSignManager manager;
    public final boolean usePkCache;
    public final StsKeyboardDialogListener pinListener;

    public CertSignBiometricListener(CertSignManager manager, boolean usePkCache, StsKeyboardDialogListener pinListener) {
        this.manager = manager;
        this.usePkCache = usePkCache;
        this.pinListener = pinListener;
    }

    @Override
    public void onBiometricResult(boolean success, String errString) {
        // errString is not read, so every failure falls back to PIN entry.
        if (success) {
            if (usePkCache) {
                CertSignManager.promptPkCache(manager);
            } else {
                // The literal "-1" is sent as token_time when the PK cache step is not used.
                CertSignManager.submitSign(manager, "-1");
            }
        } else {
            new StsKeyboardUtil().init(CertSignManager.getActivity(manager), CertSignManager.getUserId(manager),
                    pinListener);
        }
    }
}
