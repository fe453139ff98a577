/*
 * Drives a user certificate application in two stages. applyCert and applyCertWithBiometric send
 * preprocess parameters through CertHttpClient.preprocess, with a listener that fails blocked or
 * unknown users. Other replies come back through the static route and dialog methods into the
 * private handlers, optionally after the user agrees in a confirmation dialog. The handlers read
 * auci and spi from the reply. Depending on those values, a handler sends the certificate request
 * or opens the PIN input or personal authentication screen. Both handlers overwrite the shared
 * callback field on the one instance, so it holds the callback of the most recently handled reply.
 */
package com.ixnetia.sts.cert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.view.PersonalAuthActivity;
import com.ixnetia.sts.view.StsInputPinActivity;

import java.util.HashMap;

public class ApplyCertManager {

    /**
     * One instance is created when the class loads and is shared by every caller. The field is
     * public and not final, so getInstance returns whatever it holds at the time.
     */
    @SuppressLint("StaticFieldLeak")
    public static ApplyCertManager instance = new ApplyCertManager();
    /**
     * Assigned at the start of each preprocess handler, before any branch runs. It therefore also
     * keeps the callback on branches that start an activity, where no network listener receives
     * it.
     */
    public OnApplyCertResult callback;

    // ---- 静态路由入口（供 Listener 类调用）----

    public static void routeAfterPreprocess(ApplyCertManager manager, Context context, String useId, String appKey,
                                     String secretKey, StsUserInfo userInfo, OnApplyCertResult callback, HashMap map) {
        // The static bridges let the listener classes reach the private handlers and dialog
        // builders. They forward every argument to the manager passed in, not to the shared
        // instance, and the map is the raw preprocess reply.
        manager.handlePreprocessResult(context, useId, appKey, secretKey, userInfo, callback, map);
    }

    /**
     * Biometric counterpart of routeAfterPreprocess. It also forwards pin and biometricFlag so
     * they reach handleBiometricPreprocessResult, whether the route comes straight from the
     * preprocess reply or from a confirmed dialog.
     */
    public static void routeAfterPreprocessBiometric(ApplyCertManager manager, Context context, String useId, String appKey,
                                              String secretKey, String pin, boolean biometricFlag, StsUserInfo userInfo,
                                              OnApplyCertResult callback, HashMap map) {
        manager.handleBiometricPreprocessResult(context, useId, appKey, secretKey, pin, biometricFlag, userInfo, callback, map);
    }

    /**
     * Used when the preprocess reply asks for a popup. message is the reply's popupMsg, and map is
     * the same reply, which is kept for the route that follows agreement.
     */
    public static void showConfirmDialog(ApplyCertManager manager, Activity activity, String useId, String appKey,
                                  String secretKey, String message, StsUserInfo userInfo, HashMap map, OnApplyCertResult callback) {
        manager.buildConfirmDialog(activity, useId, appKey, secretKey, message, userInfo, map, callback);
    }

    /**
     * Same as showConfirmDialog, but the PIN and biometric flag are kept for the step after
     * agreement.
     */
    public static void showBiometricConfirmDialog(ApplyCertManager manager, Activity activity, String useId, String appKey,
                                           String secretKey, String pin, boolean biometricFlag, String message, StsUserInfo userInfo, HashMap map, OnApplyCertResult callback) {
        manager.buildBiometricConfirmDialog(activity, useId, appKey, secretKey, pin, biometricFlag, message, userInfo, map, callback);
    }

    // ---- 确认弹窗 ----

    private void buildConfirmDialog(Activity activity, String useId, String appKey, String secretKey, String message,
                                    StsUserInfo userInfo, HashMap<String, String> map, OnApplyCertResult callback) {
        // An AlertDialog needs the activity's UI thread. Refuse reports a user-refused result.
        // Agree passes the stored preprocess map to handlePreprocessResult, so the values read at
        // popup time decide the next step without a new request.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示").setMessage(message)
                .setNegativeButton("拒绝", new RefuseClickListener(this, callback))
                .setPositiveButton("同意", new UserConfirmClickListener(this, activity, useId, appKey, secretKey, userInfo, callback, map))
                .create()
                .show();
    }

    private void buildBiometricConfirmDialog(Activity activity, String useId, String appKey, String secretKey,
                                             String pin, boolean biometricFlag, String message, StsUserInfo userInfo,
                                             HashMap<String, String> map, OnApplyCertResult callback) {
        // Same dialog as buildConfirmDialog. Here the agree listener also carries pin and
        // biometricFlag into handleBiometricPreprocessResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示").setMessage(message)
                .setNegativeButton("拒绝", new RefuseBiometricClickListener(this, callback))
                .setPositiveButton("同意", new ConfirmBiometricClickListener(this, activity, useId, appKey, secretKey, pin, biometricFlag, userInfo, callback, map))
                .create()
                .show();
    }

