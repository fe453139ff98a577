/*
 * Wraps CertService calls around the phone number of App's current user, which keys every
 * certificate. getCert and hasAuthCode answer from local state. applyCert, certSign and
 * certDecrypt forward to the SDK and hand its result object to the caller's lambda unchanged.
 */
package com.ixnetia.enterprise.cloud.shield.utils

import android.app.Activity
import android.content.Context
import auth.biometric.CertService
import auth.biometric.ToastUtil
import com.ixnetia.enterprise.cloud.shield.App
import com.ixnetia.sts.models.ApplyCertResult
import com.ixnetia.sts.models.CertDecryptResult
import com.ixnetia.sts.models.CertSignResult
import com.ixnetia.sts.models.GetCertResult

/**
 * CertService for the Kotlin screens: the logged-in user's certificate jobs, with lambda callbacks. The SDK's
 * sign and decrypt take no data format, so dataFormat is not sent; dataType is the SDK's data_type.
 */
object CertUtil {

    private fun phone(): String? = App.getInstance().userInfo?.phoneNum

    /** The locally stored certificate (1 = signing, else encryption); null when there is none. */
    fun getCert(context: Context, certType: Int): GetCertResult? {
        // With no logged-in user or no phone number, this returns null before any SDK call.
        val phone = phone() ?: return null
        if (!CertService.hasCert(context, phone)) return null
        var result: GetCertResult? = null
        // result is read as soon as getCertLocal returns, so the value returned is whatever the
        // callback stored before that point.
        CertService.shield().getCertLocal(context, phone, certType) { result = it }
        return result
    }

    /**
     * Returns false when no user or phone number is available.
     */
    fun hasAuthCode(context: Context): Boolean = phone()?.let { CertService.hasCert(context, it) } ?: false

    fun applyCert(activity: Activity, callback: (ApplyCertResult) -> Unit) {
        CertService.applyCert(activity, App.getInstance().userInfo) { callback(it) }
    }

    fun certSign(activity: Activity, data: String, dataFormat: String, dataType: String, pn: String, callback: (CertSignResult) -> Unit) {
        // The phone number may be null here, and it is passed on as it is.
        CertService.certSign(activity, phone(), data, dataType, pn) { callback(it) }
    }

    fun certDecrypt(activity: Activity, data: String, dataFormat: String, dataType: String, pn: String, callback: (CertDecryptResult) -> Unit) {
        // Unlike certSign, decryption goes through the shield and passes CertService's app and
        // secret keys explicitly.
        CertService.shield().certDecrypt(activity, phone(), CertService.APP_KEY, CertService.SECRET_KEY, data, dataType, pn) { callback(it) }
    }

    /** 358, 371, 375: the certificate is frozen or out of date and cannot sign. */
    fun handleCertError(activity: Activity) {
        ToastUtil.showToast(activity, "证书已冻结或已过期，无法使用")
    }
}
