/*
 * Runs the individual certificate application in two network steps. applyCert sends a preprocess
 * request, and ApplyPreprocessListener then either calls showConfirmDialog or calls continueApply
 * directly. The dialog's buttons answer through ConfirmClickListener or RejectClickListener.
 * continueApply either opens StsInputPinActivity or sends the final request, whose reply
 * ApplyNetworkListener turns into an ApplyCertResult. All callers share one instance through
 * getInstance.
 */
package com.ixnetia.sts.cert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.view.StsInputPinActivity;

import java.util.HashMap;

/**
 * 证书申请
 */
public class CertApplyHelper {

    /**
     * This is the one static instance, so every caller of getInstance shares the listener field
     * below.
     */
    @SuppressLint("StaticFieldLeak")
    public static CertApplyHelper instance = new CertApplyHelper();

    /**
     * Each continueApply call overwrites this field, so it holds the listener of the most recent
     * application only.
     */
    public OnApplyCertResult listener;

    // 供同包的回调类调用
    public static void invokeContinueApply(CertApplyHelper helper, Activity activity, String useId, String appKey,
                                           String secretKey, String qcid, OnApplyCertResult listener,
                                           HashMap preprocessResult) {
        // This static bridge lets the package's callback classes reach the private continueApply.
        // The raw HashMap is passed on as the preprocess reply.
        helper.continueApply(activity, useId, appKey, secretKey, qcid, listener, preprocessResult);
    }

    public static void invokeShowConfirmDialog(CertApplyHelper helper, Activity activity, String useId,
                                               String appKey, String secretKey, String qcid,
                                               HashMap preprocessResult, OnApplyCertResult listener) {
        // This is the same kind of bridge for showConfirmDialog. Its parameter order puts
        // preprocessResult before listener.
        helper.showConfirmDialog(activity, useId, appKey, secretKey, qcid, preprocessResult, listener);
    }

    public static CertApplyHelper getInstance() {
        return instance;
    }

    /**
     * 弹框提示，用户同意后继续申请
     */
    private void showConfirmDialog(Activity activity, String useId, String appKey, String secretKey, String qcid,
                                   HashMap<String, String> preprocessResult, OnApplyCertResult listener) {
        // The dialog text is the popupMsg entry of the preprocess reply. The positive button
        // resumes continueApply with the same arguments, and the negative button reports a refusal
        // to listener.
        new AlertDialog.Builder(activity).setTitle("提示").setMessage(preprocessResult.get("popupMsg")).
                setNegativeButton("拒绝", new RejectClickListener(this, listener)).
                setPositiveButton("同意", new ConfirmClickListener(this, activity,
                        useId, appKey, secretKey, qcid, listener, preprocessResult)).create().show();
    }

    /**
     * 申请证书
     */
    public void applyCert(Activity activity, String useId, String appKey, String secretKey, String qcid,
                          OnApplyCertResult listener) {

        // These are the preprocess parameters. nonce and time are generated fresh on every call,
        // and pn is always sent empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("secret_key", secretKey);
        params.put("pn", "");
        params.put("unique_id", StsCacheUtil.getUniqueId(activity, useId));
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));

        // Nothing is returned here. listener is called only later, by ApplyPreprocessListener or
        // by one of the dialog buttons.
        CertHttpClient.preprocess(activity, params, new ApplyPreprocessListener(this, activity, useId,
                appKey, secretKey, listener, qcid));
    }

    /**
     * 证书申请
     */
    private void continueApply(Activity activity, String useId, String appKey, String secretKey, String qcid,
                               OnApplyCertResult listener, HashMap<String, String> preprocessResult) {
        this.listener = listener;
        // 是否需弹窗设置PIN码
        if ("1".equals(preprocessResult.get("spi"))) {
            // When spi is "1", only the PIN screen is started, with the values it needs passed as
            // extras. In this branch no request is sent and no listener is called.
            Intent intent = new Intent(activity, StsInputPinActivity.class);
            intent.putExtra("appKey", appKey);
            intent.putExtra("secretKey", secretKey);
            intent.putExtra("useId", useId);
            intent.putExtra("qcid", qcid);
            intent.putExtra("certType", StsConTable.cert_type_untie_phone);
            activity.startActivity(intent);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("app_key", appKey);
            params.put("secret_key", secretKey);
            params.put("qcid", qcid);
            params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
            params.put("version", StsConTable.sdk_version);
            params.put("equipment_type", "android");
            params.put("nonce", StsBaseUtil.getRandomNumber());
            params.put("time", String.valueOf(System.currentTimeMillis()));
            params.put("ci", "a");
            // The reply is handled by ApplyNetworkListener, which is built from the listener
            // stored just above.
            CertHttpClient.unbindPhone(activity, useId, params, new ApplyNetworkListener(this, this.listener));
        }
    }
}
