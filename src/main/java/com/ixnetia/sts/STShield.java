/*
 * Public facade of the SDK, reached through a shared instance. Almost every operation builds a
 * listener object that captures the caller's arguments and passes it to checkCert. That listener
 * then carries the flow on once the certificate state is known. STShield has no other fields, so
 * everything a flow needs travels in those listener objects. The request maps built here share one
 * pattern: app_key, secret_key, the device identification as phone_info, a random nonce and a
 * millisecond time. CertHttpClient sends them and reports back on the listener or callback it was
 * given.
 */
package com.ixnetia.sts;

import android.app.Activity;
import android.content.Context;

import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.cert.SignatureLauncher;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.OnCertDecryptResult;
import com.ixnetia.sts.listener.OnCertEncryptResult;
import com.ixnetia.sts.listener.OnCertLoginResult;
import com.ixnetia.sts.listener.OnCertSealResult;
import com.ixnetia.sts.listener.OnCertSignResult;
import com.ixnetia.sts.listener.OnCertVerifySignResult;
import com.ixnetia.sts.listener.OnChangeCertStatusResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnFingerprintResult;
import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.listener.OnGetQRcodeResult;
import com.ixnetia.sts.listener.OnModifyPinResult;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.listener.OnPostponeCertResult;
import com.ixnetia.sts.listener.OnResetPinResult;
import com.ixnetia.sts.listener.OnScanLoginResult;
import com.ixnetia.sts.listener.OnScanSignResult;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

/**
 * SDK入口。useId是本地证书的存储标识（用户ID），appKey/secretKey是应用的密钥，pn是项目编号。
 * 除getCertLocal、getSignImg和手写签名外，每项业务先检查证书（checkCert），再交给对应的监听类。
 */
public class STShield {

    /**
     * Created when the class loads; getInstance returns whatever this public field holds at the
     * time of the call.
     */
    public static STShield instance = new STShield();

    public static STShield getInstance() {
        return instance;
    }

    /**
     * 设置证书服务地址，应用启动时调用
     */
    public boolean init(Context context, String baseUrl) {
        // Passes back the boolean from StsCacheUtil.setBaseUrl unchanged.
        return StsCacheUtil.setBaseUrl(context, baseUrl);
    }

    public String getDeviceID(Context context) {
        // Returns the same string that every request in this class sends as phone_info.
        return StsBaseUtil.getDeviceIdentification(context);
    }

    /**
     * 本地证书不全时直接返回10502，否则询问服务端（10503 存在 / 10502 已清除）
     */
    public void checkCert(Context context, String useId, String appKey, String secretKey, OnCheckCertListener listener) {
        // Local short-circuit: if the stored certificate for useId is incomplete, the listener is
        // called synchronously, before checkCert returns, and no request is sent.
        if (!StsCacheUtil.isCertExist(context, useId)) {
            listener.onCheckCertResult(new CommonResult(StsCodeTable.rtnCode_cert_not_exist, StsCodeTable.rtnMsg_cert_not_exist));
            return;
        }
        // Unlike preprocess, this map carries no pn.
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("secret_key", secretKey);
        // unique_id is read from the local entry for useId, which the check above has just
        // confirmed exists.
        params.put("unique_id", StsCacheUtil.getUniqueId(context, useId));
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        // The server's verdict reaches the listener later; ClearPKCacheChecker, for example, goes
        // on only for rtnCode_cert_exist.
        CertHttpClient.checkCert(context, useId, params, listener);
    }

    /**
     * Does no local existence check of its own and adds pn; ClearPKCacheChecker calls it only
     * after checkCert reported an existing certificate.
     */
    public void preprocess(Activity activity, String useId, String appKey, String secretKey, String pn, StsPreprocessListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("secret_key", secretKey);
        params.put("pn", pn);
        params.put("unique_id", StsCacheUtil.getUniqueId(activity, useId));
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        // useId is not passed to CertHttpClient here; it is only used to look up unique_id.
        CertHttpClient.preprocess(activity, params, listener);
    }

