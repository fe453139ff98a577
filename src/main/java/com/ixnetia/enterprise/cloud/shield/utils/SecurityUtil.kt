/*
 * Ties biometric login to a keystore cipher. Enabling encrypts a known marker and caches the
 * result, and later checks must decrypt it back to the same marker. Each public entry point resets
 * the shared cancelled flag and runs checkAvailability. AvailabilityCallback then calls
 * authenticate only when a sensor and an enrolled fingerprint exist. authenticate builds an
 * encrypt or decrypt cipher and shows BiometricPrompt on API 28 and up, or a custom dialog driven
 * by FingerprintManagerCompat below that. The matching callback class passes the unlocked cipher
 * to handleCipherResult. Callers get (success, flag, message), where the flag is true only for
 * failures that come after a biometric match.
 */
package com.ixnetia.enterprise.cloud.shield.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal
import android.util.Base64
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import androidx.annotation.RequiresApi
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

import com.app.lib.core.base.helper.CacheDataHelper
import com.app.lib.core.base.helper.CipherHelper
import com.app.lib.core.base.helper.LogHelper
import com.app.lib.core.base.helper.ToastHelper

import com.ixnetia.enterprise.cloud.shield.App
import com.ixnetia.enterprise.cloud.shield.greendao.CacheData
import com.ixnetia.sts.R

import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException

import javax.crypto.Cipher

/**
 * Singleton, so the cancelled flag below is shared by every flow and every callback object it
 * creates.
 */
object SecurityUtil {

    /**
     * Set to true by both cancel listeners and reset at the start of each flow. While it is true,
     * both auth callbacks drop onAuthenticationError, so the error delivered after a user cancels
     * does not fire the caller's callback a second time.
     */
    private var cancelled = false

    /**
     * Runs with encrypt true and clearStatus false, so a successful match stores a fresh
     * ciphertext and IV and overwrites any earlier pair.
     */
    fun enableFingerprint(context: Context, callback: (Boolean, Boolean, String) -> Unit) {
        logMessage(" ")
        logMessage("开启指纹-加密流程")
        checkHardwareThenAuthenticate(context, true, false, callback)
    }

    /**
     * Runs with encrypt false and clearStatus false. It decrypts with the cached IV and leaves the
     * cache in place.
     */
    fun verifyFingerprint(context: Context, callback: (Boolean, Boolean, String) -> Unit) {
        logMessage(" ")
        logMessage("验证指纹-解密流程")
        checkHardwareThenAuthenticate(context, false, false, callback)
    }

    /**
     * Same decrypt path as verifying, but on a matching decrypt the cached ciphertext and IV are
     * deleted. Later flows then find no IV and take the plain, cipher-less path.
     */
    fun disableFingerprint(context: Context, callback: (Boolean, Boolean, String) -> Unit) {
        logMessage(" ")
        logMessage("关闭指纹-解密流程")
        checkHardwareThenAuthenticate(context, false, true, callback)
    }

    /**
     * 检查硬件可用性，然后弹出指纹验证框或生物识别框
     * @param encrypt true 加密 false 解密
     * @param clearStatus 是否需要清理已加密的证书相关缓存，用于状态还原为未开启
     */
    private fun checkHardwareThenAuthenticate(
        context: Context,
        encrypt: Boolean,
        clearStatus: Boolean,
        callback: (Boolean, Boolean, String) -> Unit
    ) {
        // Reset here so a cancel from an earlier flow cannot silence errors raised by this one.
        cancelled = false
        //检查硬件可用性
        checkAvailability(context, AvailabilityCallback(context, encrypt, clearStatus, callback))
    }

    /**
     * Checks the hardware first, then enrollment, and calls the callback once with either (true,
     * "") or (false, message). Only fingerprint state is checked, even on API 28 and up, where the
     * prompt below is shown for any biometric.
     */
    fun checkAvailability(context: Context, callback: (Boolean, String) -> Unit) {
        val fingerprintManagerCompat = FingerprintManagerCompat.from(context)
        val isHardwareDetected = fingerprintManagerCompat.isHardwareDetected
        //硬件不可用
        if (!isHardwareDetected) {
            logWithContext(context, "此设备不支持指纹解锁")
            callback(false, "此设备不支持指纹解锁")
            return
        }
        //未注册指纹
        if (!fingerprintManagerCompat.hasEnrolledFingerprints()) {
            logWithContext(context, "请在手机系统设置中注册指纹")
            callback(false, "请在手机系统设置中注册指纹")
            return
        }
        callback(true, "")
    }