    /**
     * Returns the shared instance, not a new object; callers that keep state on it share that
     * state.
     */
    public static ApplyCertManager getInstance() {
        return instance;
    }

    /**
     * 证书申请：先请求预处理接口
     */
    public void applyCert(Activity context, final String useId, final String appKey, final String secretKey, final StsUserInfo userInfo, final OnApplyCertResult callback) {
        // userInfo must not be null, or the userName read below throws before any request is made.
        // The identity fields are sent as given, so null values go into the map as null.
        HashMap<String, String> map = new HashMap<>();
        map.put("app_key", appKey);
        map.put("secret_key", secretKey);
        map.put("cert_category", "USER");
        map.put("user_name", userInfo.userName);
        map.put("card_num", userInfo.cardNum);
        map.put("card_type", userInfo.cardType);
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
        // A new nonce and millisecond timestamp are drawn on every call, so two calls for the same
        // user never send identical parameters.
        map.put("nonce", StsBaseUtil.getRandomNumber());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        // The reply goes to CertPreprocessListener, which keeps the activity and every argument so
        // the later steps can rebuild the request without calling applyCert again.
        CertHttpClient.preprocess(context, map, new CertPreprocessListener(this, callback, context, useId, appKey, secretKey, userInfo));
    }

     /**
     * 根据预处理结果构建参数请求证书申请接口，或跳转输入 PIN / 个人认证页面
     */
    private void handlePreprocessResult(Context context, final String useId, final String appKey, final String secretKey, final StsUserInfo userInfo, final OnApplyCertResult callback, HashMap<String, String> preprocessResult) {
        this.callback = callback;
        // Example: auci "3" with spi "0" sends the request. auci "3" with spi "1" opens the PIN
        // screen instead. auci "6" opens personal authentication with bothAuth. If auci is missing
        // or any other value, such as "1", neither block runs and callback is never called here.
        String auci = preprocessResult.get("auci");
        String spi = preprocessResult.get("spi");
        // auci 为 2/3 时直接申请（spi 为 1 时先输入 PIN），为 4/5/6 时进入个人认证页面

        if ("2".equals(auci) || "3".equals(auci)) {
            if ("1".equals(spi)) {
                // With spi "1", no network request is made in this flow. The PIN screen receives
                // the identifiers, the user info and the user certificate type.
                Intent intent = new Intent(context, StsInputPinActivity.class);
                intent.putExtra("stsUserInfo", userInfo);
                intent.putExtra("appKey", appKey);
                intent.putExtra("secretKey", secretKey);
                intent.putExtra("useId", useId);
                intent.putExtra("certType", StsConTable.cert_type_user);
                context.startActivity(intent);
            } else {
                // Optional contact and extension fields are sent as empty strings when null, so
                // every key is always present. Only card and name fields keep their raw values.
                HashMap<String, String> map = new HashMap<>();
                map.put("app_key", appKey);
                map.put("secret_key", secretKey);
                map.put("cert_category", "USER");
                map.put("user_name", userInfo.userName);
                map.put("card_type", userInfo.cardType);
                map.put("card_num", userInfo.cardNum);
                map.put("phone_num", userInfo.phoneNum == null ? "" : userInfo.phoneNum);
                map.put("user_city", userInfo.userCity == null ? "" : userInfo.userCity);
                map.put("user_email", userInfo.userEmail == null ? "" : userInfo.userEmail);
                map.put("cert_ext2", userInfo.certExt2 == null ? "" : userInfo.certExt2);
                map.put("cert_ext3", userInfo.certExt3 == null ? "" : userInfo.certExt3);
                map.put("cert_ext4", userInfo.certExt4 == null ? "" : userInfo.certExt4);
                map.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
                map.put("version", StsConTable.sdk_version);
                map.put("equipment_type", "android");
                map.put("unique_mark", "");
                // Fresh nonce and time, not the ones sent with the preprocess request.
                map.put("nonce", StsBaseUtil.getRandomNumber());
                map.put("time", String.valueOf(System.currentTimeMillis()));
                map.put("ci", "a");

                // CertNetworkListener turns the reply into the ApplyCertResult that reaches
                // callback.
                CertHttpClient.applyCert(context, useId, map, new CertNetworkListener(this, context, useId, callback, userInfo));
            }
        }

        // This is a separate if, not else-if, but auci can match only one value, so at most one of
        // the two blocks runs.
        if ("4".equals(auci) || "5".equals(auci) || "6".equals(auci)) {
            // at is read from the reply and passed on unchanged, together with spi.
            final String at = preprocessResult.get("at");
            Intent intent = new Intent(context, PersonalAuthActivity.class);
            intent.putExtra("appKey", appKey);
            intent.putExtra("secretKey", secretKey);
            intent.putExtra("stsUserInfo", userInfo);
            intent.putExtra("useId", useId);
            intent.putExtra("spi", spi);
            intent.putExtra("at", at);
            // Only auci "6" sets bothAuth. For "4" and "5" the extra is left out, not set to
            // false.
            if ("6".equals(auci)) {
                intent.putExtra("bothAuth", true);
            }
            // The listeners pass their Activity as the context, so the screen starts from the
            // caller's activity.
            context.startActivity(intent);
        }
    }


