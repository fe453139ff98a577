/*
 * Routes the PIN keyboard result in a scan-login flow. Cancel and a wrong PIN report through the
 * manager's callback, and a correct PIN goes on to the PK cache step or sends with token time
 * "-1".
 */
package com.ixnetia.sts.cert;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsConTable;

public class ScanLoginPinListener implements StsKeyboardDialogListener {
    public final ScanLoginManager manager;
    public final boolean usePkCache;

    public ScanLoginPinListener(ScanLoginManager manager, boolean usePkCache) {
        this.manager = manager;
        this.usePkCache = usePkCache;
    }

    @Override
    public void pinResult(int result) {
        // Any code besides keyboard_flag_cancel and keyboard_flag_ok is reported as
        // rtnCode_pin_error.
        if (result == StsConTable.keyboard_flag_cancel) {
            //点击了取消
            ScanLoginManager.getCallback(manager).scanLoginCallBack(new CommonResult(
                    StsCodeTable.rtnCode_user_canceled, "失败，用户点击取消"));
        } else if (result == StsConTable.keyboard_flag_ok) {
            //PIN正确
            if (usePkCache) {
                // promptPkCache may still skip its dialog and send "-1" when the cached hint flag
                // is set.
                ScanLoginManager.promptPkCache(manager);
            } else {
                ScanLoginManager.submitScan(manager, "-1");
            }
        } else {
            //PIN错误
            ScanLoginManager.getCallback(manager).scanLoginCallBack(new CommonResult(
                    StsCodeTable.rtnCode_pin_error, "失败，PIN错误"));
        }
    }
}