    /**
     * 弹出认证框
     * @param encrypt true 加密 false 解密
     * @param clearStatus 是否需要清理已加密的证书相关缓存，用于状态还原为未开启
     */
    private fun authenticate(
        context: Context,
        encrypt: Boolean,
        clearStatus: Boolean,
        callback: (Boolean, Boolean, String) -> Unit
    ) {
        // This record holds the IV saved by a previous enable, so it is null if fingerprint was
        // never enabled or has since been disabled. The record itself is handed to the callbacks
        // so the disable path can delete it.
        val iv = CacheDataHelper.query("cipherIV")
        // Encrypting always asks for a new cipher. Decrypting has a cipher only when an IV record
        // exists; otherwise cipher is null and authentication runs without a CryptoObject.
        val cipher = if (encrypt) {
            CipherHelper.getEncryptCipher()
        } else {
            iv?.let {
                CipherHelper.getDecryptCipher(Base64.decode(iv.strValue, Base64.NO_WRAP))
            }
        }
        // API 28 is Android P, where BiometricPrompt first appeared. Older devices use the dialog
        // built in the else branch.
        if (Build.VERSION.SDK_INT >= 28) {
            val cancellationSignal = android.os.CancellationSignal()
            val biometricPrompt = BiometricPrompt.Builder(context).apply {
                setTitle("生物识别")
                setSubtitle("指纹/面部/虹膜")
                setDescription("使用您手机内已注册的生物数据进行验证")
                // BiometricPrompt.Builder needs a negative button before build(). This one cancels
                // the prompt and reports the cancel to the caller.
                setNegativeButton("取消", context.mainExecutor, DialogCancelListener(cancellationSignal, callback))
            }.build()
            val biometricCallback = BiometricCallback(context, callback, iv, encrypt, clearStatus)
            // Without a cipher, success carries no CryptoObject. The callbacks treat that as
            // success only when no IV record exists.
            if(cipher == null) {
                biometricPrompt.authenticate(cancellationSignal, context.mainExecutor, biometricCallback)
            } else {
                biometricPrompt.authenticate(
                    BiometricPrompt.CryptoObject(cipher),
                    cancellationSignal,
                    context.mainExecutor,
                    biometricCallback
                )
            }
        } else {
            // FingerprintManagerCompat takes the androidx CancellationSignal, not the android.os
            // one used in the branch above.
            val cancellationSignal = androidx.core.os.CancellationSignal()
            val fingerprintManagerCompat = FingerprintManagerCompat.from(context)
            // The dialog cannot be cancelled, so it closes only through the cancel button or an
            // auth result. show() runs first so the layout set on its window below replaces the
            // default AlertDialog content instead of being overwritten when the dialog is created.
            val dialog = AlertDialog.Builder(context).setCancelable(false).create()
            dialog.show()
            val window = dialog.window
            if (window == null) {
                logWithContext(context, "指纹弹框初始化失败")
                callback(false, false, "弹框初始化失败")
                return
            }
            //设置宽度
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            if (wm != null) {
                val dm = DisplayMetrics()
                wm.defaultDisplay.getRealMetrics(dm)
                // Uses 80% of the real screen width; for example, a 1080 px wide display gives a
                // 864 px dialog.
                val width = (dm.widthPixels * 0.8).toInt()
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            }
            window.setContentView(R.layout.dialog_finger_print_auth)

            val cancelBtn = window.findViewById<View>(R.id.finger_print_auth_cancel_btn)
            cancelBtn.setOnClickListener(CancelClickListener(cancellationSignal, dialog, callback))
            val fingerprintAuthCallback =
                FingerprintAuthCallback(context, dialog, callback, iv, encrypt, clearStatus)
            if(cipher == null) {
                fingerprintManagerCompat.authenticate(null, 0, cancellationSignal, fingerprintAuthCallback, null)
            } else {
                fingerprintManagerCompat.authenticate(
                    FingerprintManagerCompat.CryptoObject(cipher),
                    0,
                    cancellationSignal,
                    fingerprintAuthCallback,
                    null
                )
            }
        }
    }

