/*
 * Opens the certificate details screen after a certificate read succeeds, passing the certificate
 * info as an intent extra. A non-success code and a success with no info object both end in the
 * same failure toast.
 */
package app.mine.di.cert;

import android.content.Intent;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertInfoActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.models.StsCertInfo;

public class CertManagerGetCertListener implements OnGetCertResult {
    public final CertManagerActivity activity;

    public CertManagerGetCertListener(CertManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getCertCallBack(GetCertResult getCertResult) {
        if (getCertResult.resultCode == StsCodeTable.rtnCode_success) {
            StsCertInfo certsInfo = getCertResult.stsCertInfo;
            // A success code alone is not enough, because the info can still be null. It is
            // checked here before being put into the intent.
            if (certsInfo != null) {
                Intent intent = new Intent(activity, CertInfoActivity.class);
                // Passing this object to putExtra requires StsCertInfo to be Parcelable or
                // Serializable. The receiving screen has to read it back under this exact key.
                intent.putExtra("certsInfo", certsInfo);
                activity.startActivity(intent);
            } else {
                // The text means "failed to read certificate information"; the non-success branch
                // below shows the same text.
                activity.showToast("读取证书信息失败");
            }
        } else {
            activity.showToast("读取证书信息失败");
        }
    }
}
