/*
 * Passes the token time chosen in the PK cache dialog to CertSignManager.submitSign, which sends
 * it as token_time.
 */
package com.ixnetia.sts.cert;

import com.ixnetia.sts.listener.StsPKCacheDialogListener;

public class CertSignPKCacheListener implements StsPKCacheDialogListener {
    public final CertSignManager manager;

    public CertSignPKCacheListener(CertSignManager manager) {
        this.manager = manager;
    }
    @Override
    public void pkCacheResult(String tokenTime) {
        CertSignManager.submitSign(manager, tokenTime);
    }
}