    /**
     * Called only after a biometric match with the CryptoObject's cipher. Encrypting stores the
     * app name's ciphertext and IV. Decrypting succeeds only if the stored ciphertext turns back
     * into the app name. Every failure in here reports the second flag as true.
     */
    private fun handleCipherResult(cipher: Cipher?, iv: CacheData?, encrypt: Boolean, clearStatus: Boolean, callback: (Boolean, Boolean, String) -> Unit) {
        if(cipher != null) {
            logMessage("cipher != null")
            try {
                val appName = App.instance.resources.getString(R.string.app_name)
                if(encrypt) {
                    // The app name is a known plaintext. Only the keystore cipher unlocked by this
                    // match can turn the stored bytes back into that same string.
                    val cipherEncryptResult = Base64.encodeToString(cipher.doFinal(appName.toByteArray(StandardCharsets.UTF_8)), Base64.NO_WRAP)
                    // The cipher creates this IV while encrypting. authenticate needs it to
                    // rebuild the decrypt cipher, so it is saved with the ciphertext.
                    val cipherIV = Base64.encodeToString(cipher.iv, Base64.NO_WRAP)
                    CacheDataHelper.save(CacheData("cipherEncryptResult", cipherEncryptResult))
                    CacheDataHelper.save(CacheData("cipherIV", cipherIV))
                    logMessage("加密成功")
                    callback(true, false, "验证成功")
                } else {
                    val cipherEncryptResult = CacheDataHelper.query("cipherEncryptResult")
                    cipherEncryptResult?.let {
                        val decryptResult = String(cipher.doFinal(Base64.decode(it.strValue, Base64.NO_WRAP)), StandardCharsets.UTF_8)
                        logMessage("decryptResult = $decryptResult")
                        if (appName == decryptResult) {
                            //需要清理证书数据
                            if(clearStatus && iv != null) {
                                logMessage("解密同时清理证书数据")
                                CacheDataHelper.delete(it)
                                CacheDataHelper.delete(iv)
                            }
                            logMessage("解密成功")
                            callback(true, false, "验证成功")
                        } else {
                            logMessage("验证失败 解密失败")
                            callback(false, true, "验证失败，指纹信息发生改变")
                        }
                    } ?: kotlin.run {
                        logMessage("验证失败 加密结果为空")
                        callback(false, true, "验证失败，加密结果为空")
                    }
                }
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
                logMessage("加解密异常 msg = ${e.message}${e.localizedMessage}")
                callback(false, true, "验证失败")
            }
        } else {
            logMessage("cipher为空 == null")
            callback(false, true, "验证失败，处理指纹数据失败")
        }
    }

    /**
     * Adapts checkAvailability's two-argument callback to the three-argument one. An unavailable
     * device maps to (false, false, errMsg).
     */
    class AvailabilityCallback(
        private val context: Context,
        private val encrypt: Boolean,
        private val clearStatus: Boolean,
        private val callback: (Boolean, Boolean, String) -> Unit) : (Boolean, String) -> Unit {
        override fun invoke(available: Boolean, errMsg: String) {
            if(available) {
                authenticate(context, encrypt, clearStatus, callback)
            } else {
                callback(false, false, errMsg)
            }
        }

    }

