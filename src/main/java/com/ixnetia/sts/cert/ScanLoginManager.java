/*
 * Confirms a login from a scanned link. startScanLogin splits the link into a target url plus the
 * qcid, type, flag and pn query values, and reports rtnCode_no_data if any is missing. Four values
 * from loginInfo then choose between sending at once, verifying by fingerprint or PIN, and
 * offering the PK cache dialog. submitScan posts the stored values, device data and token time to
 * the parsed url through CertHttpClient.scanLogin.
 */
package com.ixnetia.sts.cert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnScanLoginResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.util.StsKeyboardUtil;
import com.ixnetia.sts.util.StsPKCacheUtil;

import java.util.HashMap;

public class ScanLoginManager {
    /**
     * Shared instance. The parsed link values live here between the start call and the later
     * dialog callbacks.
     */
    @SuppressLint("StaticFieldLeak")
    public static ScanLoginManager instance = new ScanLoginManager();
    /**
     * Part of the scanned link before the first '?', passed as the request target.
     */
    public String url;
    public String appKey;
    public String secretKey;
    public String qcid;
    public String flag;
    public String type;
    public String phoneNumber;
    public Activity activity;
    public String userId;
    public OnScanLoginResult callback;
    public String pkCacheKey;

    public static OnScanLoginResult getCallback(ScanLoginManager manager) {
        return manager.callback;
    }

    public static void promptPkCache(ScanLoginManager manager) {
        manager.promptPkCache();
    }

    public static Activity getActivity(ScanLoginManager manager) {
        return manager.activity;
    }

    public static String getUserId(ScanLoginManager manager) {
        return manager.userId;
    }

    public static void submitScan(ScanLoginManager manager, String tokenTime) {
        manager.submitScan(tokenTime);
    }

    private void promptPkCache() {
        if (StsCacheUtil.getPKCacheDialogHintFlag(activity, userId)) {
            submitScan("-1");
        } else {
            new StsPKCacheUtil().init(activity, userId, pkCacheKey, new ScanLoginPKCacheListener(this));
        }
    }

    public static ScanLoginManager getInstance() {
        return instance;
    }

    public void startScanLogin(
            Activity activity,
            String userId,
            String appKey,
            String secretKey,
            String scanUrl,
            OnScanLoginResult callback,
            HashMap<String, String> loginInfo) {
        this.activity = activity;
        this.userId = userId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.callback = callback;

        // An empty link is reported as rtnCode_no_data before the reset status is looked at.
        if (TextUtils.isEmpty(scanUrl)) {
            this.callback.scanLoginCallBack(new CommonResult(StsCodeTable.rtnCode_no_data,
                    "参数不全或为空"));
        } else {
            if (StsCacheUtil.getResetApplyStatus(this.activity, this.userId) == StsConTable.reset_pin_status_reviewed) {
                this.callback.scanLoginCallBack(new CommonResult(StsCodeTable.rtnCode_reviewing,
                        "请完成PIN码的重置"));
                return;
            }
            try {
                // A link without '?' makes the index 1 access below throw, and the catch turns
                // that into rtnCode_no_data.
                this.url = scanUrl.split("\\?")[0];
                // Clearing these first stops values from an earlier scan on the shared instance
                // from passing the empty check below.
                this.qcid = this.type = this.flag = this.phoneNumber = null;
                // Only the text between the first and second '?' is parsed. Pairs are split on '&'
                // and are not URL-decoded.
                String[] parameters = scanUrl.split("\\?")[1].split("&");
                for (String parameter : parameters) {
                    // Pairs without '=' are skipped. The value is everything after the first '=',
                    // so "pn=1=2" gives "1=2". A repeated key keeps its last value, and unknown
                    // keys are ignored.
                    int equalsIndex = parameter.indexOf("=");
                    if (equalsIndex == -1) {
                        continue;
                    }
                    String key = parameter.substring(0, equalsIndex);
                    String value = parameter.substring(equalsIndex + 1);
                    switch (key) {
                        case "qcid":
                            this.qcid = value;
                            break;
                        case "type":
                            this.type = value;
                            break;
                        case "flag":
                            this.flag = value;
                            break;
                        case "pn":
                            this.phoneNumber = value;
                            break;
                    }
                }

                // Trace: "x?qcid=7&type=2&flag=1&pn=9" gives url "x", qcid "7", type "2", flag
                // "1", pn "9" and passes. Dropping "&pn=9" leaves phoneNumber null and returns
                // rtnCode_no_data.
                if (TextUtils.isEmpty(this.url)
                        || TextUtils.isEmpty(this.qcid)
                        || TextUtils.isEmpty(this.type)
                        || TextUtils.isEmpty(this.flag)
                        || TextUtils.isEmpty(this.phoneNumber)) {
                    this.callback.scanLoginCallBack(new CommonResult(StsCodeTable.rtnCode_no_data,
                            "参数不全或为空"));
                    return;
                }

                String vpl = loginInfo.get("vpl");
                String kii = loginInfo.get("kii");
                // Kept in a field for promptPkCache, which may run later from a listener.
                this.pkCacheKey = loginInfo.get("kit");
                String ksit = loginInfo.get("ksit");

                // kii "1" with ksit "0" goes to the PK cache step, verified first when vpl is "1".
                // kii "1" with any other ksit sends at once.
                if ("1".equals(kii)) {
                    if ("0".equals(ksit)) {
                        if ("1".equals(vpl)) {
                            verifyIdentity(true);
                        } else {
                            promptPkCache();
                        }
                    } else {
                        submitScan("-1");
                    }
                } else {
                    // Verification is skipped only when vpl is exactly "0". A missing vpl leads to
                    // verifyIdentity(false).
                    if ("0".equals(vpl)) {
                        submitScan("-1");
                    } else {
                        verifyIdentity(false);
                    }
                }
            } catch (Exception e) {
                // Any exception in the try block, whether from parsing, the checks, starting a
                // prompt or sending, is reported as rtnCode_no_data.
                this.callback.scanLoginCallBack(new CommonResult(StsCodeTable.rtnCode_no_data,
                        "参数不全或为空"));
            }
        }
    }

    private void verifyIdentity(boolean usePkCache) {
        ScanLoginPinListener pinListener = new ScanLoginPinListener(this, usePkCache);
        boolean fingerprint = StsCacheUtil.getFingerprintFlag(activity, userId);
        if (!fingerprint) {
            new StsKeyboardUtil().init(activity, userId, pinListener);
        } else {
            new StsBiometricUtil().
                    init(activity, new ScanLoginBiometricListener(this, usePkCache, pinListener));
        }
    }

    private void submitScan(String tokenTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", this.appKey);
        params.put("secret_key", this.secretKey);
        params.put("qcid", this.qcid);
        params.put("type", this.type);
        params.put("flag", this.flag);
        params.put("pn", this.phoneNumber);
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        // Unlike the sign and decrypt requests, this one also carries the SDK version and a fixed
        // equipment_type.
        params.put("version", StsConTable.sdk_version);
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(this.activity));
        params.put("equipment_type", "android");
        params.put("unique_id", StsCacheUtil.getUniqueId(this.activity, this.userId));
        params.put("sign_private_key", StsCacheUtil.getSignPrivateKey(this.activity, this.userId));
        params.put("token_time", tokenTime);

        // The url parsed from the link is passed along with the params.
        CertHttpClient.scanLogin(this.activity, this.userId, params, this.url, this.callback);
    }
}
