/*
 * Sends certificate, signing, verification, reset and auth requests to the server, and reads
 * certificates back from the local cache. Each network method follows the same steps. It takes the
 * RequestManager singleton and builds the endpoint URL from ApiUrls with the context. It then
 * wraps the context, the tag and the caller's listener in a handler class chosen for that
 * endpoint, and posts the params map there. The handler parses the reply and reports to the
 * listener. Handlers that store or clear certificates use the tag as their cache key, so the same
 * tag must be passed to later cache reads such as getCachedCert.
 */
package com.ixnetia.sts.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnCertDecryptResult;
import com.ixnetia.sts.listener.OnCertEncryptResult;
import com.ixnetia.sts.listener.OnCertLoginResult;
import com.ixnetia.sts.listener.OnCertSealResult;
import com.ixnetia.sts.listener.OnCertSignResult;
import com.ixnetia.sts.listener.OnCertVerifySignResult;
import com.ixnetia.sts.listener.OnChangeCertStatusResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.listener.OnGetQRcodeResult;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.listener.OnPostponeCertResult;
import com.ixnetia.sts.listener.OnScanLoginResult;
import com.ixnetia.sts.listener.OnScanSignResult;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.listener.StsAuthListener;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.listener.StsValidCodeListener;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsLogUtil;

import java.util.HashMap;

/**
 * Only static methods and no fields, so calls share no state here beyond the RequestManager
 * singleton and the cache behind StsCacheUtil.
 */
public class CertHttpClient {