    /**
     * Negative-button handler for BiometricPrompt. It sets cancelled after cancelling so that the
     * resulting error callback is ignored.
     */
    class DialogCancelListener(private val cancellationSignal: CancellationSignal, private val callback: (Boolean, Boolean, String) -> Unit) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, i: Int) {
            cancellationSignal.cancel()
            cancelled = true
            callback(false, false, "失败，用户点击取消")
        }
    }

    /**
     * Cancel-button handler for the custom dialog. It stops the sensor, closes the dialog and
     * reports the cancel once.
     */
    class CancelClickListener(
        private val  cancellationSignal: androidx.core.os.CancellationSignal,
        private val dialog: AlertDialog,
        private val callback: (Boolean, Boolean, String) -> Unit) : View.OnClickListener {
        override fun onClick(v: View) {
            cancellationSignal.cancel()
            dialog.dismiss()
            cancelled = true
            callback(false, false, "失败，用户点击取消")
        }
    }

    /**
     * Receives BiometricPrompt results on the main executor and turns them into a single caller
     * callback, either an error or a success.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    class BiometricCallback(
        private val context: Context,
        private val callback: (Boolean, Boolean, String) -> Unit,
        private val cacheData: CacheData?,
        private val encrypt: Boolean,
        private val clearStatus: Boolean
    ) : BiometricPrompt.AuthenticationCallback() {
        /**
         * 在生物识别过程中出现不可恢复的错误时调用。 这些错误包括硬件错误，所需的空间不足或超时。
         * @param errorCode 来自 {@link BiometricPrompt.BiometricError} 枚举值
         * @param errString 可以推荐向用户显示的内容的字符串
         */
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
            // A user cancel has already been reported by DialogCancelListener.
            if (cancelled) {
                return
            }
            val errorMsg = errString?.toString() ?: ""
            logWithContext(context, "onAuthenticationError")
            logWithContext(context, "errorCode = $errorCode")
            logWithContext(context, "errorMsg = $errorMsg")
            callback(false, false, errorMsg)
        }

        /**
         * 认证成功
         * @param result 可识别运算类型
         */
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            logMessage("onAuthenticationSucceeded")
            // The result has no crypto object when authenticate ran without a cipher, which is the
            // decrypt case with no IV record.
            val cryptoObject = result.cryptoObject
            if(cryptoObject != null) {
                logMessage("cryptoObject != null")
                handleCipherResult(cryptoObject.cipher, cacheData, encrypt, clearStatus, callback)
            } else {
                logMessage("cryptoObject == null")
                // With no IV record, a plain biometric match counts as success. An IV record
                // without a crypto object is reported as changed fingerprint data.
                if(cacheData == null) {
                    //未添加过
                    logMessage("iv == null 未使用加解密")
                    callback(true, false, "验证成功")
                } else {
                    //已添加但解密失败
                    logMessage("iv != null 验证失败")
                    callback(false, true, "验证失败，指纹信息发生改变")
                }
            }
        }

        /**
         * Shows the hint as a toast without calling back, so the prompt keeps waiting.
         */
        override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
            val errorMsg = helpString?.toString() ?: ""
            logMessage("onAuthenticationHelp")
            logMessage("errorCode = $helpCode")
            logMessage("errString = $errorMsg")
            ToastHelper.show(context, errorMsg)
        }

        /**
         * A rejected finger does not end the flow; only error or success reach the caller's
         * callback.
         */
        override fun onAuthenticationFailed() {
            //传感器可读取完整且有效的指纹，但不识别该指纹。
            logMessage("onAuthenticationFailed")
        }
    }

    /**
     * The same decisions as BiometricCallback, but for the FingerprintManagerCompat path, so it
     * also has to dismiss the custom dialog on error and on success.
     */
    class FingerprintAuthCallback(
        private val context: Context,
        private val dialog: AlertDialog,
        private val callback: (Boolean, Boolean, String) -> Unit,
        private val cacheData: CacheData?,
        private val encrypt: Boolean,
        private val clearStatus: Boolean
    ) : FingerprintManagerCompat.AuthenticationCallback() {
        /**
         * 在生物识别过程中出现不可恢复的错误时调用。 这些错误包括硬件错误，所需的空间不足或超时。
         * @param errMsgId 一个整数识别错误消息
         * @param errString 可以推荐向用户显示的内容的字符串
         */
        override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {

            if (cancelled) {
                return
            }

            // The dialog is closed here because no more results will arrive after an error.
            dialog.dismiss()
            val errorMsg = errString?.toString() ?: ""
            logWithContext(context, "onAuthenticationError")
            logWithContext(context, "errorMsg = $errorMsg")
            callback(false, false, errorMsg)
        }

        /**
         * The dialog stays open and the sensor keeps listening for another try.
         */
        override fun onAuthenticationFailed() {
            //传感器可读取完整且有效的指纹，但不识别该指纹。
            logMessage("onAuthenticationFailed")
        }

        override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
            val helpMsg = helpString?.toString() ?: ""
            logMessage("onAuthenticationHelp")
            logMessage("helpMsg = $helpMsg")
            // The hint is shown as a toast only; the dialog and the sensor stay active.
            ToastHelper.show(context, helpMsg)
        }

        /**
         * 认证成功
         * @param result 可识别运算类型
         */
        override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
            // Dismissed before any cipher work so the dialog closes whether decryption passes or
            // fails.
            dialog.dismiss()
            logMessage("onAuthenticationSucceeded")
            val cryptoObject = result.cryptoObject
            if(cryptoObject != null) {
                logMessage("cryptoObject != null")
                handleCipherResult(cryptoObject.cipher, cacheData, encrypt, clearStatus, callback)
            } else {
                logMessage("cryptoObject == null")
                if(cacheData == null) {
                    //未添加过
                    logMessage("iv == null 未使用加解密")
                    callback(true, false, "验证成功")
                } else {
                    //已添加但解密失败
                    logMessage("iv != null 验证失败")
                    callback(false, true, "验证失败，指纹信息发生改变")
                }
            }
        }
    }

    /**
     * Writes to LogHelper.log.
     */
    private fun logMessage(msg: String) {
        LogHelper.log(msg)
    }

    /**
     * The context-aware LogHelper variant, used for errors and availability messages.
     */
    private fun logWithContext(context: Context, msg: String) {
        LogHelper.contextLog(context, msg)
    }
}
