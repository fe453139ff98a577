/*
 * Runs a scan-to-sign request built from a scanned URL. startScanSign stores the caller's context,
 * keys and listener in fields of the shared instance and parses the URL query. Based on the config
 * entries, it then submits at once, verifies the user by PIN keyboard or biometrics, or first sets
 * up a key cache. The callback classes resume the flow through the static accessors, so they read
 * whatever the latest startScanSign stored. The final request goes through
 * CertHttpClient.scanSign, which is given the stored listener.
 */
package com.ixnetia.sts.cert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnScanSignResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.util.StsKeyboardUtil;
import com.ixnetia.sts.util.StsPKCacheUtil;

import java.util.HashMap;

public class ScanSignManager {

    /**
     * All flow state lives in this one instance. A second startScanSign before the first finishes
     * replaces the state that the first flow's callbacks will read.
     */
    @SuppressLint("StaticFieldLeak")
    public static ScanSignManager instance = new ScanSignManager();

    public static ScanSignManager getInstance() {
        return instance;
    }

    public Activity activity;
    public OnScanSignResult listener;

    public String baseUrl;
    public String appKey;
    public String secretKey;
    public String qcid;
    public String signType;
    public String flag;
    public String phoneNumber;
    public String userId;
    public String userType;

    /**
     * Set from the kit entry in startScanSign and handed to StsPKCacheUtil by initPkCache.
     */
    public String keyType;    // 密钥缓存使用的密钥类型

    // 供同包的回调类访问
    public static OnScanSignResult getListener(ScanSignManager manager) {
        // These static accessors let the package's callback classes read the stored listener,
        // activity and user id and call the private steps.
        return manager.listener;
    }

    public static void invokeInitPkCache(ScanSignManager manager) {
        manager.initPkCache();
    }

    public static Activity getActivity(ScanSignManager manager) {
        return manager.activity;
    }

    public static String getUserId(ScanSignManager manager) {
        return manager.userId;
    }

    public static void invokeSubmitSignRequest(ScanSignManager manager, String tokenTime) {
        manager.submitSignRequest(tokenTime);
    }

