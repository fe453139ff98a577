/*
 * Handles the biometric outcome of a seal: success submits at once, and failure opens the PIN
 * keyboard with the given listener, whose result then ends or continues the flow.
 */
package com.ixnetia.sts.cert;

import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.util.StsKeyboardUtil;

public class SealBiometricListener implements StsBiometricListener {

    public final CertSeal certSeal;
    public final StsKeyboardDialogListener pinListener;

    public SealBiometricListener(CertSeal certSeal, StsKeyboardDialogListener pinListener) {
        this.certSeal = certSeal;
        this.pinListener = pinListener;
    }

    @Override
    public void onBiometricResult(boolean success, String message) {
        if (success) {
            CertSeal.runSubmitSeal(certSeal);
        } else {
            new StsKeyboardUtil().init(CertSeal.getActivity(certSeal), CertSeal.getUserId(certSeal), pinListener);
        }
    }
}
