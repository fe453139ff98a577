/*
 * Handles the fingerprint result in a scan-login flow. Success continues to the PK cache step or
 * sends the login with token time "-1". Failure reopens the PIN keyboard with the same
 * ScanLoginPinListener.
 */
package com.ixnetia.sts.cert;

import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.util.StsKeyboardUtil;

public class ScanLoginBiometricListener implements StsBiometricListener {
    public final ScanLoginManager manager;
    public final boolean usePkCache;
    public final StsKeyboardDialogListener pinListener;

    public ScanLoginBiometricListener(ScanLoginManager manager, boolean usePkCache,
                                      StsKeyboardDialogListener pinListener) {
        this.manager = manager;
        this.usePkCache = usePkCache;
        this.pinListener = pinListener;
    }

    @Override
    public void onBiometricResult(boolean success, String errString) {
        // errString is not read. Every failure falls back to PIN entry, and the PIN result then
        // decides the flow.
        if (success) {
            if (usePkCache) {
                ScanLoginManager.promptPkCache(manager);
            } else {
                ScanLoginManager.submitScan(manager, "-1");
            }
        } else {
            new StsKeyboardUtil().init(ScanLoginManager.getActivity(manager), ScanLoginManager.getUserId(manager),
                    pinListener);
        }
    }
}
