/*
 * Reports the outcome of a PIN change on the certificate manager screen. The result message is
 * always toasted, and a missing-certificate code also closes the screen.
 */
package app.mine.di.cert;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnModifyPinResult;
import com.ixnetia.sts.models.CommonResult;

public class CertManagerModifyPinListener implements OnModifyPinResult {
    public final CertManagerActivity activity;

    public CertManagerModifyPinListener(CertManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void modifyPinCallBack(CommonResult result) {
        activity.showToast(result.resultMsg);
        // Any other code, success or failure, leaves the activity open after the toast.
        if (result.resultCode == StsCodeTable.rtnCode_cert_not_exist) {
            activity.finish();
        }
    }
}
