/*
 * Feeds the token time reported by the private-key cache dialog into submitLogin, the final step
 * of the login flow.
 */
package com.ixnetia.sts.cert;

import com.ixnetia.sts.listener.StsPKCacheDialogListener;

public class LoginPkCacheListener implements StsPKCacheDialogListener {

    public final CertLogin certLogin;

    public LoginPkCacheListener(CertLogin certLogin) {
        this.certLogin = certLogin;
    }

    @Override
    public void pkCacheResult(String tokenTime) {
        CertLogin.runSubmitLogin(certLogin, tokenTime);
    }
}
