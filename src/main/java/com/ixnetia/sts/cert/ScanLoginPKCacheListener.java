/*
 * Forwards the token time picked in the PK cache dialog to ScanLoginManager.submitScan, which
 * sends it as token_time.
 */
package com.ixnetia.sts.cert;

import com.ixnetia.sts.listener.StsPKCacheDialogListener;

public class ScanLoginPKCacheListener implements StsPKCacheDialogListener {
    public final ScanLoginManager manager;

    public ScanLoginPKCacheListener(ScanLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void pkCacheResult(String tokenTime) {
        ScanLoginManager.submitScan(manager, tokenTime);
    }
}