    /**
     * The applyCert overloads differ only in the info type and the listener class they pick. Java
     * chooses among the same-arity ones by the static type of the info argument, so a bare null
     * there does not compile without a cast.
     */
    public void applyCert(Activity activity, String useId, String appKey, String secretKey, StsUserInfo userInfo, OnApplyCertResult callback) {
        checkCert(activity, useId, appKey, secretKey, new ApplyCertCheckListener(this, activity, useId, appKey, secretKey, userInfo, callback));
    }

    /**
     * pin：明文PIN码，biometricFlag：是否启用指纹
     */
    public void applyCert(Activity activity, String useId, String appKey, String secretKey, String pin, boolean biometricFlag,
                          StsUserInfo userInfo, OnApplyCertResult callback) {
        // The plain PIN and the biometric flag go to ApplyCertUserChecker together with the user
        // info; nothing here checks the PIN.
        checkCert(activity, useId, appKey, secretKey, new ApplyCertUserChecker(this, activity, useId, appKey, secretKey, pin, biometricFlag, userInfo, callback));
    }

    public void applyCert(Activity activity, String useId, String appKey, String secretKey, StsCompanyInfo companyInfo, OnApplyCertResult callback) {
        checkCert(activity, useId, appKey, secretKey, new ApplyCertCompanyChecker(this, activity, useId, appKey, secretKey, companyInfo, callback));
    }

    public void applyCert(Activity activity, String useId, String appKey, String secretKey, StsVHInfo vhInfo, OnApplyCertResult callback) {
        checkCert(activity, useId, appKey, secretKey, new ApplyCertVhChecker(this, activity, useId, appKey, secretKey, vhInfo, callback));
    }

    /**
     * qcid：旧手机getQRcode得到的二维码内容
     */
    public void applyCertByQRcode(Activity activity, String useId, String appKey, String secretKey, String qcid, OnApplyCertResult callback) {
        // qcid is passed through unchanged to ApplyCertQRcodeChecker.
        checkCert(activity, useId, appKey, secretKey, new ApplyCertQRcodeChecker(this, activity, useId, appKey, secretKey, qcid, callback));
    }

    public void getQRcode(Context context, String useId, String appKey, String secretKey, OnGetQRcodeResult callback) {
        // QRcodeRequestChecker takes appKey and secretKey before context and useId. Constructor
        // argument order differs between these listener classes, so check each signature when
        // editing a call.
        checkCert(context, useId, appKey, secretKey, new QRcodeRequestChecker(this, appKey, secretKey, context, useId, callback));
    }

    public void certLogin(Activity activity, String useId, String appKey, String secretKey, String data, String dataType, String pn,
                          OnCertLoginResult callback) {
        // certLogin and certSign pass data, dataType and pn in the same order to their listeners.
        checkCert(activity, useId, appKey, secretKey, new CertLoginCheckListener(this, activity, useId, appKey, secretKey, data, dataType, pn, callback));
    }

    public void certSign(Activity activity, String useId, String appKey, String secretKey, String data, String dataType, String pn,
                         OnCertSignResult callback) {
        checkCert(activity, useId, appKey, secretKey, new CertSignCheckListener(this, activity, useId, appKey, secretKey, data, dataType, pn, callback));
    }

    public void certSeal(Activity activity, String useId, String appKey, String secretKey, String pn, OnCertSealResult callback) {
        // certSeal carries no data argument, only pn.
        checkCert(activity, useId, appKey, secretKey, new CertSealCheckListener(this, activity, useId, appKey, secretKey, pn, callback));
    }

    public void certDecrypt(Activity activity, String useId, String appKey, String secretKey, String data, String dataType, String pn,
                            OnCertDecryptResult callback) {
        // CertDecryptListener takes pn before data and dataType, unlike the login and sign
        // listeners.
        checkCert(activity, useId, appKey, secretKey, new CertDecryptListener(this, activity, useId, appKey, secretKey, pn, data, dataType, callback));
    }

    public void certEncrypt(Context context, String useId, String appKey, String secretKey, String data, String dataType,
                            OnCertEncryptResult callback) {
        // Encryption and signature verification take only a Context and no pn.
        checkCert(context, useId, appKey, secretKey, new CertEncryptListener(this, appKey, secretKey, context, useId, data, dataType, callback));
    }

