/*
 * Handles the result of a fingerprint-enable request on the certificate manager screen. The result
 * message is always toasted first. A missing-certificate code then closes the screen, and any
 * other code refreshes the fingerprint switch.
 */
package app.mine.di.cert;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnFingerprintResult;
import com.ixnetia.sts.models.CommonResult;

public class CertManagerFingerprintListener implements OnFingerprintResult {
    public final CertManagerActivity activity;

    public CertManagerFingerprintListener(CertManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openFingerprintCallBack(CommonResult result) {
        activity.showToast(result.resultMsg);
        // Only this code finishes the activity; every other code, success or failure, falls
        // through to the switch refresh.
        if (result.resultCode == StsCodeTable.rtnCode_cert_not_exist) {
            activity.finish();
        } else {
            CertManagerActivity.refreshFingerprintSwitch(activity);
        }
    }
}
