/*
 * Holds the shared constants: numeric codes for certificate types, keyboard dialog outcomes and
 * PIN-reset states, device-description strings, and the keys StsCacheUtil uses for preferences and
 * file names.
 */
package com.ixnetia.sts.util;

public class StsConTable {
    
    public static final int cert_type_user = 10010;
    public static final int cert_type_company = 10011;
    public static final int cert_type_vh = 10012;
    public static final int cert_type_untie_phone = 10013;
    
    /**
     * StsKeyboardUtil passes one of these flags to its listener when the PIN dialog closes; failed
     * is the starting value.
     */
    public static final int keyboard_flag_cancel = 1;
    public static final int keyboard_flag_ok = 2;
    public static final int keyboard_flag_failed = 3;
    
    /**
     * StsCacheUtil reports not_apply for a user with no stored reset status.
     */
    public static final int reset_pin_status_not_apply = 1;
    public static final int reset_pin_status_reviewing = 2;
    public static final int reset_pin_status_valid_code = 3;
    public static final int reset_pin_status_reviewed = 4;
    
    public static final String equipment_type = "android";
    public static final String sdk_version = String.valueOf(22);
    
    // stsCacheManager key
    public static final String themeColor = "ThemeColor";
    /**
     * Fingerprint, PKCacheDialogHintFlag and ResetApplyStatus are appended to a user id to form a
     * per-user key; the other keys here are used on their own.
     */
    public static final String fingerprint = "Fingerprint";
    public static final String baseUrl = "BaseUrl";
    public static final String faceLicenseID = "FaceLicenseID";
    public static final String faceLicenseFileName = "FaceLicenseFileName";
    public static final String appKey = "AppKey";
    public static final String secretKey = "SecretKey";
    public static final String pkCacheDialogHintFlag = "PKCacheDialogHintFlag";
    public static final String resetApplyStatus = "ResetApplyStatus";
    
    // 证书 key
    public static final String uniqueReset = "UniqueReset";
    /**
     * These keys become the last part of a file name built by StsCacheUtil.getFileName, not
     * preference keys.
     */
    public static final String uniqueId = "UniqueId";
    public static final String encCert = "EncCert";
    public static final String encCertInfo = "EncCertInfo";
    public static final String encPrivateKey = "EncPrivateKey";
    public static final String signCert = "SignCert";
    public static final String signCertInfo = "SignCertInfo";
    public static final String signPrivateKey = "SignPrivateKey";
    /**
     * The PIN file holds the value that StsKeyboardUtil compares with the MD5 of the six entered
     * digits.
     */
    public static final String pin = "PIN";
}
