/*
 * Submits a seal request carrying the user's cached unique id and sign private key. sealCert
 * copies its arguments into the shared instance, refuses while a PIN reset is pending, and either
 * verifies the user first when sealInfo has "vps" equal to "1" or submits at once. SealPinListener
 * and SealBiometricListener call back through the static helpers, so they act on the fields of the
 * latest sealCert call.
 */
package com.ixnetia.sts.cert;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnCertSealResult;
import com.ixnetia.sts.models.CertSealResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.util.StsKeyboardUtil;

import java.util.HashMap;

public class CertSeal {
    /**
     * Overwritten by every sealCert call and read later by the listeners.
     */
    public Activity activity;
    public String userId;
    public String appKey;
    public String secretKey;
    public String phoneNumber;
    public OnCertSealResult callback;

    @SuppressLint("StaticFieldLeak")
    public static CertSeal instance = new CertSeal();

    /**
     * Static accessors and runner used by SealPinListener and SealBiometricListener.
     */
    public static OnCertSealResult getCallback(CertSeal certSeal) {
        return certSeal.callback;
    }

    public static void runSubmitSeal(CertSeal certSeal) {
        certSeal.submitSeal();
    }

    public static Activity getActivity(CertSeal certSeal) {
        return certSeal.activity;
    }

    public static String getUserId(CertSeal certSeal) {
        return certSeal.userId;
    }

    public static CertSeal getInstance() {
        return instance;
    }

    /**
     * data_id and data_base64 carry this user's cached unique id and sign private key; type is
     * always "1".
     */
    private void submitSeal() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", this.appKey);
        params.put("secret_key", this.secretKey);
        params.put("pn", this.phoneNumber);
        params.put("type", "1");
        params.put("data_id", StsCacheUtil.getUniqueId(this.activity, this.userId));
        params.put("data_base64", StsCacheUtil.getSignPrivateKey(this.activity, this.userId));
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(this.activity));
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        // The stored callback is passed along, so the request's outcome reaches the caller through
        // it.
        CertHttpClient.certSeal(this.activity, this.userId, params, this.callback);
    }

    /**
     * Same choice as login: PIN keyboard unless the fingerprint flag is set, with the PIN listener
     * kept as the biometric fallback.
     */
    private void verify() {
        SealPinListener pinListener = new SealPinListener(this);
        if (!StsCacheUtil.getFingerprintFlag(this.activity, this.userId)) {
            new StsKeyboardUtil().init(this.activity, this.userId, pinListener);
        } else {
            new StsBiometricUtil().init(this.activity, new SealBiometricListener(this, pinListener));
        }
    }

    /**
     * sealInfo must be non-null; a missing "vps" entry means submitting without verification.
     */
    public void sealCert(Activity activity, String userId, String appKey, String secretKey, String phoneNumber, OnCertSealResult callback, HashMap<String, String> sealInfo) {
        this.activity = activity;
        this.userId = userId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.phoneNumber = phoneNumber;
        this.callback = callback;
        // A PIN reset in the reviewed state ends the flow with rtnCode_reviewing.
        if (StsCacheUtil.getResetApplyStatus(this.activity, this.userId) == StsConTable.reset_pin_status_reviewed) {
            this.callback.certSealCallBack(new CertSealResult(StsCodeTable.rtnCode_reviewing, "请完成PIN码的重置"));
        } else if ("1".equals(sealInfo.get("vps"))) {
            verify();
        } else {
            submitSeal();
        }
    }
}
