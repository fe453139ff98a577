/*
 * Routes the PIN keyboard result for ScanSignManager. Cancel and a wrong PIN go as failure results
 * to the listener from getListener. A correct PIN calls invokeInitPkCache, or
 * invokeSubmitSignRequest with "-1", depending on usePkCache.
 */
package com.ixnetia.sts.cert;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsConTable;

public class ScanSignPinListener implements StsKeyboardDialogListener {
    public final ScanSignManager manager;
    public final boolean usePkCache;

    public ScanSignPinListener(ScanSignManager manager, boolean usePkCache) {
        this.manager = manager;
        this.usePkCache = usePkCache;
    }

    @Override
    public void pinResult(int result) {
        // Every code other than keyboard_flag_cancel and keyboard_flag_ok is reported as
        // rtnCode_pin_error.
        if (result == StsConTable.keyboard_flag_cancel) {
            //点击了取消
            ScanSignManager.getListener(manager).scanSignCallBack(new CommonResult(
                    StsCodeTable.rtnCode_user_canceled, "失败，用户点击取消"));
        } else if (result == StsConTable.keyboard_flag_ok) {
            //输入正确
            if (usePkCache) {
                // usePkCache is fixed at construction, so every correct PIN through this listener
                // takes the same branch.
                ScanSignManager.invokeInitPkCache(manager);
            } else {
                ScanSignManager.invokeSubmitSignRequest(manager, "-1");
            }
        } else {
            //输入错误
            ScanSignManager.getListener(manager).scanSignCallBack(new CommonResult(
                    StsCodeTable.rtnCode_pin_error, "失败，PIN错误"));
        }
    }
}
