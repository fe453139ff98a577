/*
 * Runs one sign request. startCertSign stores the inputs and refuses empty data or a pending PIN
 * reset. It then reads four values from signInfo to choose between sending at once, verifying
 * identity, and offering the PK cache dialog. Once verification passes, the flow continues to
 * promptPkCache or submitSign depending on the usePkCache value the listeners carry. The PK cache
 * dialog returns a tokenTime that is sent as token_time, and every other path sends "-1".
 */
package com.ixnetia.sts.cert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnCertSignResult;
import com.ixnetia.sts.models.CertSignResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.util.StsKeyboardUtil;
import com.ixnetia.sts.util.StsPKCacheUtil;

import java.util.HashMap;

public class CertSignManager {
    /**
     * Shared instance. A new start call overwrites the fields that pending dialogs and listeners
     * read.
     */
    @SuppressLint("StaticFieldLeak")
    public static CertSignManager instance = new CertSignManager();
    public String appKey;
    public String secretKey;
    public String phoneNumber;
    public String data;
    public String dataType;
    public Activity activity;
    public String userId;
    public OnCertSignResult callback;
    /**
     * Value of key kit from signInfo, handed to the PK cache dialog.
     */
    public String pkCacheKey;

    public static OnCertSignResult getCallback(CertSignManager manager) {
        return manager.callback;
    }

    public static void promptPkCache(CertSignManager manager) {
        manager.promptPkCache();
    }

    public static Activity getActivity(CertSignManager manager) {
        return manager.activity;
    }

    public static String getUserId(CertSignManager manager) {
        return manager.userId;
    }

    public static void submitSign(CertSignManager manager, String tokenTime) {
        manager.submitSign(tokenTime);
    }

    /**
     * When the cached hint flag is set, the dialog is skipped and "-1" is sent. Otherwise the
     * dialog's result reaches submitSign through CertSignPKCacheListener.
     */
    private void promptPkCache() {
        if (StsCacheUtil.getPKCacheDialogHintFlag(activity, userId)) {
            submitSign("-1");
        } else {
            new StsPKCacheUtil().init(activity, userId, pkCacheKey, new CertSignPKCacheListener(this));
        }
    }

    public static CertSignManager getInstance() {
        return instance;
    }

    public void startCertSign(
            Activity activity,
            String userId,
            String appKey,
            String secretKey,
            String data,
            String dataType,
            String phoneNumber,
            OnCertSignResult callback,
            HashMap<String, String> signInfo) {
        this.activity = activity;
        this.userId = userId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.data = data;
        this.dataType = dataType;
        this.phoneNumber = phoneNumber;
        this.callback = callback;

        if (!TextUtils.isEmpty(this.data) && !TextUtils.isEmpty(this.dataType)) {
            if (StsCacheUtil.getResetApplyStatus(this.activity, this.userId) == StsConTable.reset_pin_status_reviewed) {
                this.callback.certSignCallBack(new CertSignResult(StsCodeTable.rtnCode_reviewing,
                        "请完成PIN码的重置"));
            } else {
                String vps = signInfo.get("vps");
                String kii = signInfo.get("kii");
                // Stored in a field because promptPkCache may run later from a listener callback.
                this.pkCacheKey = signInfo.get("kit");
                String ksit = signInfo.get("ksit");

                // Exact-string decision table. kii "1" with ksit "0" leads to the PK cache step,
                // verified first when vps is "1". kii "1" with any other ksit sends at once.
                // Otherwise vps "1" verifies without the cache step and anything else sends. For
                // example, kii "1", ksit "0", vps "0" goes straight to promptPkCache.
                if ("1".equals(kii)) {
                    if ("0".equals(ksit)) {
                        if ("1".equals(vps)) {
                            verifyIdentity(true);
                        } else {
                            promptPkCache();
                        }
                    } else {
                        submitSign("-1");
                    }
                } else {
                    if ("1".equals(vps)) {
                        verifyIdentity(false);
                    } else {
                        submitSign("-1");
                    }
                }
            }
        } else {
            this.callback.certSignCallBack(new CertSignResult(StsCodeTable.rtnCode_no_data,
                    "参数不全或为空"));
        }
    }

    private void verifyIdentity(boolean usePkCache) {
        // One PIN listener serves both the direct PIN prompt and the fallback after a failed
        // fingerprint.
        CertSignPinListener pinListener = new CertSignPinListener(this, usePkCache);
        boolean fingerprint = StsCacheUtil.getFingerprintFlag(activity, userId);
        if (!fingerprint) {
            new StsKeyboardUtil().init(activity, userId, pinListener);
        } else {
            new StsBiometricUtil().init(activity, new CertSignBiometricListener(this, usePkCache, pinListener));
        }
    }

    private void submitSign(String tokenTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", this.appKey);
        params.put("secret_key", this.secretKey);
        params.put("unique_id", StsCacheUtil.getUniqueId(this.activity, this.userId));
        params.put("sign_private_key", StsCacheUtil.getSignPrivateKey(this.activity, this.userId));
        // Line breaks are removed from data, so "a\nb" is sent as "ab".
        params.put("data", this.data.replace("\n", "").replace("\r", ""));
        params.put("data_type", this.dataType);
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(this.activity));
        params.put("token_time", tokenTime);
        // pn comes from the phoneNumber argument and is not checked for empty here.
        params.put("pn", this.phoneNumber);
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));

        CertHttpClient.certSign(this.activity, this.userId, params, this.callback);
    }
}
