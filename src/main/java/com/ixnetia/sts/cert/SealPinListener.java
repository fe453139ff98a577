package com.ixnetia.sts.cert;

import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CertSealResult;

/**
 * PIN 键盘结果监听器
 */
public class SealPinListener implements StsKeyboardDialogListener {

    public final CertSeal certSeal;

    public SealPinListener(CertSeal certSeal) {
        this.certSeal = certSeal;
    }

    @Override
    public void pinResult(int result) {
        if (result == 1) {
            CertSeal.getCallback(certSeal).certSealCallBack(new CertSealResult(10303, "失败，用户点击取消"));
        } else if (result == 2) {
            CertSeal.runSubmitSeal(certSeal);
        } else {
            CertSeal.getCallback(certSeal).certSealCallBack(new CertSealResult(10302, "失败，PIN错误"));
        }
    }
}
