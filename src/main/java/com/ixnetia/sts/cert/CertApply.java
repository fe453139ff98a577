/*
 * Builds and sends a VH certificate application for one user. A caller can show a confirmation
 * dialog whose buttons hand control to VhRefuseClickListener or VhConfirmClickListener, or call
 * requestApply, which sends a preprocess request whose outcome goes to VhPreprocessListener.
 * applyCert uses the "avci" and "spi" entries of a params map to decide between opening
 * StsInputPinActivity for PIN entry and posting a full application through
 * CertHttpClient.applyCert, whose response goes to VhNetworkListener. The static call* helpers
 * give code holding a CertApply access to the private methods, and the shared instance keeps the
 * latest result callback.
 */
package com.ixnetia.sts.cert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.view.StsInputPinActivity;

import java.util.HashMap;

public class CertApply {
    /**
     * Overwritten by every applyCert call, so it holds only the callback of the most recent
     * application; this class never reads it.
     */
    public OnApplyCertResult callback;

    /**
     * Shared instance returned by getInstance; the lint suppression only silences the warning
     * about a static field of this kind.
     */
    @SuppressLint("StaticFieldLeak")
    public static CertApply instance = new CertApply();

    /**
     * Static bridge to the private applyCert; the raw HashMap is passed through unchanged and is
     * read with get("avci") and get("spi"), so its values are expected to be Strings.
     */
    public static void callApplyCert(CertApply certApply, Context context, String userId, String appKey, String secretKey, StsVHInfo stsVHInfo, OnApplyCertResult onApplyCertResult, HashMap params) {
        certApply.applyCert(context, userId, appKey, secretKey, stsVHInfo, onApplyCertResult, params);
    }

    /**
     * Static bridge to the private showConfirmDialog, with the argument order rearranged to match
     * that method.
     */
    public static void callShowConfirmDialog(CertApply certApply, Activity activity, String userId, String appKey, String secretKey, String message, StsVHInfo stsVHInfo, HashMap params, OnApplyCertResult onApplyCertResult) {
        certApply.showConfirmDialog(activity, userId, appKey, secretKey, message, stsVHInfo, params, onApplyCertResult);
    }

    public static CertApply getInstance() {
        return instance;
    }

    /**
     * Sends nothing itself: the dialog shows the given message, and whatever happens next depends
     * on which button's listener runs, the refuse listener getting only the callback and the
     * confirm listener getting every argument.
     */
    private void showConfirmDialog(Activity activity, String userId, String appKey, String secretKey, String message, StsVHInfo stsVHInfo, HashMap<String, String> params, OnApplyCertResult onApplyCertResult) {
        new AlertDialog.Builder(activity).setTitle("\u63d0\u793a").setMessage(message).setNegativeButton("\u62d2\u7edd", new VhRefuseClickListener(this, onApplyCertResult)).setPositiveButton("\u540c\u610f", new VhConfirmClickListener(this, activity, userId, appKey, secretKey, stsVHInfo, onApplyCertResult, params)).create().show();
    }

    /**
     * stsVHInfo must be non-null because its userName and certO are read directly; both values go
     * into the map as they are, even if null.
     */
    public void requestApply(Activity activity, String userId, String appKey, String secretKey, StsVHInfo stsVHInfo, OnApplyCertResult onApplyCertResult) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("secret_key", secretKey);
        params.put("cert_category", "VH");
        params.put("user_name", stsVHInfo.userName);
        params.put("cert_o", stsVHInfo.certO);
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        // Each request in these classes carries the device identification, a random nonce and the
        // current time in milliseconds.
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        // The same identifiers are handed to VhPreprocessListener so the next step can continue
        // without this method's locals.
        CertHttpClient.preprocess(activity, params, new VhPreprocessListener(this, onApplyCertResult, activity, userId, appKey, secretKey, stsVHInfo));
    }

    /**
     * Proceeds only when avci is "2" or "3"; any other value, including a missing key, returns
     * without a request or a callback. Example: avci "2" with spi "1" opens the PIN screen, avci
     * "3" with spi "0" posts the application.
     */
    private void applyCert(Context context, String userId, String appKey, String secretKey, StsVHInfo stsVHInfo, OnApplyCertResult onApplyCertResult, HashMap<String, String> params) {
        this.callback = onApplyCertResult;
        String avci = params.get("avci");
        String spi = params.get("spi");
        if ("2".equals(avci) || "3".equals(avci)) {
            if ("1".equals(spi)) {
                // In the PIN path the credentials travel as Intent extras, and the user id is
                // stored under the key "useId" exactly as written, so the receiving screen must
                // read that key.
                Intent intent = new Intent(context, StsInputPinActivity.class);
                intent.putExtra("stsVHInfo", stsVHInfo);
                intent.putExtra("appKey", appKey);
                intent.putExtra("secretKey", secretKey);
                intent.putExtra("useId", userId);
                intent.putExtra("certType", StsConTable.cert_type_vh);
                context.startActivity(intent);
                return;
            }
            // Optional subject fields go through nullToEmpty so every key is present with ""
            // instead of null; user_name is not wrapped, so a null userName stays null.
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("app_key", appKey);
            requestParams.put("secret_key", secretKey);
            requestParams.put("cert_category", "VH");
            requestParams.put("user_name", stsVHInfo.userName);
            requestParams.put("cert_o", nullToEmpty(stsVHInfo.certO));
            requestParams.put("cert_ou", nullToEmpty(stsVHInfo.certOu));
            requestParams.put("cert_s", nullToEmpty(stsVHInfo.certS));
            requestParams.put("cert_l", nullToEmpty(stsVHInfo.certL));
            requestParams.put("cert_e", nullToEmpty(stsVHInfo.certE));
            requestParams.put("cert_ext2", nullToEmpty(stsVHInfo.certExt2));
            requestParams.put("cert_ext3", nullToEmpty(stsVHInfo.certExt3));
            requestParams.put("cert_ext4", nullToEmpty(stsVHInfo.certExt4));
            requestParams.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
            requestParams.put("version", StsConTable.sdk_version);
            requestParams.put("equipment_type", "android");
            requestParams.put("nonce", StsBaseUtil.getRandomNumber());
            requestParams.put("time", String.valueOf(System.currentTimeMillis()));
            requestParams.put("ci", "a");
            // VhNetworkListener receives the context, user id, callback and stsVHInfo for handling
            // the response.
            CertHttpClient.applyCert(context, userId, requestParams, new VhNetworkListener(this, context, userId, onApplyCertResult, stsVHInfo));
        }
    }

    /**
     * Returns "" for null and the same string otherwise.
     */
    private String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }
}
