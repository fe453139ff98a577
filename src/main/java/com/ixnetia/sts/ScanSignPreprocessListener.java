/*
 * Completes a scan sign after preprocessing, reading all state from its ScanSignCheckListener
 * owner. Errors reach scanSignResult as a CommonResult with the same code and message. On success,
 * ScanSignManager is called with the owner's inputs, the original qrCodeUrl and the params map.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.cert.ScanSignManager;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.CommonResult;

import java.util.HashMap;

public class ScanSignPreprocessListener implements StsPreprocessListener {

    public final ScanSignCheckListener owner;

    public ScanSignPreprocessListener(ScanSignCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPreprocessFailure(int errCode, String errMsg) {
        owner.scanSignResult.scanSignCallBack(new CommonResult(errCode, errMsg));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> params) {
        ScanSignManager.getInstance().startScanSign(owner.activity, owner.useId, owner.appKey, owner.secretKey, owner.qrCodeUrl, owner.scanSignResult, params);
    }
}
