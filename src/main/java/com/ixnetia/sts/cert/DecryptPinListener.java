package com.ixnetia.sts.cert;

import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CertDecryptResult;

public class DecryptPinListener implements StsKeyboardDialogListener {
    public final CertDecryptManager manager;

    public DecryptPinListener(CertDecryptManager manager) {
        this.manager = manager;
    }

    @Override
    public void pinResult(int result) {
        if (result == 1) {
            //点击了取消
            CertDecryptManager.getCallback(manager).certDecryptCallBack(new CertDecryptResult(
                    10303, "失败，用户点击取消"));
        } else if (result == 2) {
            //输入正确
            CertDecryptManager.submitDecrypt(manager);
        } else {
            //输入错误
            CertDecryptManager.getCallback(manager).certDecryptCallBack(new CertDecryptResult(
                    10302, "失败，PIN错误"));
        }
    }
}
