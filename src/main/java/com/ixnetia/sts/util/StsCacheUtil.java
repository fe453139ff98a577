/*
 * Stores the SDK's settings and each user's certificate material, and reads them back. Small
 * values go into the default SharedPreferences through one lazily cached static instance.
 * Certificates, private keys, the PIN and the unique ids go into files under the app's files
 * directory, written, read and probed through NativeLoader. Every file name is built from the
 * stored base URL, the user id and an item key, so setBaseUrl must run before any certificate data
 * is saved or read. Changing the base URL later makes files saved under the old URL unreachable
 * through these methods.
 */
package com.ixnetia.sts.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixnetia.sts.R;
import com.ixnetia.sts.jni.JniModel;
import com.ixnetia.sts.jni.NativeLoader;
import com.ixnetia.sts.models.StsCertInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class StsCacheUtil {
    
    /**
     * Filled by the first getCacheManager call and reused by every accessor here; because it is
     * public and static, assigning it redirects all later reads and writes.
     */
    public static SharedPreferences sharedPreferences;
    
    /**
     * Only the first call's context is used to obtain the preferences; later calls return the
     * cached instance whatever context they pass.
     */
    public static SharedPreferences getCacheManager(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sharedPreferences;
    }
    
    public static String getFileName(Context context, String id, String fileType) {
        String baseUrl = getBaseUrl(context);
        
        baseUrl = baseUrl.replace("/", "");
        baseUrl = baseUrl.replace(".", "");
        baseUrl = baseUrl.replace(":", "");
        
        return baseUrl + "_" + id + "_" + fileType;
    }
    
    //    ############################# 以下为设置和获取主题颜色方法 #############################
    public static boolean setThemeColor(Context context, int themeColor) {
        SharedPreferences cacheManager = getCacheManager(context);
        SharedPreferences.Editor editor = cacheManager.edit();
        editor.putInt(StsConTable.themeColor, themeColor);
        // commit writes synchronously and returns whether the write succeeded; every preference
        // setter here returns that value.
        return editor.commit();
    }
    
    /**
     * 获取主题颜色
     *
     * @return color
     */
    public static int getThemeColor(Context context) {
        SharedPreferences cacheManager = getCacheManager(context);
        // Returns the stsColorPrimary resource color until a theme color has been stored.
        return cacheManager.getInt(StsConTable.themeColor, context.getResources().getColor(R.color.stsColorPrimary));
    }
    
    //    ############################# 以下为设置和获取是否启用指纹方法 #############################
    public static boolean setFingerprintFlag(Context context, String id, boolean fingerprintFlag) {
        SharedPreferences cacheManager = getCacheManager(context);
        SharedPreferences.Editor editor = cacheManager.edit();
        // The user id is prefixed to the key, so each user has a separate flag, e.g. id "u1" uses
        // key "u1Fingerprint".
        editor.putBoolean(id + StsConTable.fingerprint, fingerprintFlag);
        return editor.commit();
    }
    
    /**
     * 获取是否启用指纹
     *
     * @return true -> 启用，false -> 禁用，默认禁用
     */
    public static boolean getFingerprintFlag(Context context, String id) {
        SharedPreferences cacheManager = getCacheManager(context);
        return cacheManager.getBoolean(id + StsConTable.fingerprint, false);
    }
    
    //    ############################# 以下为设置和获取地址方法 #############################
    public static boolean setBaseUrl(Context context, String baseUrl) {
        SharedPreferences cacheManager = getCacheManager(context);
        SharedPreferences.Editor editor = cacheManager.edit();
        // Stored exactly as given; any trailing slash is removed only when the value is read.
        editor.putString(StsConTable.baseUrl, baseUrl);
        return editor.commit();
    }
    
    public static String getBaseUrl(Context context) {
        SharedPreferences cacheManager = getCacheManager(context);
        String baseUrl = cacheManager.getString(StsConTable.baseUrl, "");
        if (!TextUtils.isEmpty(baseUrl) && baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        return baseUrl;
    }
    
    //    ############################# 以下为设置和获取人脸授权方法 #############################
    public static boolean setFaceLicenseID(Context context, String faceLicenseID) {
        SharedPreferences cacheManager = getCacheManager(context);
        SharedPreferences.Editor editor = cacheManager.edit();
        editor.putString(StsConTable.faceLicenseID, faceLicenseID);
        return editor.commit();
    }
    
    public static String getFaceLicenseID(Context context) {
        SharedPreferences cacheManager = getCacheManager(context);
        // Returns "" when nothing has been stored, as do the other string getters backed by
        // preferences.
        return cacheManager.getString(StsConTable.faceLicenseID, "");
    }
    
    public static boolean setFaceLicenseFileName(Context context, String faceLicenseFileName) {
        SharedPreferences cacheManager = getCacheManager(context);
        SharedPreferences.Editor editor = cacheManager.edit();
        editor.putString(StsConTable.faceLicenseFileName, faceLicenseFileName);
        return editor.commit();
    }
    
    public static String getFaceLicenseFileName(Context context) {
        SharedPreferences cacheManager = getCacheManager(context);
        return cacheManager.getString(StsConTable.faceLicenseFileName, "");
    }
    
    //    ############################# 以下为设置和获取应用密钥方法（应用启动时设置） #############################
    public static boolean setAppKey(Context context, String appKey, String secretKey) {
        // Both keys go through one editor, so a single commit stores the pair together.
        SharedPreferences.Editor editor = getCacheManager(context).edit();
        editor.putString(StsConTable.appKey, appKey);
        editor.putString(StsConTable.secretKey, secretKey);
        return editor.commit();
    }
    
    public static String getAppKey(Context context) {
        return getCacheManager(context).getString(StsConTable.appKey, "");
    }
    
    public static String getSecretKey(Context context) {
        return getCacheManager(context).getString(StsConTable.secretKey, "");
    }
    
    //    ############################# 以下为解绑用户重置方法 ############################
    
    public static boolean setPKCacheDialogHintFlag(Context context, String id, boolean pkCacheDialogHintFlag) {
        SharedPreferences cacheManager = getCacheManager(context);
        SharedPreferences.Editor editor = cacheManager.edit();
        editor.putBoolean(id + StsConTable.pkCacheDialogHintFlag, pkCacheDialogHintFlag);
        return editor.commit();
    }
    
    /**
     * 是否需要弹出 证书在手机缓存的弹框
     *
     * @return true -> 弹出弹框，false -> 不弹出弹框
     */
    public static boolean getPKCacheDialogHintFlag(Context context, String id) {
        SharedPreferences cacheManager = getCacheManager(context);
        // Defaults to false, so the hint dialog is not requested for a user until the flag is set.
        return cacheManager.getBoolean(id + StsConTable.pkCacheDialogHintFlag, false);
    }
    
    public static boolean setResetApplyStatus(Context context, String id, int statusCode) {
        SharedPreferences cacheManager = getCacheManager(context);
        SharedPreferences.Editor editor = cacheManager.edit();
        editor.putInt(id + StsConTable.resetApplyStatus, statusCode);
        return editor.commit();
    }
    
    /**
     * 获取解绑用户重置申请状态
     *
     * @return int 状态
     */
    public static int getResetApplyStatus(Context context, String id) {
        SharedPreferences cacheManager = getCacheManager(context);
        // An unset status reads as reset_pin_status_not_apply, the same value that clearCache
        // writes back.
        return cacheManager.getInt(id + StsConTable.resetApplyStatus, StsConTable.reset_pin_status_not_apply);
    }
    
    //    ############################# 以下为设置和获取证书相关信息方法 #############################
    public static void setUniqueReset(Context context, String id, String uniqueReset) {
        // The certificate-related values below are stored as files named by getFileName, not in
        // preferences.
        writeFile(context, getFileName(context, id, StsConTable.uniqueReset), uniqueReset);
    }
    
    public static String getUniqueReset(Context context, String id) {
        return readFile(context, getFileName(context, id, StsConTable.uniqueReset));
    }
    
    public static void setUniqueId(Context context, String id, String uniqueId) {
        writeFile(context, getFileName(context, id, StsConTable.uniqueId), uniqueId);
    }
    
    public static String getUniqueId(Context context, String id) {
        return readFile(context, getFileName(context, id, StsConTable.uniqueId));
    }
    
    public static void setPIN(Context context, String id, String pin) {
        writeFile(context, getFileName(context, id, StsConTable.pin), pin);
    }
    
    public static String getPIN(Context context, String id) {
        return readFile(context, getFileName(context, id, StsConTable.pin));
    }
    
    public static void setEncCert(Context context, String id, String encCert) {
        writeFile(context, getFileName(context, id, StsConTable.encCert), encCert);
    }
    
    public static String getEncCert(Context context, String id) {
        return readFile(context, getFileName(context, id, StsConTable.encCert));
    }
    
    public static void setEncCertInfo(Context context, String id, String encCertInfo) {
        writeFile(context, getFileName(context, id, StsConTable.encCertInfo), encCertInfo);
    }
    
    public static StsCertInfo getEncCertInfo(Context context, String id) {
        // readFile returns "" for any non-success code, so a missing file and an empty file both
        // produce null here.
        String info = readFile(context, getFileName(context, id, StsConTable.encCertInfo));
        
        if (TextUtils.isEmpty(info)) {
            return null;
        } else {
            // This can also return null when the stored text is not valid JSON.
            return parseCert(context, info);
        }
    }
    
    public static void setEncPrivateKey(Context context, String id, String encPrivateKey) {
        writeFile(context, getFileName(context, id, StsConTable.encPrivateKey), encPrivateKey);
    }
    
    public static String getEncPrivateKey(Context context, String id) {
        return readFile(context, getFileName(context, id, StsConTable.encPrivateKey));
    }
    
    public static void setSignCert(Context context, String id, String signCert) {
        writeFile(context, getFileName(context, id, StsConTable.signCert), signCert);
    }
    
    public static String getSignCert(Context context, String id) {
        return readFile(context, getFileName(context, id, StsConTable.signCert));
    }
    
    public static void setSignCertInfo(Context context, String id, String signCertInfo) {
        writeFile(context, getFileName(context, id, StsConTable.signCertInfo), signCertInfo);
    }
    
    public static StsCertInfo getSignCertInfo(Context context, String id) {
        String info = readFile(context, getFileName(context, id, StsConTable.signCertInfo));
        
        if (TextUtils.isEmpty(info)) {
            return null;
        } else {
            return parseCert(context, info);
        }
    }
    
    public static void setSignPrivateKey(Context context, String id, String signPrivateKey) {
        writeFile(context, getFileName(context, id, StsConTable.signPrivateKey), signPrivateKey);
    }
    
    public static String getSignPrivateKey(Context context, String id) {
        return readFile(context, getFileName(context, id, StsConTable.signPrivateKey));
    }
    
    //    ############################# 以下为不带用户标识的获取方法（证书存于空标识下） #############################
    public static String getUniqueId(Context context) {
        // These overloads use the empty id, so they read files named like "<base>__UniqueId".
        return getUniqueId(context, "");
    }
    
    public static String getEncCert(Context context) {
        return getEncCert(context, "");
    }
    
    public static StsCertInfo getEncCertInfo(Context context) {
        return getEncCertInfo(context, "");
    }
    
    public static String getSignCert(Context context) {
        return getSignCert(context, "");
    }
    
    public static StsCertInfo getSignCertInfo(Context context) {
        return getSignCertInfo(context, "");
    }
    
    public static boolean isCertExist(Context context, String id) {
        // Each probe is a separate native call; the cert counts as present only if all seven files
        // are found.
        boolean uniqueIdExists = queryFile(context, getFileName(context, id, StsConTable.uniqueId));
        boolean encCertExists = queryFile(context, getFileName(context, id, StsConTable.encCert));
        boolean encCertInfoExists = queryFile(context, getFileName(context, id, StsConTable.encCertInfo));
        boolean encPrivateKeyExists = queryFile(context, getFileName(context, id, StsConTable.encPrivateKey));
        boolean signCertExists = queryFile(context, getFileName(context, id, StsConTable.signCert));
        boolean signCertInfoExists = queryFile(context, getFileName(context, id, StsConTable.signCertInfo));
        boolean signPrivateKeyExists = queryFile(context, getFileName(context, id, StsConTable.signPrivateKey));
        
        // The UniqueReset and PIN files are not checked, so the result ignores whether a PIN
        // exists.
        if (uniqueIdExists && encCertExists && encCertInfoExists && encPrivateKeyExists && signCertExists && signCertInfoExists && signPrivateKeyExists) {
            return true;
        }
        return false;
    }
    
    /**
     * 清除sts所有本地存储的信息，包括证书
     */
    public static void clearCache(Context context, String id) {
        // Resets this user's preference flags first, then overwrites every certificate file with
        // "" instead of deleting it. App-wide values such as base URL, app key, theme color and
        // face license are left untouched.
        setFingerprintFlag(context, id, false);
        setResetApplyStatus(context, id, StsConTable.reset_pin_status_not_apply);
        setPKCacheDialogHintFlag(context, id, false);
        setUniqueReset(context, id, "");
        setUniqueId(context, id, "");
        setPIN(context, id, "");
        setEncCert(context, id, "");
        setEncCertInfo(context, id, "");
        setEncPrivateKey(context, id, "");
        setSignCert(context, id, "");
        setSignCertInfo(context, id, "");
        setSignPrivateKey(context, id, "");
    }
    
    public static void writeFile(Context context, String path, String contents) {
        logD(" ");
        logD("写入文件");
        
        // Joins the files directory and the relative name with the platform separator to form an
        // absolute path.
        String filesDir = context.getFilesDir() + File.separator + path;
        
        logD("path = " + filesDir);
        
        JniModel jniModel = new JniModel();
        
        // The native call gets a fresh JniModel, and the returned model is used for logging; its
        // code and message are only logged, and callers receive no result.
        jniModel = NativeLoader.writeFile(jniModel, contents, filesDir);
        
        logD("jniModel code = " + jniModel.code);
        logD("jniModel msg = " + jniModel.msg);
    }
    
    public static String readFile(Context context, String path) {
        logD(" ");
        logD("读取文件");
        
        String filesDir = context.getFilesDir() + File.separator + path;
        
        logD("path = " + filesDir);
        
        JniModel jniModel = new JniModel();
        
        jniModel = NativeLoader.readFile(jniModel, filesDir);
        
        logD("jniModel code = " + jniModel.code);
        logD("jniModel msg = " + jniModel.msg);
        
        // Only code 200 counts as success; any other code yields "".
        if (jniModel.code == 200) {
            return jniModel.msg;
        }
        return "";
    }
    
    public static boolean queryFile(Context context, String path) {
        logD(" ");
        logD("查询文件是否存在");
        
        String filesDir = context.getFilesDir() + File.separator + path;
        
        logD("path = " + filesDir);
        
        JniModel jniModel = new JniModel();
        
        jniModel = NativeLoader.queryFile(jniModel, filesDir);
        
        logD("jniModel code = " + jniModel.code);
        logD("jniModel msg = " + jniModel.msg);
        
        // Only code 200 is treated as "exists"; every other code reads as absent.
        if (jniModel.code == 200) {
            return true;
        }
        return false;
    }
    
    /**
     * Builds a StsCertInfo from the JSON text. A missing key becomes "". The three nested beans
     * are always attached, even when their object is absent, in which case this method assigns
     * none of their fields.
     */
    public static StsCertInfo parseCert(Context context, String info) {
        try {
            JSONObject infoObject = new JSONObject(info);
            
            StsCertInfo certInfo = new StsCertInfo();
            
            certInfo.publicKey = infoObject.has("publicKey") ? infoObject.getString("publicKey") : "";
            certInfo.notBefore = infoObject.has("notBefore") ? infoObject.getString("notBefore") : "";
            certInfo.certAlgorithm = infoObject.has("certAlgorithm") ? infoObject.getString("certAlgorithm") : "";
            certInfo.certSN = infoObject.has("certSN") ? infoObject.getString("certSN") : "";
            certInfo.notAfter = infoObject.has("notAfter") ? infoObject.getString("notAfter") : "";
            certInfo.keyUsage = infoObject.has("keyUsage") ? infoObject.getString("keyUsage") : "";
            certInfo.version = infoObject.has("version") ? infoObject.getString("version") : "";
            
            StsCertInfo.SubjectEXTBean subjectEXTBean = new StsCertInfo.SubjectEXTBean();
            if (infoObject.has("subjectEXT")) {
                // getJSONObject throws JSONException when the value is not an object, which sends
                // the whole parse to the catch and yields null.
                JSONObject subjectEXTObject = infoObject.getJSONObject("subjectEXT");
                subjectEXTBean.certExt2 = subjectEXTObject.has("certExt2") ? subjectEXTObject.getString("certExt2") : "";
                subjectEXTBean.certExt3 = subjectEXTObject.has("certExt3") ? subjectEXTObject.getString("certExt3") : "";
                subjectEXTBean.certExt4 = subjectEXTObject.has("certExt4") ? subjectEXTObject.getString("certExt4") : "";
                subjectEXTBean.certExt9 = subjectEXTObject.has("certExt9") ? subjectEXTObject.getString("certExt9") : "";
            }
            certInfo.subjectEXT = subjectEXTBean;
            
            StsCertInfo.SubjectDNBean subjectDNBean = new StsCertInfo.SubjectDNBean();
            if (infoObject.has("subjectDN")) {
                JSONObject subjectDNObject = infoObject.getJSONObject("subjectDN");
                subjectDNBean.E = subjectDNObject.has("E") ? subjectDNObject.getString("E") : "";
                subjectDNBean.ST = subjectDNObject.has("ST") ? subjectDNObject.getString("ST") : "";
                subjectDNBean.GIVENNAME = subjectDNObject.has("GIVENNAME") ? subjectDNObject.getString("GIVENNAME") : "";
                subjectDNBean.C = subjectDNObject.has("C") ? subjectDNObject.getString("C") : "";
                subjectDNBean.L = subjectDNObject.has("L") ? subjectDNObject.getString("L") : "";
                subjectDNBean.OU = subjectDNObject.has("OU") ? subjectDNObject.getString("OU") : "";
                subjectDNBean.O = subjectDNObject.has("O") ? subjectDNObject.getString("O") : "";
                subjectDNBean.CN = subjectDNObject.has("CN") ? subjectDNObject.getString("CN") : "";
            }
            certInfo.subjectDN = subjectDNBean;
            
            StsCertInfo.IssuerDNBean issuerDNBean = new StsCertInfo.IssuerDNBean();
            if (infoObject.has("issuerDN")) {
                JSONObject issuerDNObject = infoObject.getJSONObject("issuerDN");
                issuerDNBean.ST = issuerDNObject.has("ST") ? issuerDNObject.getString("ST") : "";
                issuerDNBean.C = issuerDNObject.has("C") ? issuerDNObject.getString("C") : "";
                issuerDNBean.L = issuerDNObject.has("L") ? issuerDNObject.getString("L") : "";
                issuerDNBean.OU = issuerDNObject.has("OU") ? issuerDNObject.getString("OU") : "";
                issuerDNBean.O = issuerDNObject.has("O") ? issuerDNObject.getString("O") : "";
                issuerDNBean.CN = issuerDNObject.has("CN") ? issuerDNObject.getString("CN") : "";
            }
            certInfo.issuerDN = issuerDNBean;
            
            return certInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            logE(context, "解析证书 JSONException e：" + e.getMessage());
            return null;
        }
    }
    
    public static void logD(String msg) {
        StsLogUtil.logD(msg);
    }
    
    public static void logE(Context context, String msg) {
        StsLogUtil.logE(context, msg);
    }
    
}
