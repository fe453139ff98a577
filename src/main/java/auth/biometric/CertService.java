/*
 * Static wrapper over the STShield singleton. Every call passes the app key pair and the user's
 * phone number, which the SDK uses to find the certificate. The SDK's answer goes straight to the
 * caller's listener. UserInfo is turned into the SDK's StsUserInfo where identity is needed,
 * namely applying for a certificate and resetting the PIN. hasCert, queryCert, clearCert and
 * isFingerprintEnabled read only the SDK's local cache. The calls that take an Activity let the
 * SDK show its own screens.
 */
package auth.biometric;

import android.app.Activity;
import android.content.Context;

import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.sts.STShield;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.OnCertLoginResult;
import com.ixnetia.sts.listener.OnCertSignResult;
import com.ixnetia.sts.listener.OnFingerprintResult;
import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.listener.OnModifyPinResult;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.listener.OnResetPinResult;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.util.StsCacheUtil;

/**
 * The app's one way into the certificate SDK: each certificate job of the user (whose phone number is the
 * certificate's id) goes through STShield with the app's key.
 */
public class CertService {

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    /** The handwriting pad's orientation as the SDK reads it: 1 follows the phone. */
    public static final int SIGN_ORIENTATION = 1;

    public static STShield shield() {
        return STShield.getInstance();
    }

    /**
     * Copies the name, id-card number and phone from the stored user. cardType is always "1", so
     * every user is sent with the same card type.
     */
    public static StsUserInfo toStsUserInfo(UserInfo userInfo) {
        StsUserInfo info = new StsUserInfo();
        info.userName = userInfo.idCardName;
        info.cardNum = userInfo.idCardNum;
        info.cardType = "1";
        info.phoneNum = userInfo.phoneNum;
        return info;
    }

    public static boolean hasCert(Context context, String phone) {
        return StsCacheUtil.isCertExist(context, phone);
    }

    /** The local state of the user's certificate, without network. */
    public static CommonResult queryCert(Context context, String phone) {
        // Nothing is fetched, so the answer reflects only what this device has cached for that
        // phone.
        return hasCert(context, phone) ? new CommonResult(StsCodeTable.rtnCode_cert_exist, "证书已存在")
                : new CommonResult(StsCodeTable.rtnCode_cert_not_exist, "证书不存在");
    }

    public static void clearCert(Context context, String phone) {
        // AccountUtils.unbindPhone calls this. It drops whatever the SDK caches for that phone.
        StsCacheUtil.clearCache(context, phone);
    }

    public static void applyCert(Activity activity, UserInfo userInfo, OnApplyCertResult callback) {
        shield().applyCert(activity, userInfo.phoneNum, APP_KEY, SECRET_KEY, toStsUserInfo(userInfo), callback);
    }

    public static void certLogin(Activity activity, String phone, String data, String dataType, String pn, OnCertLoginResult callback) {
        shield().certLogin(activity, phone, APP_KEY, SECRET_KEY, data, dataType, pn, callback);
    }

    public static void certSign(Activity activity, String phone, String data, String dataType, String pn, OnCertSignResult callback) {
        shield().certSign(activity, phone, APP_KEY, SECRET_KEY, data, dataType, pn, callback);
    }

    /** The certificate from the server; the copy stored on the device when there is no network. */
    public static void getCert(Activity activity, String phone, OnGetCertResult callback) {
        // The connectivity check picks the path once, before the call. If the connection drops
        // after the check, the call is not retried against the local copy.
        if (AccountUtils.isNetworkConnected()) {
            shield().getCert(activity, phone, APP_KEY, SECRET_KEY, 1, callback);
        } else {
            shield().getCertLocal(activity, phone, 1, callback);
        }
    }

    /** The user's signature image from the server; the handwriting pad when there is none. */
    public static void getSignImg(Activity activity, String phone, OnSignImgResult callback) {
        shield().getSignImg(activity, phone, APP_KEY, SECRET_KEY, SIGN_ORIENTATION, callback);
    }

    /** The handwriting pad; with a phone the drawn image is also stored as the user's signature image. */
    public static void startHandwritingSign(Activity activity, String phone, OnSignImgResult callback) {
        shield().setSignImgWithDrawingBoard(activity, phone, APP_KEY, SECRET_KEY, SIGN_ORIENTATION, callback);
    }

    public static void startHandwritingSign(Activity activity, OnSignImgResult callback) {
        // With no phone, the drawing only reaches the callback and is not kept as anyone's
        // signature image.
        startHandwritingSign(activity, null, callback);
    }

    public static void cachePk(Activity activity, String phone, String pn, OnPKCacheTimeResult callback) {
        shield().setPKCacheTime(activity, phone, APP_KEY, SECRET_KEY, pn, callback);
    }

    public static void resetPin(Activity activity, UserInfo userInfo, OnResetPinResult callback) {
        shield().resetPin(activity, userInfo.phoneNum, APP_KEY, SECRET_KEY, toStsUserInfo(userInfo), callback);
    }

    public static void modifyPin(Activity activity, UserInfo userInfo, OnModifyPinResult callback) {
        // Unlike resetPin, only the phone number goes to the SDK, and the identity fields of
        // userInfo are not read.
        shield().modifyPin(activity, userInfo.phoneNum, APP_KEY, SECRET_KEY, callback);
    }

    public static boolean isFingerprintEnabled(Context context, String phone) {
        // Reads the per-phone flag from the SDK cache without any network call.
        // setFingerprintEnabled, by contrast, goes through STShield with the keys and reports
        // through its listener.
        return StsCacheUtil.getFingerprintFlag(context, phone);
    }

    public static void setFingerprintEnabled(Activity activity, String phone, boolean enabled, OnFingerprintResult callback) {
        shield().setFingerprint(activity, phone, APP_KEY, SECRET_KEY, enabled, callback);
    }
}
