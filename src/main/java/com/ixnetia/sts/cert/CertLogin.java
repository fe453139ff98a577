/*
 * Runs a certificate login for one user. login copies its arguments into the shared instance,
 * rejects empty data or a pending PIN reset, then uses flags from loginInfo to choose between PIN
 * or biometric verification, a private-key cache check through StsPKCacheUtil, or an immediate
 * submit. The listener classes reach back through the static get* and run* helpers, so every later
 * step reads the fields set by the most recent login call. submitLogin is always the last step and
 * hands the stored callback to CertHttpClient.certLogin.
 */
package com.ixnetia.sts.cert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnCertLoginResult;
import com.ixnetia.sts.models.CertLoginResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.util.StsKeyboardUtil;
import com.ixnetia.sts.util.StsPKCacheUtil;

import java.util.HashMap;

public class CertLogin {
    /**
     * Overwritten on each login call and read later by the listeners, so a second login started
     * before the first finishes changes what the first flow submits.
     */
    public Activity activity;
    public String userId;
    public String appKey;
    public String secretKey;
    public String data;
    public String dataType;
    /**
     * Taken from the "kit" entry of loginInfo and passed to StsPKCacheUtil.
     */
    public String pkCacheKey;
    public String phoneNumber;
    public OnCertLoginResult callback;

    @SuppressLint("StaticFieldLeak")
    public static CertLogin instance = new CertLogin();

    /**
     * Static accessors and runners used by LoginPinListener, LoginBiometricListener and
     * LoginPkCacheListener to reach this instance's private state.
     */
    public static OnCertLoginResult getCallback(CertLogin certLogin) {
        return certLogin.callback;
    }

    public static void runPkCacheCheck(CertLogin certLogin) {
        certLogin.checkPkCache();
    }

    public static Activity getActivity(CertLogin certLogin) {
        return certLogin.activity;
    }

    public static String getUserId(CertLogin certLogin) {
        return certLogin.userId;
    }

    public static void runSubmitLogin(CertLogin certLogin, String tokenTime) {
        certLogin.submitLogin(tokenTime);
    }

    /**
     * When the PK-cache dialog hint flag is set for this user, the cache step is skipped and "-1"
     * is submitted as token time; otherwise LoginPkCacheListener submits with the token time the
     * cache dialog reports.
     */
    private void checkPkCache() {
        if (StsCacheUtil.getPKCacheDialogHintFlag(activity, userId)) {
            submitLogin("-1");
            return;
        }
        new StsPKCacheUtil().init(activity, userId, pkCacheKey, new LoginPkCacheListener(this));
    }

    public static CertLogin getInstance() {
        return instance;
    }

    public void login(Activity activity, String userId, String appKey, String secretKey, String data, String dataType, String phoneNumber, OnCertLoginResult callback, HashMap<String, String> loginInfo) {
        this.activity = activity;
        this.userId = userId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.data = data;
        this.dataType = dataType;
        this.phoneNumber = phoneNumber;
        this.callback = callback;
        // Null or empty data or dataType ends the flow at once with rtnCode_no_data.
        if (TextUtils.isEmpty(this.data) || TextUtils.isEmpty(this.dataType)) {
            this.callback.certLoginCallBack(new CertLoginResult(StsCodeTable.rtnCode_no_data, "参数不全或为空"));
        } else if (StsCacheUtil.getResetApplyStatus(this.activity, this.userId) == StsConTable.reset_pin_status_reviewed) {
            this.callback.certLoginCallBack(new CertLoginResult(StsCodeTable.rtnCode_reviewing, "请完成PIN码的重置"));
        } else {
            // loginInfo must be non-null; missing keys read as null and fail every equals test.
            // kii "1" with ksit "0" verifies and then checks the cache when vpl is "1", else
            // checks the cache only; kii "1" with another ksit submits; otherwise vpl "1" verifies
            // then submits. Example: kii "1", ksit "0", vpl "0" runs checkPkCache.
            String vpl = loginInfo.get("vpl");
            String kii = loginInfo.get("kii");
            this.pkCacheKey = loginInfo.get("kit");
            String ksit = loginInfo.get("ksit");
            if ("1".equals(kii)) {
                if ("0".equals(ksit)) {
                    if ("1".equals(vpl)) {
                        verify(true);
                    } else {
                        checkPkCache();
                    }
                } else {
                    submitLogin("-1");
                }
            } else if ("1".equals(vpl)) {
                verify(false);
            } else {
                submitLogin("-1");
            }
        }
    }

    /**
     * Uses the PIN keyboard unless the fingerprint flag is set; the biometric listener gets the
     * PIN listener so a failed biometric check can fall back to the keyboard with the same next
     * step.
     */
    private void verify(boolean usePkCache) {
        LoginPinListener pinListener = new LoginPinListener(this, usePkCache);
        if (!StsCacheUtil.getFingerprintFlag(this.activity, this.userId)) {
            new StsKeyboardUtil().init(this.activity, this.userId, pinListener);
        } else {
            new StsBiometricUtil().init(this.activity, new LoginBiometricListener(this, usePkCache, pinListener));
        }
    }

    /**
     * tokenTime is "-1" on every path that skips or bypasses the cache step.
     */
    private void submitLogin(String tokenTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", this.appKey);
        params.put("secret_key", this.secretKey);
        params.put("unique_id", StsCacheUtil.getUniqueId(this.activity, this.userId));
        params.put("sign_private_key", StsCacheUtil.getSignPrivateKey(this.activity, this.userId));
        // Line breaks are stripped from data, so "ab\r\ncd" is sent as "abcd".
        params.put("data", this.data.replace("\n", "").replace("\r", ""));
        params.put("data_type", this.dataType);
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(this.activity));
        params.put("version", StsConTable.sdk_version);
        params.put("equipment_type", "android");
        params.put("token_time", tokenTime);
        params.put("pn", this.phoneNumber);
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        // The stored callback is handed to CertHttpClient.certLogin, so the outcome of this
        // request reaches the caller through it.
        CertHttpClient.certLogin(this.activity, this.userId, params, this.callback);
    }
}
