package com.ixnetia.sts.cert;

import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CommonResult;

public class ScanLoginPinListener implements StsKeyboardDialogListener {
    public final ScanLoginManager manager;
    public final boolean usePkCache;

    public ScanLoginPinListener(ScanLoginManager manager, boolean usePkCache) {
        this.manager = manager;
        this.usePkCache = usePkCache;
    }

    @Override
    public void pinResult(int result) {
        if (result == 1) {
            //点击了取消
            ScanLoginManager.getCallback(manager).scanLoginCallBack(new CommonResult(
                    10303, "失败，用户点击取消"));
        } else if (result == 2) {
            //PIN正确
            if (usePkCache) {
                ScanLoginManager.promptPkCache(manager);
            } else {
                ScanLoginManager.submitScan(manager, "-1");
            }
        } else {
            //PIN错误
            ScanLoginManager.getCallback(manager).scanLoginCallBack(new CommonResult(
                    10302, "失败，PIN错误"));
        }
    }
}
