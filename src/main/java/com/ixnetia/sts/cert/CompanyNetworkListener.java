/*
 * Turns the reply to the final enterprise certificate request into an ApplyCertResult for the
 * caller. A failure passes only the code and message through. A success also attaches the
 * encryption certificate, the signing certificate and the signing certificate info cached for the
 * user, plus the company info sent with the request.
 */
package com.ixnetia.sts.cert;

import android.content.Context;

import com.ixnetia.sts.callback.NetworkCallback;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.util.StsCacheUtil;

public class CompanyNetworkListener implements NetworkCallback {

    public final CompanyCertApplier applier;
    public final Context context;
    public final String userId;
    public final OnApplyCertResult listener;
    public final StsCompanyInfo companyInfo;

    public CompanyNetworkListener(CompanyCertApplier applier, Context context, String userId,
                                  OnApplyCertResult listener, StsCompanyInfo companyInfo) {
        this.applier = applier;
        this.context = context;
        this.userId = userId;
        this.listener = listener;
        this.companyInfo = companyInfo;
    }

    @Override
    public void onNetworkFailure(int code, String msg) {
        listener.applyCertCallBack(new ApplyCertResult(code, msg));
    }

    @Override
    public void onNetworkSuccess(int code, String msg) {
        // These values are read from the cache for userId when the callback runs, and they are
        // passed on exactly as found.
        String encCert = StsCacheUtil.getEncCert(context, userId);
        String signCert = StsCacheUtil.getSignCert(context, userId);
        StsCertInfo signCertInfo = StsCacheUtil.getSignCertInfo(context, userId);
        listener.applyCertCallBack(new ApplyCertResult(code, msg, encCert,
                signCert, signCertInfo, companyInfo));
    }
}
