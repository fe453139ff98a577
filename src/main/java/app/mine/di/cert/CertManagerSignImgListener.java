/*
 * Opens the signature image screen when fetching the signature image succeeds, passing the image
 * in the intent. Any other code shows the result's own message instead.
 */
package app.mine.di.cert;

import android.content.Intent;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.SignImgActivity;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;

public class CertManagerSignImgListener implements OnSignImgResult {
    public final CertManagerActivity activity;

    public CertManagerSignImgListener(CertManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getSignImgCallBack(SignImgResult result) {
        if (result.resultCode == StsCodeTable.rtnCode_success) {
            Intent intent = new Intent(activity, SignImgActivity.class);
            // The receiving screen has to read the image back under the key "img".
            intent.putExtra("img", result.signImg);
            activity.startActivity(intent);
        } else {
            // The failure text here comes from the result, unlike the certificate-read listener,
            // which shows a fixed message.
            activity.showToast(result.resultMsg);
        }
    }
}
