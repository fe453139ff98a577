/*
 * Passes the token time from the PK cache dialog to ScanSignManager.invokeSubmitSignRequest for
 * the scan-sign flow.
 */
package com.ixnetia.sts.cert;

import com.ixnetia.sts.listener.StsPKCacheDialogListener;

public class ScanSignPKCacheListener implements StsPKCacheDialogListener {
    public final ScanSignManager manager;

    public ScanSignPKCacheListener(ScanSignManager manager) {
        this.manager = manager;
    }

    @Override
    public void pkCacheResult(String tokenTime) {
        ScanSignManager.invokeSubmitSignRequest(manager, tokenTime);
    }
}
