/*
 * Maps the PIN keyboard result of a seal: ok submits, cancel reports rtnCode_user_canceled, and
 * any other value reports rtnCode_pin_error, both through the callback stored by sealCert.
 */
package com.ixnetia.sts.cert;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CertSealResult;
import com.ixnetia.sts.util.StsConTable;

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
        if (result == StsConTable.keyboard_flag_cancel) {
            CertSeal.getCallback(certSeal).certSealCallBack(new CertSealResult(StsCodeTable.rtnCode_user_canceled, "失败，用户点击取消"));
        } else if (result == StsConTable.keyboard_flag_ok) {
            CertSeal.runSubmitSeal(certSeal);
        } else {
            CertSeal.getCallback(certSeal).certSealCallBack(new CertSealResult(StsCodeTable.rtnCode_pin_error, "失败，PIN错误"));
        }
    }
}
