/*
 * Maps the PIN keyboard's result to the decrypt flow. Cancel and a wrong PIN report through the
 * manager's callback, and a correct PIN sends the request.
 */
package com.ixnetia.sts.cert;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CertDecryptResult;
import com.ixnetia.sts.util.StsConTable;

public class DecryptPinListener implements StsKeyboardDialogListener {
    public final CertDecryptManager manager;

    public DecryptPinListener(CertDecryptManager manager) {
        this.manager = manager;
    }

    @Override
    public void pinResult(int result) {
        // Codes other than keyboard_flag_cancel and keyboard_flag_ok all end as rtnCode_pin_error,
        // so any new keyboard code would count as a wrong PIN.
        if (result == StsConTable.keyboard_flag_cancel) {
            //点击了取消
            CertDecryptManager.getCallback(manager).certDecryptCallBack(new CertDecryptResult(
                    StsCodeTable.rtnCode_user_canceled, "失败，用户点击取消"));
        } else if (result == StsConTable.keyboard_flag_ok) {
            //输入正确
            CertDecryptManager.submitDecrypt(manager);
        } else {
            //输入错误
            CertDecryptManager.getCallback(manager).certDecryptCallBack(new CertDecryptResult(
                    StsCodeTable.rtnCode_pin_error, "失败，PIN错误"));
        }
    }
}
