/*
 * Runs one decrypt request. startCertDecrypt stores the inputs and refuses empty data or a pending
 * PIN reset through the callback. It then either sends at once or first verifies the user by
 * fingerprint or PIN. The listeners come back through the static bridges because submitDecrypt is
 * private, and every step reads the fields set by the last start call.
 */
package com.ixnetia.sts.cert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnCertDecryptResult;
import com.ixnetia.sts.models.CertDecryptResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.util.StsKeyboardUtil;

import java.util.HashMap;

public class CertDecryptManager {
    /**
     * Shared instance returned by getInstance. Each start call overwrites its fields, so a newer
     * flow replaces the state that an older pending dialog would read.
     */
    @SuppressLint("StaticFieldLeak")
    public static CertDecryptManager instance = new CertDecryptManager();
    public String appKey;
    public String secretKey;
    public String data;
    public String dataType;
    public Activity activity;
    public String userId;
    public OnCertDecryptResult callback;

    public static OnCertDecryptResult getCallback(CertDecryptManager manager) {
        return manager.callback;
    }

    public static void submitDecrypt(CertDecryptManager manager) {
        manager.submitDecrypt();
    }

    public static Activity getActivity(CertDecryptManager manager) {
        return manager.activity;
    }

    public static String getUserId(CertDecryptManager manager) {
        return manager.userId;
    }

    public static CertDecryptManager getInstance() {
        return instance;
    }

    public void startCertDecrypt(
            Activity activity,
            String userId,
            String appKey,
            String secretKey,
            String data,
            String dataType,
            OnCertDecryptResult callback,
            HashMap<String, String> decryptInfo) {
        this.activity = activity;
        this.userId = userId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.data = data;
        this.dataType = dataType;
        this.callback = callback;

        // Both data and dataType must be non-null and non-empty. Otherwise the rtnCode_no_data
        // result is returned and nothing is sent.
        if (!TextUtils.isEmpty(this.data) && !TextUtils.isEmpty(this.dataType)) {
            // While the cached reset status for this user equals reset_pin_status_reviewed,
            // decryption is refused with rtnCode_reviewing.
            if (StsCacheUtil.getResetApplyStatus(this.activity, this.userId) == StsConTable.reset_pin_status_reviewed) {
                this.callback.certDecryptCallBack(new CertDecryptResult(StsCodeTable.rtnCode_reviewing,
                        "请完成PIN码的重置"));
            } else {
                String vpd = decryptInfo.get("vpd");
                // Only the exact string "1" under key vpd asks for identity checks. A missing key
                // or any other value sends the request at once.
                if ("1".equals(vpd)) {
                    verifyIdentity();
                } else {
                    submitDecrypt();
                }
            }
        } else {
            this.callback.certDecryptCallBack(new CertDecryptResult(StsCodeTable.rtnCode_no_data,
                    "参数不全或为空"));
        }
    }

    private void submitDecrypt() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", this.appKey);
        params.put("secret_key", this.secretKey);
        params.put("unique_id", StsCacheUtil.getUniqueId(this.activity, this.userId));
        params.put("enc_private_key", StsCacheUtil.getEncPrivateKey(this.activity, this.userId));
        // Line breaks are stripped before sending, so "ab\r\ncd" goes out as "abcd".
        params.put("data", this.data.replace("\n", "").replace("\r", ""));
        params.put("data_type", this.dataType);
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(this.activity));
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));

        CertHttpClient.certDecrypt(this.activity, this.userId, params, this.callback);
    }

    private void verifyIdentity() {
        DecryptPinListener pinListener = new DecryptPinListener(this);
        // The cached fingerprint flag picks the prompt. False opens the PIN keyboard directly, and
        // true tries biometrics with the same PIN listener as its fallback.
        boolean fingerprint = StsCacheUtil.getFingerprintFlag(activity, userId);
        if (!fingerprint) {
            new StsKeyboardUtil().init(activity, userId, pinListener);
        } else {
            new StsBiometricUtil().init(activity, new DecryptBiometricListener(this, pinListener));
        }
    }
}
