/*
 * Runs the enterprise certificate application. applyCompanyCert sends a preprocess request with
 * the company name and registration number. CompanyPreprocessListener screens the reply, then
 * either shows a confirmation dialog or calls continueApply. The dialog answers through
 * CompanyConfirmClickListener or CompanyRejectClickListener. continueApply branches on the aeci
 * and spi entries of the reply: it opens the PIN screen, sends the final request handled by
 * CompanyNetworkListener, or first opens CompanyAuthActivity. All callers share one instance
 * through getInstance.
 */
package com.ixnetia.sts.cert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.view.CompanyAuthActivity;
import com.ixnetia.sts.view.StsInputPinActivity;

import java.util.HashMap;

public class CompanyCertApplier {

    /**
     * This is the one shared instance, and each continueApply call overwrites its listener field.
     */
    @SuppressLint("StaticFieldLeak")
    public static CompanyCertApplier instance = new CompanyCertApplier();

    public OnApplyCertResult listener;

    // 供同包的回调类调用
    public static void invokeContinueApply(CompanyCertApplier applier, Context context, String useId,
                                           String appKey, String secretKey, StsCompanyInfo companyInfo,
                                           OnApplyCertResult listener, HashMap preprocessResult) {
        // This static bridge exists because continueApply is private. A Context is enough here,
        // since continueApply only starts activities and sends requests.
        applier.continueApply(context, useId, appKey, secretKey, companyInfo, listener, preprocessResult);
    }

    public static void invokeShowConfirmDialog(CompanyCertApplier applier, Activity activity, String useId,
                                               String appKey, String secretKey, String message,
                                               StsCompanyInfo companyInfo, HashMap preprocessResult,
                                               OnApplyCertResult listener) {
        // This bridge reaches the private showConfirmDialog. The dialog text arrives as message
        // rather than being read from preprocessResult.
        applier.showConfirmDialog(activity, useId, appKey, secretKey, message, companyInfo, preprocessResult,
                listener);
    }

    public static CompanyCertApplier getInstance() {
        return instance;
    }

    /**
     * 弹框提示，用户同意后继续申请
     */
    private void showConfirmDialog(Activity activity, String useId, String appKey, String secretKey,
                                   String message, StsCompanyInfo companyInfo, HashMap<String, String> preprocessResult,
                                   OnApplyCertResult listener) {
        // The positive button calls continueApply again with the same arguments and preprocess
        // reply. The negative button only reports a refusal to listener.
        new AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
                .setNegativeButton("拒绝", new CompanyRejectClickListener(this, listener))
                .setPositiveButton("同意", new CompanyConfirmClickListener(this,
                        activity, useId, appKey, secretKey, companyInfo, listener, preprocessResult))
                .create().show();
    }

    /**
     * 企业证书申请
     */
    public void applyCompanyCert(Activity activity, String useId, String appKey, String secretKey,
                                 StsCompanyInfo companyInfo, OnApplyCertResult listener) {

        // cert_category is always ENT. companyNo is put here as given, while the final request
        // wraps it in emptyIfNull.
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("secret_key", secretKey);
        params.put("cert_category", "ENT");
        params.put("user_name", companyInfo.companyName);
        params.put("ent_register_no", companyInfo.companyNo);
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));

        // The result arrives later through CompanyPreprocessListener, which holds the same
        // arguments for the next step.
        CertHttpClient.preprocess(activity, params, new CompanyPreprocessListener(this, listener, activity, useId,
                appKey, secretKey, companyInfo));
    }

    /**
     * 继续企业证书申请
     */
    private void continueApply(final Context context, final String useId, final String appKey,
                               final String secretKey, final StsCompanyInfo companyInfo,
                               final OnApplyCertResult listener, final HashMap<String, String> preprocessResult) {
        this.listener = listener;

        // Both values come from the preprocess reply and are null if the key is absent. An aeci
        // outside 2 to 5, including null, matches neither branch below, so nothing starts and
        // listener is not called.
        String aeci = preprocessResult.get("aeci");
        String spi = preprocessResult.get("spi");
        // aeci为2或3时直接申请
        if ("2".equals(aeci) || "3".equals(aeci)) {
            // When spi is "1", the PIN screen takes over and receives the company info as an
            // extra. This branch sends no request and calls no listener.
            if ("1".equals(spi)) {
                Intent intent = new Intent(context, StsInputPinActivity.class);
                intent.putExtra("stsCompanyInfo", companyInfo);
                intent.putExtra("appKey", appKey);
                intent.putExtra("secretKey", secretKey);
                intent.putExtra("useId", useId);
                intent.putExtra("certType", StsConTable.cert_type_company);
                context.startActivity(intent);
            } else {
                // Optional company fields go through emptyIfNull, so none of them is put as null.
                // companyName is put as is, and unique_mark is always empty.
                HashMap<String, String> params = new HashMap<>();
                params.put("app_key", appKey);
                params.put("secret_key", secretKey);
                params.put("cert_category", "ENT");
                params.put("user_name", companyInfo.companyName);
                params.put("ent_register_no", emptyIfNull(companyInfo.companyNo));
                params.put("legal_person", emptyIfNull(companyInfo.userName));
                params.put("card_num", emptyIfNull(companyInfo.cardNum));
                params.put("phone_num", emptyIfNull(companyInfo.phoneNum));
                params.put("user_email", emptyIfNull(companyInfo.userEmail));
                params.put("cert_ext2", emptyIfNull(companyInfo.certExt2));
                params.put("cert_ext3", emptyIfNull(companyInfo.certExt3));
                params.put("cert_ext4", emptyIfNull(companyInfo.certExt4));
                params.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
                params.put("version", StsConTable.sdk_version);
                params.put("equipment_type", "android");
                params.put("unique_mark", "");

                params.put("nonce", StsBaseUtil.getRandomNumber());
                params.put("time", String.valueOf(System.currentTimeMillis()));
                params.put("ci", "a");
                // CompanyNetworkListener reports the result together with the certificates cached
                // for useId.
                CertHttpClient.applyCert(context, useId, params, new CompanyNetworkListener(this, context, useId,
                        listener, companyInfo));
            }
        }
        // aeci为4或5时先进行企业认证
        if ("4".equals(aeci) || "5".equals(aeci)) {
            // An empty or null registration number ends the flow with the incomplete-info code
            // before any screen opens.
            if (TextUtils.isEmpty(companyInfo.companyNo)) {
                listener.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_user_info_incomplete,
                        "用户信息不全"));
                return;
            }
            Intent intent = new Intent(context, CompanyAuthActivity.class);
            intent.putExtra("appKey", appKey);
            intent.putExtra("secretKey", secretKey);
            intent.putExtra("stsCompanyInfo", companyInfo);
            intent.putExtra("useId", useId);
            // spi is passed on unchanged, so it may be null.
            intent.putExtra("spi", spi);
            context.startActivity(intent);
        }
    }

    /**
     * A null value becomes an empty string. Any other value, including an empty one, is returned
     * unchanged.
     */
    private String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
