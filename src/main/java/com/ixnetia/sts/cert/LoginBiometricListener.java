/*
 * Handles the biometric outcome of a login. Success continues to the cache check or a direct
 * submit with token time "-1", depending on usePkCache; failure opens the PIN keyboard with the
 * PIN listener, whose result then decides the flow.
 */
package com.ixnetia.sts.cert;

import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.util.StsKeyboardUtil;

public class LoginBiometricListener implements StsBiometricListener {

    public final CertLogin certLogin;
    public final boolean usePkCache;
    public final StsKeyboardDialogListener pinListener;

    public LoginBiometricListener(CertLogin certLogin, boolean usePkCache, StsKeyboardDialogListener pinListener) {
        this.certLogin = certLogin;
        this.usePkCache = usePkCache;
        this.pinListener = pinListener;
    }

    @Override
    public void onBiometricResult(boolean success, String message) {
        if (success) {
            if (usePkCache) {
                CertLogin.runPkCacheCheck(certLogin);
            } else {
                CertLogin.runSubmitLogin(certLogin, "-1");
            }
        } else {
            new StsKeyboardUtil().init(CertLogin.getActivity(certLogin), CertLogin.getUserId(certLogin), pinListener);
        }
    }
}
