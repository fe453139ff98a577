/*
 * Builds the full address of each server endpoint by appending a fixed path to the base URL that
 * StsCacheUtil.getBaseUrl returns for the given Context. No method keeps any state, and each call
 * reads the base URL again, so a base URL changed in the cache applies to the next address built.
 * Some groups share a path segment: sdk2, sdk, config, userApi, untieApi, certSign, certSeal and
 * msgApi. The .action suffix appears only on some of them. A URL that contains certApply, such as
 * the one from getCertApplyUrl, gets a 60 second read timeout in PostRequestTask instead of 30.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.util.StsCacheUtil;

public class ApiUrls {

    /**
     * 证书申请接口地址
     */
    public static String getCertApplyUrl(Context context) {
        // The address is built by plain string concatenation with nothing added between the parts.
        // A base URL that ends with a slash therefore gives a double slash, and a null base URL
        // gives a string that starts with the text null.
        return StsCacheUtil.getBaseUrl(context)+"/sjd/sdk2/certApply.action";
    }

    /**
     * 公安实名校验接口地址
     */
    public static String getPoliceVerifyUrl(Context context) {
        // The userApi paths have no .action suffix. The path is sent exactly as written, so the
        // missing suffix is part of the address.
        return StsCacheUtil.getBaseUrl(context)+"/sjd/userApi/policeVerify";
    }

    /**
     * 证书登录接口地址
     */
    public static String getCertLoginUrl(Context context) {
        // This path lives under sdk2, as do certApply and cachePriKey. The decrypt, encrypt, sign,
        // verify and password endpoints below use sdk instead.
        return StsCacheUtil.getBaseUrl(context)+"/sjd/sdk2/certLogin.action";
    }

    /**
     * 证书缓存接口地址
     */
    public static String getCachePriKeyUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context)+"/sjd/sdk2/cachePriKey.action";
    }

    /**
     * 数据解密接口地址
     */
    public static String getCertDecryptUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context)+"/sjd/sdk/certDecrypt.action";
    }

    /**
     * 数据加密接口地址
     */
    public static String getCertEncryptUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context)+"/sjd/sdk/certEncrypt.action";
    }


    /**
     * 证书密码重置接口地址
     */
    public static String getCertPasswordResetUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context)+"/sjd/sdk/certPasswordReset.action";
    }

    /**
     * 证书密码重置结果接口地址
     */
    public static String getCertPasswordResetResultUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context)+"/sjd/sdk/certPasswordResetResult.action";
    }

    /**
     * 证书密码重置结果接口地址(certPasswordResetResult2)
     */
    public static String getCertPasswordResetResult2Url(Context context) {
        // This address differs from getCertPasswordResetResultUrl only by the 2 at the end of the
        // action name.
        return StsCacheUtil.getBaseUrl(context)+"/sjd/sdk/certPasswordResetResult2.action";
    }

    /**
     * 证书延期接口地址
     */
    public static String getCertPostponeUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context)+"/sjd/sdk/certPostpone.action";
    }

    /**
     * 数字签名接口地址
     */
    public static String getCertSignUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context)+"/sjd/sdk/certSign.action";
    }

    /**
     * 证书状态变更接口地址
     */
    public static String getCertStatusUpdateUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context)+"/sjd/sdk/certStatusUpdate.action";
    }

    /**
     * 证书更新接口地址
     */
    public static String getCertUpdateUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context)+"/sjd/sdk/certUpdate.action";
    }

    /**
     * 验证签名接口地址
     */
    public static String getCertVerifyUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context)+"/sjd/sdk/certVerify.action";
    }

    /**
     * 证书校验接口地址
     */
    public static String getCheckCertUrl(Context context) {
        // This path is under config, as are getCertInfoUrl and getConfigInfoUrl.
        return StsCacheUtil.getBaseUrl(context)+"/sjd/config/checkCert.action";
    }

    /**
     * 银行卡号验证接口地址
     */
    public static String getBankVerifyUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context)+"/sjd/userApi/bankVerify";
    }


    /**
     * 企业及银行卡验证接口地址
     */
    public static String getEntAndBankVerifyUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context)+"/sjd/userApi/entAndBankVerify";
    }

    /**
     * 获取证书&印章图片&签名字样接口地址
     */
    public static String getCertAndPicOrSignUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context)+"/sjd/certSign/getCertAndPicOrSign.action";
    }

    /**
     * 证书信息查询接口地址
     */
    public static String getCertInfoUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context)+"/sjd/config/getCertInfo.action";
    }

    /**
     * 获取二维码接口地址
     */
    public static String getQrcodeUrl(Context context) {
        // This path shares the untieApi segment with getUntiePhoneUrl, and neither has a suffix.
        return StsCacheUtil.getBaseUrl(context)+"/sjd/untieApi/getQrcode";
    }

    /**
     * 综合配置信息查询接口地址
     */
    public static String getConfigInfoUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context)+"/sjd/config/getConfigInfo.action";
    }

    /**
     * 解绑手机接口地址
     */
    public static String getUntiePhoneUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context)+"/sjd/untieApi/untiePhone";
    }


    /**
     * 获取证书&印章图片&签名字样接口地址(certSeal)
     */
    public static String getSealRecCertUrl(Context context) {
        // The action name is the same as in getRecCertAndPicOrSignUrl, but the segment is certSeal
        // instead of certSign, so the two give different addresses.
        return StsCacheUtil.getBaseUrl(context)+"/sjd/certSeal/recCertAndPicOrSign.action";
    }

    /**
     * 获取证书&印章图片&签名字样接口地址(certSign)
     */
    public static String getRecCertAndPicOrSignUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context)+"/sjd/certSign/recCertAndPicOrSign.action";
    }

    /**
     * 发送短信接口地址
     */
    public static String getSmsSendUrl(Context context) {
        // This path sits under msgApi and has no .action suffix.
        return StsCacheUtil.getBaseUrl(context)+"/sjd/msgApi/smsSend";
    }

}
