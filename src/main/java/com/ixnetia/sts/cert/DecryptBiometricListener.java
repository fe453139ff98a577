/*
 * Handles the fingerprint result in a decrypt flow. Success sends the request, and failure reopens
 * the PIN keyboard with the same DecryptPinListener so the user can still proceed.
 */
package com.ixnetia.sts.cert;

import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.util.StsKeyboardUtil;

public class DecryptBiometricListener implements StsBiometricListener {
    public final CertDecryptManager manager;
    public final StsKeyboardDialogListener pinListener;

    public DecryptBiometricListener(CertDecryptManager manager, StsKeyboardDialogListener pinListener) {
        this.manager = manager;
        this.pinListener = pinListener;
    }

    @Override
    public void onBiometricResult(boolean success, String errString) {
        // errString is ignored, so every failure takes the PIN path.
        if (success) {
            CertDecryptManager.submitDecrypt(manager);
        } else {
            new StsKeyboardUtil().init(CertDecryptManager.getActivity(manager), CertDecryptManager.getUserId(manager),
                    pinListener);
        }
    }
}
