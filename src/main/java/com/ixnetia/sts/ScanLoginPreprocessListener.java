/*
 * Finishes a scan login after preprocessing. A failure is wrapped in a CommonResult for the
 * owner's scanLoginResult. On success, ScanLoginManager receives the owner's activity, useId,
 * keys, original qrCodeUrl and callback, plus the preprocessing params.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.cert.ScanLoginManager;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.CommonResult;

import java.util.HashMap;

public class ScanLoginPreprocessListener implements StsPreprocessListener {

    public final ScanLoginCheckListener owner;

    public ScanLoginPreprocessListener(ScanLoginCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPreprocessFailure(int errCode, String errMsg) {
        owner.scanLoginResult.scanLoginCallBack(new CommonResult(errCode, errMsg));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> params) {
        ScanLoginManager.getInstance().startScanLogin(owner.activity, owner.useId, owner.appKey, owner.secretKey, owner.qrCodeUrl, owner.scanLoginResult, params);
    }
}
