/*
 * Turns the PIN keyboard's result code into the next sign step. Cancel and a wrong PIN end the
 * flow through the caller's callback, and a correct PIN continues.
 */
package com.ixnetia.sts.cert;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CertSignResult;
import com.ixnetia.sts.util.StsConTable;

public class CertSignPinListener implements StsKeyboardDialogListener {
    public final CertSignManager manager;
    public final boolean usePkCache;

    public CertSignPinListener(CertSignManager manager, boolean usePkCache) {
        this.manager = manager;
        this.usePkCache = usePkCache;
    }

    @Override
    public void pinResult(int result) {
        // Any code that is neither keyboard_flag_cancel nor keyboard_flag_ok is reported as
        // rtnCode_pin_error.
        if (result == StsConTable.keyboard_flag_cancel) {
            //点击了取消
            CertSignManager.getCallback(manager).certSignCallBack(new CertSignResult(
                    StsCodeTable.rtnCode_user_canceled, "失败，用户点击取消"));
        } else if (result == StsConTable.keyboard_flag_ok) {
            //输入正确
            if (usePkCache) {
                // promptPkCache may still skip its dialog and send "-1" when the cached hint flag
                // is set.
                CertSignManager.promptPkCache(manager);
            } else {
                CertSignManager.submitSign(manager, "-1");
            }
        } else {
            //输入错误
            CertSignManager.getCallback(manager).certSignCallBack(new CertSignResult(
                    StsCodeTable.rtnCode_pin_error, "失败，PIN错误"));
        }
    }
}
