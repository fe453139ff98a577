package com.ixnetia.sts.cert;

import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CertSignResult;

public class CertSignPinListener implements StsKeyboardDialogListener {
    public final CertSignManager manager;
    public final boolean usePkCache;

    public CertSignPinListener(CertSignManager manager, boolean usePkCache) {
        this.manager = manager;
        this.usePkCache = usePkCache;
    }

    @Override
    public void pinResult(int result) {
        if (result == 1) {
            //点击了取消
            CertSignManager.getCallback(manager).certSignCallBack(new CertSignResult(
                    10303, "失败，用户点击取消"));
        } else if (result == 2) {
            //输入正确
            if (usePkCache) {
                CertSignManager.promptPkCache(manager);
            } else {
                CertSignManager.submitSign(manager, "-1");
            }
        } else {
            //输入错误
            CertSignManager.getCallback(manager).certSignCallBack(new CertSignResult(
                    10302, "失败，PIN错误"));
        }
    }
}