    public void certVerifySign(Context context, String useId, String appKey, String secretKey, String data, String dataType, String signData,
                               OnCertVerifySignResult callback) {
        checkCert(context, useId, appKey, secretKey, new CertVerifySignCheckListener(this, appKey, secretKey, context, useId, data, dataType, signData, callback));
    }

    /**
     * certType：1 签名证书信息，其他 加密证书信息
     */
    public void getCert(Context context, String useId, String appKey, String secretKey, int certType, OnGetCertResult callback) {
        // certType is the last constructor argument, after callback; per the note above, 1 selects
        // signing certificate information.
        checkCert(context, useId, appKey, secretKey, new CertGetListener(this, context, useId, callback, appKey, secretKey, certType));
    }

    public void getCertLocal(Context context, String useId, int certType, OnGetCertResult callback) {
        // Needs no appKey or secretKey; useId and certType go straight to
        // CertHttpClient.getCertLocal.
        CertHttpClient.getCertLocal(context, useId, certType, callback);
    }

    public void modifyPin(Context context, String useId, String appKey, String secretKey, OnModifyPinResult callback) {
        // appKey and secretKey are used only for checkCert; ModifyPinCheckListener receives
        // neither of them.
        checkCert(context, useId, appKey, secretKey, new ModifyPinCheckListener(this, context, useId, callback));
    }

    public void resetPin(Context context, String useId, String appKey, String secretKey, StsUserInfo userInfo, OnResetPinResult callback) {
        // The three resetPin overloads have the same null-argument ambiguity as applyCert.
        checkCert(context, useId, appKey, secretKey, new ResetPinUserListener(this, context, useId, appKey, secretKey, userInfo, callback));
    }

    public void resetPin(Context context, String useId, String appKey, String secretKey, StsCompanyInfo companyInfo, OnResetPinResult callback) {
        checkCert(context, useId, appKey, secretKey, new ResetPinCompanyListener(this, context, useId, appKey, secretKey, companyInfo, callback));
    }

    public void resetPin(Context context, String useId, String appKey, String secretKey, StsVHInfo vhInfo, OnResetPinResult callback) {
        checkCert(context, useId, appKey, secretKey, new ResetPinVHListener(this, context, useId, appKey, secretKey, vhInfo, callback));
    }

    public void setPKCacheTime(Activity activity, String useId, String appKey, String secretKey, String pn, OnPKCacheTimeResult callback) {
        // setPKCacheTime and clearPKCache take identical arguments and differ only in the
        // listener. The clear path ends up sending token_time "0".
        checkCert(activity, useId, appKey, secretKey, new PKCacheTimeListener(this, activity, useId, appKey, secretKey, pn, callback));
    }

    public void clearPKCache(Activity activity, String useId, String appKey, String secretKey, String pn, OnPKCacheTimeResult callback) {
        checkCert(activity, useId, appKey, secretKey, new ClearPKCacheChecker(this, activity, useId, appKey, secretKey, pn, callback));
    }

    public void setFingerprint(Context context, String useId, String appKey, String secretKey, boolean enabled, OnFingerprintResult callback) {
        // FingerprintToggleChecker gets the enabled flag but not the keys.
        checkCert(context, useId, appKey, secretKey, new FingerprintToggleChecker(this, context, useId, enabled, callback));
    }

    public void postponeCert(Context context, String useId, String appKey, String secretKey, OnPostponeCertResult callback) {
        checkCert(context, useId, appKey, secretKey, new CertPostponeListener(this, appKey, secretKey, context, useId, callback));
    }

    /**
     * statusType：1 冻结，2 解冻，其他 注销
     */
    public void changeCertStatus(Context context, String useId, String appKey, String secretKey, int statusType, OnChangeCertStatusResult callback) {
        // statusType is the first constructor argument after this.
        checkCert(context, useId, appKey, secretKey, new CertStatusChangeListener(this, statusType, appKey, secretKey, context, useId, callback));
    }

