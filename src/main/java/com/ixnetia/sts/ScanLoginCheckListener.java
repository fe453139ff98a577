/*
 * Handles a scanned login QR code once the certificate check for useId returns. With cert_exist,
 * the URL must sit under the cached base URL and contain ?, & and =. The value of its pn query
 * parameter then goes to shield.preprocess, together with a ScanLoginPreprocessListener that
 * carries the login on. Every rejection ends with one call to scanLoginResult.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnScanLoginResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

public class ScanLoginCheckListener implements OnCheckCertListener {

    public final STShield shield;
    public final String qrCodeUrl;
    public final Activity activity;
    public final OnScanLoginResult scanLoginResult;
    public final String useId;
    public final String appKey;
    public final String secretKey;

    public ScanLoginCheckListener(STShield shield, String qrCodeUrl, Activity activity, OnScanLoginResult scanLoginResult, String useId, String appKey, String secretKey) {
        this.shield = shield;
        this.qrCodeUrl = qrCodeUrl;
        this.activity = activity;
        this.scanLoginResult = scanLoginResult;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
    }

    @Override
    public void onCheckCertResult(CommonResult checkCertResult) {
        if (checkCertResult.resultCode == StsCodeTable.rtnCode_cert_exist) {
            //判断合法性
            if (isUnderBaseUrl(qrCodeUrl, StsCacheUtil.getBaseUrl(activity))
                    && qrCodeUrl.contains("?") && qrCodeUrl.contains("&") && qrCodeUrl.contains("=")) {
                String pn = null;
                String[] urlParts = qrCodeUrl.split("\\?");
                // Parameters are read from the text between the first ? and any later ?, split on
                // &. For base/api?t=1&pn=7, params is [t=1, pn=7] and pn becomes 7.
                String[] params = urlParts[1].split("&");
                for (String param : params) {
                    int index = param.indexOf("=");
                    // The name must equal pn exactly, so xpn=3 is skipped, and the first match
                    // ends the loop.
                    if (index != -1 && "pn".equals(param.substring(0, index))) {
                        pn = param.substring(index + 1);
                        break;
                    }
                }
                if (pn == null) {
                    scanLoginResult.scanLoginCallBack(new CommonResult(StsCodeTable.rtnCode_pn_is_empty, StsCodeTable.rtnMsg_pn_is_empty));
                    // Returning here keeps a null pn from reaching preprocess.
                    return;
                }
                shield.preprocess(activity, useId, appKey, secretKey, pn, new ScanLoginPreprocessListener(this));
            } else {
                scanLoginResult.scanLoginCallBack(new CommonResult(StsCodeTable.rtnCode_qr_code_error, StsCodeTable.rtnMsg_qr_code_error));
            }

        } else {
            scanLoginResult.scanLoginCallBack(checkCertResult);
        }
    }

    /**
     * Checks that url starts with baseUrl at a path boundary. With base base/api, both
     * base/api?pn=7 and base/api/x pass, but base/apix fails because x is neither / nor ?. A base
     * ending in / accepts anything it prefixes.
     */
    private static boolean isUnderBaseUrl(String url, String baseUrl) {
        if (!url.startsWith(baseUrl)) {
            return false;
        }
        if (baseUrl.isEmpty() || baseUrl.endsWith("/") || url.length() == baseUrl.length()) {
            return true;
        }
        char next = url.charAt(baseUrl.length());
        return next == '/' || next == '?';
    }
}
