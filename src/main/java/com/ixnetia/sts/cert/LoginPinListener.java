package com.ixnetia.sts.cert;

import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CertLoginResult;

/**
 * PIN 键盘结果监听器
 */
public class LoginPinListener implements StsKeyboardDialogListener {

    public final CertLogin certLogin;
    public final boolean usePkCache;

    public LoginPinListener(CertLogin certLogin, boolean usePkCache) {
        this.certLogin = certLogin;
        this.usePkCache = usePkCache;
    }

    @Override
    public void pinResult(int result) {
        if (result == 1) {
            CertLogin.getCallback(certLogin).certLoginCallBack(new CertLoginResult(10303, "失败，用户点击取消"));
        } else if (result == 2) {
            if (usePkCache) {
                CertLogin.runPkCacheCheck(certLogin);
            } else {
                CertLogin.runSubmitLogin(certLogin, "-1");
            }
        } else {
            CertLogin.getCallback(certLogin).certLoginCallBack(new CertLoginResult(10302, "失败，PIN错误"));
        }
    }
}
