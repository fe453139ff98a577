/*
 * Screens the reply to the enterprise preprocess request before the application goes on. A failure
 * goes straight to the caller. On success, the black and white entries can end the flow with a
 * failure code. Otherwise the popup entry decides between asking in a dialog and continuing at
 * once through CompanyCertApplier.
 */
package com.ixnetia.sts.cert;

import android.app.Activity;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCompanyInfo;

import java.util.HashMap;

public class CompanyPreprocessListener implements StsPreprocessListener {

    public final CompanyCertApplier applier;
    public final OnApplyCertResult listener;
    public final Activity activity;
    public final String userId;
    public final String appKey;
    public final String secretKey;
    public final StsCompanyInfo companyInfo;

    public CompanyPreprocessListener(CompanyCertApplier applier, OnApplyCertResult listener,
                                     Activity activity, String userId, String appKey, String secretKey,
                                     StsCompanyInfo companyInfo) {
        this.applier = applier;
        this.listener = listener;
        this.activity = activity;
        this.userId = userId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.companyInfo = companyInfo;
    }

    @Override
    public void onPreprocessFailure(int code, String msg) {
        // 预处理失败
        listener.applyCertCallBack(new ApplyCertResult(code, msg));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> result) {
        // Each entry is compared with an exact string, so a missing key never blocks. A reply with
        // no black entry passes the first check, and one with no white entry passes the second.
        String isBlack = result.get("black");
        String isWhite = result.get("white");
        String isNeedTextTip = result.get("popup");
        String alterMsg = result.get("popupMsg");
        // black is checked before white, so a reply with black "true" and white "false" gets the
        // first failure message.
        if ("true".equals(isBlack)) {
            listener.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_failure,
                    "用户已被注销，无法申请证书"));
        } else {
            if ("false".equals(isWhite)) {
                listener.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_failure,
                        "用户信息不存在，无法申请证书"));
            } else {
                if ("true".equals(isNeedTextTip)) {
                    // alterMsg comes from popupMsg and may be null. The whole reply is also passed
                    // on, because continueApply later reads aeci and spi from it.
                    CompanyCertApplier.invokeShowConfirmDialog(applier, activity, userId, appKey,
                            secretKey, alterMsg, companyInfo, result, listener);
                } else {
                    CompanyCertApplier.invokeContinueApply(applier, activity, userId, appKey,
                            secretKey, companyInfo, listener, result);
                }
            }
        }
    }
}