    /**
     * The generic NetworkResponseHandler receives the reply and reports it to the plain
     * NetworkCallback.
     */
    public static void unbindPhone(Context context, String tag, HashMap<String, String> params, NetworkCallback callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getUntiePhoneUrl(context);
        // The handler, not this method, owns the tag and the listener, so it alone decides what
        // reaches the caller for this request.
        NetworkResponseHandler handler = new NetworkResponseHandler(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    /**
     * Uses its own reset-result URL and ResetApplyHandler, while getResetStatus uses a different
     * URL and ResetStatusCallback, so the two reset-result calls are parsed differently.
     */
    public static void getResetResult2(Context context, String tag, HashMap<String, String> params, NetworkCallback callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getCertPasswordResetResult2Url(context);
        ResetApplyHandler handler = new ResetApplyHandler(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    public static void getResetStatus(Context context, String tag, HashMap<String, String> params, NetworkCallback callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getCertPasswordResetResultUrl(context);
        ResetStatusCallback handler = new ResetStatusCallback(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    /**
     * The reset application is parsed by ResetApplyCallback, a separate class from the
     * ResetApplyHandler used in getResetResult2.
     */
    public static void getResetApply(Context context, String tag, HashMap<String, String> params, NetworkCallback callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getCertPasswordResetUrl(context);
        ResetApplyCallback handler = new ResetApplyCallback(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    /**
     * Posts to the getCertAndPicOrSignUrl endpoint, unlike signImage and signImageWithRecCert,
     * which both post to getRecCertAndPicOrSignUrl.
     */
    public static void signImageByCert(Context context, String tag, HashMap<String, String> params, OnSignImgResult callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getCertAndPicOrSignUrl(context);
        SignImgBase64Callback handler = new SignImgBase64Callback(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    /**
     * Has no listener. The handler receives the activity, the tag and the image bytes, and it
     * alone deals with the result.
     */
    public static void signImage(Activity activity, String tag, byte[] signImage, HashMap<String, String> params) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getRecCertAndPicOrSignUrl(activity);
        SignImgActivityCallback handler = new SignImgActivityCallback(signImage, activity, tag);
        manager.post(activity, params, url, handler);
    }

    /**
     * Same endpoint as signImage, but the reply goes through SignImgCallback to an OnSignImgResult
     * listener rather than to an activity.
     */
    public static void signImageWithRecCert(Context context, String tag, HashMap<String, String> params, OnSignImgResult callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getRecCertAndPicOrSignUrl(context);
        SignImgCallback handler = new SignImgCallback(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    public static void certVerifySign(Context context, String tag, HashMap<String, String> params, OnCertVerifySignResult callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getCertVerifyUrl(context);
        CertVerifySignCallback handler = new CertVerifySignCallback(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    public static void certSign(Context context, String tag, HashMap<String, String> params, OnCertSignResult callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getCertSignUrl(context);
        CertSignCallback handler = new CertSignCallback(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    public static void certDecrypt(Context context, String tag, HashMap<String, String> params, OnCertDecryptResult callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getCertDecryptUrl(context);
        CertDecryptCallback handler = new CertDecryptCallback(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    public static void certEncrypt(Context context, String tag, HashMap<String, String> params, OnCertEncryptResult callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getCertEncryptUrl(context);
        CertEncryptCallback handler = new CertEncryptCallback(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    public static void pkCacheTime(Context context, String tag, HashMap<String, String> params, OnPKCacheTimeResult callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getCachePriKeyUrl(context);
        PkCacheTimeCallback handler = new PkCacheTimeCallback(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    public static void postponeCert(Context context, String tag, HashMap<String, String> params, OnPostponeCertResult callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getCertPostponeUrl(context);
        PostponeCertCallback handler = new PostponeCertCallback(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    public static void checkCert(Context context, String tag, HashMap<String, String> params, OnCheckCertListener listener) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getCheckCertUrl(context);
        CheckCertCallback handler = new CheckCertCallback(context, tag, listener);
        manager.post(context, params, url, handler);
    }

    public static void getQrcode(Context context, String tag, HashMap<String, String> params, OnGetQRcodeResult callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getQrcodeUrl(context);
        GetQRcodeResponseHandler handler = new GetQRcodeResponseHandler(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    /**
     * Takes params before tag, unlike most methods here, and also passes type into
     * GetCertResponseHandler along with the tag.
     */
    public static void getCert(Context context, HashMap<String, String> params, String tag, int type, OnGetCertResult callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getCertInfoUrl(context);
        GetCertResponseHandler handler = new GetCertResponseHandler(context, tag, type, callback);
        manager.post(context, params, url, handler);
    }

    public static void certSeal(Context context, String tag, HashMap<String, String> params, OnCertSealResult callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getSealRecCertUrl(context);
        CertSealResponseHandler handler = new CertSealResponseHandler(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    public static void certLogin(Context context, String tag, HashMap<String, String> params, OnCertLoginResult callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getCertLoginUrl(context);
        CertLoginResponseHandler handler = new CertLoginResponseHandler(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    /**
     * The URL comes from the caller rather than ApiUrls.
     */
    public static void scanLogin(Context context, String tag, HashMap<String, String> params, String url, OnScanLoginResult callback) {
        RequestManager manager = RequestManager.getInstance();
        ScanLoginResponseHandler handler = new ScanLoginResponseHandler(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    /**
     * Like scanLogin, the URL comes from the caller and ApiUrls is not used.
     */
    public static void scanSign(Context context, String tag, HashMap<String, String> params, String url, OnScanSignResult callback) {
        RequestManager manager = RequestManager.getInstance();
        ScanSignResponseHandler handler = new ScanSignResponseHandler(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    /**
     * Takes no tag, so ValidCodeCallback gets no cache key, and its constructor takes the listener
     * before the context.
     */
    public static void validCode(Context context, HashMap<String, String> params, StsValidCodeListener listener) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getSmsSendUrl(context);
        ValidCodeCallback handler = new ValidCodeCallback(listener, context);
        manager.post(context, params, url, handler);
    }

    /**
     * stsAuth, entAndBankVerify and policeVerify all report to an StsAuthListener, but each posts
     * to its own URL through its own handler class.
     */
    public static void stsAuth(Context context, HashMap<String, String> params, StsAuthListener listener) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getBankVerifyUrl(context);
        StsAuthResponseNotifier handler = new StsAuthResponseNotifier(listener, context);
        manager.post(context, params, url, handler);
    }

    public static void entAndBankVerify(Context context, HashMap<String, String> params, StsAuthListener listener) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getEntAndBankVerifyUrl(context);
        StsAuthResponseReceiver handler = new StsAuthResponseReceiver(listener, context);
        manager.post(context, params, url, handler);
    }

    /**
     * The configuration-info endpoint is parsed by PreprocessResponseHandler and, like the auth
     * calls, takes no tag.
     */
    public static void preprocess(Context context, HashMap<String, String> params, StsPreprocessListener listener) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getConfigInfoUrl(context);
        PreprocessResponseHandler handler = new PreprocessResponseHandler(listener, context);
        manager.post(context, params, url, handler);
    }

    public static void policeVerify(Context context, HashMap<String, String> params, StsAuthListener listener) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getPoliceVerifyUrl(context);
        StsAuthResponseHandler handler = new StsAuthResponseHandler(listener, context);
        manager.post(context, params, url, handler);
    }

    /**
     * The action string is passed to the handler unchanged. ChangeCertStatusCallback clears the
     * cache for this tag on success only when the action equals "revoke".
     */
    public static void changeCertStatus(Context context, String action, String tag, HashMap<String, String> params, OnChangeCertStatusResult callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getCertStatusUpdateUrl(context);
        ChangeCertStatusCallback handler = new ChangeCertStatusCallback(action, context, tag, callback);
        manager.post(context, params, url, handler);
    }

    /**
     * UpdateCertCallback writes the returned certificates and private key under this tag on
     * success.
     */
    public static void updateCert(Context context, String tag, HashMap<String, String> params, OnUpdateCertResult callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getCertUpdateUrl(context);
        UpdateCertCallback handler = new UpdateCertCallback(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    public static void applyCert(Context context, String tag, HashMap<String, String> params, NetworkCallback callback) {
        RequestManager manager = RequestManager.getInstance();
        String url = ApiUrls.getCertApplyUrl(context);
        CertRequestCallback handler = new CertRequestCallback(context, tag, callback);
        manager.post(context, params, url, handler);
    }

    /**
     * Builds the result from the cache without any request and calls the listener before
     * returning, on the caller's thread. The result code is always rtnCode_success, even when the
     * cache holds nothing for this tag.
     */
    public static void getCachedCert(Context context, String tag, int type, OnGetCertResult callback) {
        GetCertResult result = new GetCertResult();
        result.resultCode = StsCodeTable.rtnCode_success;
        result.resultMsg = "成功";
        result.enCert = StsCacheUtil.getEncCert(context, tag);
        result.signCert = StsCacheUtil.getSignCert(context, tag);
        // Only type 1 selects the signing certificate info; any other value, such as 0 or 2,
        // selects the encryption certificate info.
        if (type == 1) {
            result.stsCertInfo = StsCacheUtil.getSignCertInfo(context, tag);
        } else {
            result.stsCertInfo = StsCacheUtil.getEncCertInfo(context, tag);
        }
        callback.getCertCallBack(result);
    }

    /**
     * Same result as getCachedCert with the same arguments.
     */
    public static void getCertLocal(Context context, String tag, int type, OnGetCertResult callback) {
        getCachedCert(context, tag, type, callback);
    }

    /**
     * Goes through logInfo to StsLogUtil.logI.
     */
    public static void logMessage(String message) {
        logInfo(message);
    }

    public static void logInfo(String message) {
        StsLogUtil.logI(message);
    }

    /**
     * The array form hands the same array to the varargs isEmptyAny.
     */
    public static boolean isAnyEmpty(String[] values) {
        return isEmptyAny(values);
    }

    /**
     * Goes through logError to StsLogUtil.logE with the context.
     */
    public static void logErrorMessage(Context context, String message) {
        logError(context, message);
    }

    public static void logError(Context context, String message) {
        StsLogUtil.logE(context, message);
    }

    /**
     * Returns true if any value is null or zero-length, and false when no values are given. For
     * example, ("a", "", "b") returns true at the second value without checking "b".
     */
    public static boolean isEmptyAny(String... values) {
        boolean isEmpty = false;
        for (String value : values) {
            // Each pass overwrites the flag, so the break is what keeps an earlier empty value
            // from being cleared by a later non-empty one.
            isEmpty = TextUtils.isEmpty(value);
            if (isEmpty)
                break;
        }
        return isEmpty;
    }
}