    /**
     * 带 PIN 与生物识别标志申请证书：先请求预处理接口
     */
    public void applyCertWithBiometric(Activity context, final String useId, final String appKey, final String secretKey, final String pin,
                                       final boolean biometricFlag, final StsUserInfo userInfo, final OnApplyCertResult callback) {
        // Same preprocess parameters as applyCert. The PIN is not sent here; it stays in
        // BiometricPreprocessListener until the reply is handled.
        HashMap<String, String> map = new HashMap<>();
        map.put("app_key", appKey);
        map.put("secret_key", secretKey);
        map.put("cert_category", "USER");
        map.put("user_name", userInfo.userName);
        map.put("card_num", userInfo.cardNum);
        map.put("card_type", userInfo.cardType);
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
        map.put("nonce", StsBaseUtil.getRandomNumber());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        CertHttpClient.preprocess(context, map, new BiometricPreprocessListener(this, callback, context, useId, appKey, secretKey, pin, biometricFlag, userInfo));
    }

    /**
     * 根据预处理结果构建参数请求证书申请接口，或跳转个人认证页面
     */
    private void handleBiometricPreprocessResult(Context context, final String useId, final String appKey, final String secretKey, final String pin,
                                                 final boolean biometricFlag, final StsUserInfo userInfo, final OnApplyCertResult callback, HashMap<String, String> preprocessResult) {
        // Set before branching, for the same reason as in handlePreprocessResult.
        this.callback = callback;
        String auci = preprocessResult.get("auci");
        String spi = preprocessResult.get("spi");
        // auci 为 2/3 时直接申请（spi 为 1 时先保存 PIN 与指纹标志），为 4/5/6 时进入个人认证页面

        if ("2".equals(auci) || "3".equals(auci)) {
            // Unlike the plain flow, spi "1" does not open a PIN screen. The PIN is cached as its
            // MD5 string along with biometricFlag under useId, and the request below is still
            // sent.
            if ("1".equals(spi)) {
                StsCacheUtil.setPIN(context, useId, StsBaseUtil.getMd5Str(pin));
                StsCacheUtil.setFingerprintFlag(context, useId, biometricFlag);
            }

            // The request is built for auci "2" or "3" whatever spi holds. Null optional fields
            // again become empty strings.
            HashMap<String, String> map = new HashMap<>();
            map.put("app_key", appKey);
            map.put("secret_key", secretKey);
            map.put("cert_category", "USER");
            map.put("user_name", userInfo.userName);
            map.put("card_type", userInfo.cardType);
            map.put("card_num", userInfo.cardNum);
            map.put("phone_num", userInfo.phoneNum == null ? "" : userInfo.phoneNum);
            map.put("user_city", userInfo.userCity == null ? "" : userInfo.userCity);
            map.put("user_email", userInfo.userEmail == null ? "" : userInfo.userEmail);
            map.put("cert_ext2", userInfo.certExt2 == null ? "" : userInfo.certExt2);
            map.put("cert_ext3", userInfo.certExt3 == null ? "" : userInfo.certExt3);
            map.put("cert_ext4", userInfo.certExt4 == null ? "" : userInfo.certExt4);
            map.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
            map.put("version", StsConTable.sdk_version);
            map.put("equipment_type", "android");
            map.put("unique_mark", "");
            map.put("nonce", StsBaseUtil.getRandomNumber());
            map.put("time", String.valueOf(System.currentTimeMillis()));
            map.put("ci", "a");

            // BiometricNetworkListener reports the outcome to callback.
            CertHttpClient.applyCert(context, useId, map, new BiometricNetworkListener(this, context, useId, callback, userInfo));
        }

        if ("4".equals(auci) || "5".equals(auci) || "6".equals(auci)) {
            final String at = preprocessResult.get("at");
            Intent intent = new Intent(context, PersonalAuthActivity.class);
            intent.putExtra("appKey", appKey);
            intent.putExtra("secretKey", secretKey);
            intent.putExtra("stsUserInfo", userInfo);
            intent.putExtra("useId", useId);
            intent.putExtra("spi", spi);
            intent.putExtra("at", at);
            if ("6".equals(auci)) {
                intent.putExtra("bothAuth", true);
            }
            // The raw pin and flag go to the authentication screen, because the caching above runs
            // only on the auci 2/3 path.
            intent.putExtra("pin", pin);
            intent.putExtra("biometricFlag", biometricFlag);
            context.startActivity(intent);
        }
    }
}