    /**
     * 扫码签章入口
     *
     * @param url      包含签章信息的url
     */
    public void startScanSign(Activity activity, String userId, String appKey, String secretKey, String url,
                              OnScanSignResult listener, HashMap<String, String> configInfos) {
        // The fields are assigned before any check, so even the early error replies go to this
        // listener.
        this.activity = activity;
        this.userId = userId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.listener = listener;

        if (TextUtils.isEmpty(url)) {
            this.listener.scanSignCallBack(new CommonResult(StsCodeTable.rtnCode_no_data, "参数不全或为空"));
            return;
        }

        // 重置为当前状态，需完成用户PIN码的重置
        if (StsCacheUtil.getResetApplyStatus(activity, userId) == StsConTable.reset_pin_status_reviewed) {
            this.listener.scanSignCallBack(new CommonResult(StsCodeTable.rtnCode_reviewing, "请完成PIN码的重置"));
            return;
        }

        try {
            // Example: for a/b?qcid=9&type=2&flag=1&pn=5&ut=0, baseUrl is a/b and the loop fills
            // all five fields. A URL without "?" makes index [1] throw, and the catch below
            // reports that as missing data.
            baseUrl = url.split("\\?")[0];
            // These fields are reset so that values from an earlier scan cannot pass the emptiness
            // check below.
            qcid = signType = flag = phoneNumber = userType = null;
            String params = url.split("\\?")[1];
            for (String pair : params.split("&")) {
                // Only the first = splits a pair, so x=a=b gives the value a=b. Pairs without =
                // and unknown keys are skipped, and a repeated key keeps its last value.
                int equalsIndex = pair.indexOf("=");
                if (equalsIndex == -1) {
                    continue;
                }
                String key = pair.substring(0, equalsIndex);
                String value = pair.substring(equalsIndex + 1);
                switch (key) {
                    case "qcid":
                        qcid = value;
                        break;
                    case "type":
                        signType = value;
                        break;
                    case "flag":
                        flag = value;
                        break;
                    case "pn":
                        phoneNumber = value;
                        break;
                    case "ut":
                        userType = value;
                        break;
                }
            }
            // All six values must be non-empty, so a key present with an empty value counts as
            // missing.
            if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(qcid) || TextUtils.isEmpty(signType) || TextUtils.isEmpty(flag) ||
                    TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(userType)) {
                this.listener.scanSignCallBack(new CommonResult(StsCodeTable.rtnCode_no_data, "参数不全或为空"));
                return;
            }

            String hasVerifyPin = configInfos.get("vps");
            String isCompanyCertImportBySelf = configInfos.get("kii");
            keyType = configInfos.get("kit");
            String showKeyStoreInfos = configInfos.get("ksit");

            // The flow branches as follows. With ut 1 and kii 1, a ksit of 0 verifies identity
            // when vps is 1 and otherwise goes to the key cache, while any other ksit submits at
            // once. In every other case, a vps of 0 submits at once, and anything else, including
            // a missing vps, verifies identity without the key cache.
            if ("1".equals(userType) && "1".equals(isCompanyCertImportBySelf)) {
                if ("0".equals(showKeyStoreInfos)) {
                    if ("1".equals(hasVerifyPin)) {
                        verifyIdentity(true);
                    } else {
                        initPkCache();
                    }
                } else {
                    // -1 is the tokenTime used whenever this method submits directly instead of
                    // through a callback.
                    submitSignRequest("-1");
                }
            } else if ("0".equals(hasVerifyPin)) {
                submitSignRequest("-1");
            } else {
                verifyIdentity(false);
            }
        } catch (Exception e) {
            this.listener.scanSignCallBack(new CommonResult(StsCodeTable.rtnCode_no_data, "参数不全或为空"));
        }
    }

    /**
     * The PIN keyboard is used when the fingerprint flag for userId is off; otherwise biometrics
     * are used, and the PIN listener is passed along to them. Both listeners receive usePkCache.
     */
    private void verifyIdentity(boolean usePkCache) {
        ScanSignPinListener pinListener = new ScanSignPinListener(this, usePkCache);
        if (!StsCacheUtil.getFingerprintFlag(activity, userId)) {
            new StsKeyboardUtil().init(activity, userId, pinListener);
            return;
        }
        new StsBiometricUtil().init(activity, new ScanSignBiometricListener(this, usePkCache, pinListener));
    }

    /**
     * 初始化密钥缓存
     */
    private void initPkCache() {
        // When the cache hint flag for userId is set, the cache setup is skipped and the request
        // is submitted at once with -1.
        if (StsCacheUtil.getPKCacheDialogHintFlag(activity, userId)) {
            submitSignRequest("-1");
            return;
        }
        new StsPKCacheUtil().init(activity, userId, keyType, new ScanSignPKCacheListener(this));
    }

    /**
     * 提交签章请求
     */
    private void submitSignRequest(String tokenTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("secret_key", secretKey);
        params.put("qcid", qcid);
        params.put("type", signType);
        params.put("flag", flag);
        params.put("pn", phoneNumber);
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("version", StsConTable.sdk_version);
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        params.put("equipment_type", "android");
        params.put("unique_id", StsCacheUtil.getUniqueId(activity, userId));
        // unique_id and sign_private_key are read from the cache for userId at submit time.
        params.put("sign_private_key", StsCacheUtil.getSignPrivateKey(activity, userId));
        params.put("ut", userType);
        // token_time is sent only for ut 1. For any other user type the tokenTime argument is
        // dropped.
        if ("1".equals(userType)) {
            params.put("token_time", tokenTime);
        }
        // The request is posted to the baseUrl parsed from the scan, and CertHttpClient is given
        // the stored listener.
        CertHttpClient.scanSign(activity, userId, params, baseUrl, listener);
    }
}