    public void updateCert(Context context, String useId, String appKey, String secretKey, StsUserInfo userInfo, OnUpdateCertResult callback) {
        // The three updateCert overloads follow the same overload pattern, and have the same null
        // ambiguity, as applyCert.
        checkCert(context, useId, appKey, secretKey, new UpdateCertChecker(this, appKey, secretKey, context, useId, userInfo, callback));
    }

    public void updateCert(Context context, String useId, String appKey, String secretKey, StsCompanyInfo companyInfo, OnUpdateCertResult callback) {
        checkCert(context, useId, appKey, secretKey, new UpdateCertCompanyListener(this, appKey, secretKey, context, useId, companyInfo, callback));
    }

    public void updateCert(Context context, String useId, String appKey, String secretKey, StsVHInfo vhInfo, OnUpdateCertResult callback) {
        checkCert(context, useId, appKey, secretKey, new UpdateCertVHListener(this, appKey, secretKey, context, useId, vhInfo, callback));
    }

    public void scanLogin(Activity activity, String useId, String appKey, String secretKey, String qrCodeUrl, OnScanLoginResult callback) {
        // The scan listeners take qrCodeUrl, activity and callback before useId and the keys.
        checkCert(activity, useId, appKey, secretKey, new ScanLoginCheckListener(this, qrCodeUrl, activity, callback, useId, appKey, secretKey));
    }

    public void scanSign(Activity activity, String useId, String appKey, String secretKey, String qrCodeUrl, OnScanSignResult callback) {
        checkCert(activity, useId, appKey, secretKey, new ScanSignCheckListener(this, qrCodeUrl, activity, callback, useId, appKey, secretKey));
    }

    /**
     * 服务端保存的签名图片；没有时打开手写板（orientation：1 自动，2 横屏，3 竖屏）
     */
    public void getSignImg(Context context, String useId, String appKey, String secretKey, int orientation, OnSignImgResult callback) {
        // Wraps the caller's callback in SignImgRetryCallback, which also keeps the keys and
        // orientation. The shared private request below therefore reports to the wrapper, not to
        // the caller directly.
        getSignImg(context, useId, appKey, secretKey, new SignImgRetryCallback(this, callback, context, useId, appKey, secretKey, orientation));
    }

    public void getSignImg(Context context, String useId, String appKey, String secretKey, int orientation, float paintStrokeWidth,
                           int paintColor, int imgBackgroundColor, OnSignImgResult callback) {
        // Same as the overload above, with the paint width, paint colour and background colour
        // also stored in the wrapper.
        getSignImg(context, useId, appKey, secretKey, new SignImgSizedRetryCallback(this, callback, context, useId, appKey, secretKey,
                orientation, paintStrokeWidth, paintColor, imgBackgroundColor));
    }

    /**
     * Builds no unique_id, so this request reads nothing from the local certificate entry. It
     * identifies the record by data_id = useId together with the fixed type value.
     */
    private void getSignImg(Context context, String useId, String appKey, String secretKey, OnSignImgResult retryCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("secret_key", secretKey);
        params.put("type", "2");
        params.put("data_id", useId);
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        CertHttpClient.signImageByCert(context, useId, params, retryCallback);
    }

    /**
     * 手写签名；useId为null时只返回图片，否则同时上传
     */
    public void setSignImgWithDrawingBoard(Context context, String useId, String appKey, String secretKey, int orientation,
                                           OnSignImgResult callback) {
        // Everything is delegated to the SignatureLauncher singleton; this method itself neither
        // checks nor uses useId.
        SignatureLauncher.getInstance().startSignature(context, useId, appKey, secretKey, orientation, callback);
    }

    public void setSignImgWithDrawingBoard(Context context, String useId, String appKey, String secretKey, int orientation,
                                           float paintStrokeWidth, int paintColor, int imgBackgroundColor, OnSignImgResult callback) {
        // Paint settings are forwarded in the same order in which they are received.
        SignatureLauncher.getInstance().startSignature(context, useId, appKey, secretKey, orientation, paintStrokeWidth, paintColor,
                imgBackgroundColor, callback);
    }
}
