/*
 * Once the private-key cache time has been set successfully, caches a token through the
 * certificate API using the current user's phone number. Non-success results are ignored with no
 * message shown.
 */
package app.mine.di.cert;

import cert.net.request.CertApi;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.models.PKCacheResult;

public class CertManagerPkCacheListener implements OnPKCacheTimeResult {
    public final CertManagerActivity activity;

    public CertManagerPkCacheListener(CertManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setPKCacheTimeCallBack(PKCacheResult pkCacheResult) {
        if (pkCacheResult.resultCode == StsCodeTable.rtnCode_success) {
            // The activity is passed as both the first and the last argument. The phone number
            // comes from the user info returned by the activity's static helper.
            CertApi.cacheToken(activity, CertManagerActivity.getUserInfo(activity).phoneNum, "","0", "", this.activity);
        }
    }
}
