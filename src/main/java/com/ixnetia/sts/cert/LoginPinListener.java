/*
 * Turns the PIN keyboard result into the next login step: ok continues to the cache check or a
 * submit per usePkCache, while cancel and every other value end the login through the callback
 * stored on the CertLogin.
 */
package com.ixnetia.sts.cert;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CertLoginResult;
import com.ixnetia.sts.util.StsConTable;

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
        if (result == StsConTable.keyboard_flag_cancel) {
            CertLogin.getCallback(certLogin).certLoginCallBack(new CertLoginResult(StsCodeTable.rtnCode_user_canceled, "失败，用户点击取消"));
        } else if (result == StsConTable.keyboard_flag_ok) {
            // usePkCache is true only when verify was called from the kii "1", ksit "0", vpl "1"
            // branch.
            if (usePkCache) {
                CertLogin.runPkCacheCheck(certLogin);
            } else {
                CertLogin.runSubmitLogin(certLogin, "-1");
            }
        } else {
            CertLogin.getCallback(certLogin).certLoginCallBack(new CertLoginResult(StsCodeTable.rtnCode_pin_error, "失败，PIN错误"));
        }
    }
}
