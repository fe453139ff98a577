/*
 * Handles the fingerprint result for ScanSignManager. Success calls invokeInitPkCache when
 * usePkCache is set, otherwise invokeSubmitSignRequest with "-1". Failure opens the PIN keyboard
 * with the same PIN listener.
 */
package com.ixnetia.sts.cert;

import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.util.StsKeyboardUtil;

public class ScanSignBiometricListener implements StsBiometricListener {
    public final ScanSignManager manager;
    public final boolean usePkCache;
    public final StsKeyboardDialogListener pinListener;

    public ScanSignBiometricListener(ScanSignManager manager, boolean usePkCache, StsKeyboardDialogListener pinListener) {
        this.manager = manager;
        this.usePkCache = usePkCache;
        this.pinListener = pinListener;
    }

    @Override
    public void onBiometricResult(boolean success, String errString) {
        // errString is not read, so any failure falls back to PIN entry instead of ending the
        // flow.
        if (success) {
            if (usePkCache) {
                ScanSignManager.invokeInitPkCache(manager);
            } else {
                // The literal "-1" is passed where a token time from the PK cache dialog would
                // otherwise go.
                ScanSignManager.invokeSubmitSignRequest(manager, "-1");
            }
        } else {
            new StsKeyboardUtil().init(ScanSignManager.getActivity(manager), ScanSignManager.getUserId(manager),
                    pinListener);
        }
    }
}
