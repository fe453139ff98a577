/*
 * Runs a blink-only face liveness check on top of FaceLivenessActivity and reports one
 * CommonResult through the static callback. onCreate does several things before calling super: it
 * configures the SDK with cached license data, makes the window full screen and asks for the
 * camera permission. onLivenessCompletion then either hands the best image to success, which sends
 * it to CertHttpClient.policeVerify, or reports a failure through error. A back press, a timeout,
 * a missing image, an exception or a camera permission the user has blocked each produces a
 * failure result, and the activity then finishes.
 */
package com.ixnetia.sts.view

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import cn.unitid.liveness.FaceLivenessActivity
import cn.unitid.liveness.FaceSDKManager
import cn.unitid.liveness.FaceStatusEnum
import cn.unitid.liveness.LivenessTypeEnum
import com.ixnetia.sts.StsCodeTable
import com.ixnetia.sts.callback.CertHttpClient
import com.ixnetia.sts.models.CommonResult
import com.ixnetia.sts.util.StsBaseUtil
import com.ixnetia.sts.util.StsCacheUtil
import com.ixnetia.sts.util.StsLogUtil
import java.util.ArrayList
import java.util.HashMap

class StsFaceAuthActivity : FaceLivenessActivity() {

    companion object{
        /**
         * Companion field, so every instance shares it and the caller must set it before
         * launching; each exit reads it with ?. and still finishes when it is null.
         */
        var callback: ((CommonResult) -> Unit)? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // SDK setup and window changes come before super.onCreate, because Android refuses
        // requestWindowFeature once content has been added.
        setFaceConfig()
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        requestPermissions(false)
        super.onCreate(savedInstanceState)
        mImageLayout.visibility = View.GONE
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        requestPermissions(false)
        // Repeated on a reused instance so that it asks for the permission again and hides the
        // layout just as a fresh launch does.
        mImageLayout.visibility = View.GONE
    }

    override fun onBackPressed() {
        // super is not called, so the parent's own back handling is skipped and the caller gets a
        // cancel failure instead.
        callback?.invoke(CommonResult(StsCodeTable.rtnCode_failure, "用户取消"))
        finish()
    }

    override fun onLivenessCompletion(status: FaceStatusEnum, message: String, base64ImageMap: HashMap<String, String>?) {
        super.onLivenessCompletion(status, message, base64ImageMap)
        // Needs OK, the parent's mIsCompletion flag and a non-null map all at once; any other
        // non-timeout status falls through with no result and the activity stays open.
        if (status == FaceStatusEnum.OK && mIsCompletion && base64ImageMap != null) {
            stopPreview()
            try {
                // Only the "bestImage0" entry is used; the elvis branch runs only when that key is
                // missing, since success returns Unit, which is non-null.
                base64ImageMap["bestImage0"]?.let {
                    success(it)
                } ?: error("活体检测失败，图片解析错误")
            } catch (e: Exception) {
                e.printStackTrace()
                StsLogUtil.logE(this, "活体检测 Exception e：${e.message}")
                error("活体检测失败")
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout || status == FaceStatusEnum.Error_LivenessTimeout || status == FaceStatusEnum.Error_Timeout) {
            error("活体检测超时")
        }
    }

    private fun setFaceConfig() {
        val licenseId = StsCacheUtil.getFaceLicenseID(this)
        val licenseName = StsCacheUtil.getFaceLicenseFileName(this)
        // 初始化sdk
        FaceSDKManager.getInstance().initialize(this, licenseId, licenseName)
        // The list holds only Eye, so livenessRandom has a single action to shuffle.
        val livenessList = ArrayList<LivenessTypeEnum>()
        // 活体检测动作：眨眼
        livenessList.add(LivenessTypeEnum.Eye)
        // The settings are written to the object the getter returns and then assigned back to the
        // SDK.
        FaceSDKManager.getInstance().faceConfig.let {
            // 设置活体动作，通过设置list，LivenessTypeEnum.Mouth,
            // LivenessTypeEnum.Eye,LivenessTypeEnum.HeadUp,
            // LivenessTypeEnum.HeadDown,LivenessTypeEnum.HeadLeft
            // LivenessTypeEnum.HeadLeftOrRight，LivenessTypeEnum.HeadRight
            // 等动作的组合来控制活体检测
            it.livenessTypeList = livenessList
            // 设置是否随机排列活体动作
            it.livenessRandom = true
            // 设置模糊度阈值
            it.blurnessValue = 0.5f
            // 设置亮度阈值
            it.brightnessValue = 40f
            // 裁剪人脸大小
            it.cropFaceValue = 400
            // 头部pitch角度
            it.headPitchValue = 10
            // 头部yaw角度
            it.headYawValue = 10
            // 头部roll角度
            it.headRollValue = 10
            // 设置最小检测人脸阈值
            it.minFaceSize = 200
            // 设置没有人脸的阈值
            it.notFaceValue = 0.6f
            // 人脸遮挡的阈值设置
            it.occlusionValue = 0.5f
            // 是否进行质量检测
            it.isCheckFaceQuality = true
            // 解码的线程数
            it.faceDecodeNumberOfThreads = 2
            FaceSDKManager.getInstance().faceConfig = it
        }
    }

    /**
     * With isToast false, a missing camera permission is always requested. With isToast true and
     * no rationale to show, which is the case once the system stops prompting, it shows a dialog
     * that ends in error; below Android M it does nothing.
     */
    private fun requestPermissions(isToast: Boolean) {
        var permissions = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val shouldAddPermissions = ArrayList<String>()
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (isToast && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    permissions += "相机"
                    // The trailing separator is cut off by the substring call when the dialog
                    // message is built.
                    permissions += "、"
                } else {
                    shouldAddPermissions.add(Manifest.permission.CAMERA)
                }
            }
            if (shouldAddPermissions.size != 0) {
                requestPermissions(shouldAddPermissions.toTypedArray(), 0)
            } else if (!TextUtils.isEmpty(permissions)) {
                AlertDialog.Builder(this)
                    .setMessage("您已禁止" + permissions.substring(0, permissions.length - 1) + "权限，请在权限设置里开启权限")
                    .setCancelable(false)
                    .setNegativeButton("确定") { _, _ ->
                        error("开启摄像头失败，权限被禁止")
                    }.create().show()
            }
        }
    }

    // 处理授权回调
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Any denied entry triggers requestPermissions(true); a full grant needs no action here.
        var isAuth = true
        for(i in permissions.indices) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isAuth = false
            }
        }
        if(!isAuth){
            requestPermissions(true)
        }
    }

    /**
     * The nonce and time are fresh on each call. The callback receives whatever code and message
     * policeVerify returns, and the activity then finishes.
     */
    private fun success(bestImage0: String){
        val data = HashMap<String, String>().apply {
            put("app_key", StsCacheUtil.getAppKey(this@StsFaceAuthActivity))
            put("secret_key", StsCacheUtil.getSecretKey(this@StsFaceAuthActivity))
            put("unique_id", StsCacheUtil.getUniqueId(this@StsFaceAuthActivity))
            put("best_image", bestImage0)
            put("version", "72")
            put("phone_info", StsBaseUtil.getDeviceIdentification(this@StsFaceAuthActivity))
            put("equipment_type", "android")
            put("nonce", StsBaseUtil.getRandomNumber())
            put("time", System.currentTimeMillis().toString())
        }
        // The third callback argument is ignored, and callback and finish run whatever code the
        // server returns.
        CertHttpClient.policeVerify(this, data) { code, msg, _ ->
            callback?.invoke(CommonResult(code, msg))
            finish()
        }
    }

    /**
     * Shared failure path for timeouts, image errors, exceptions and the blocked-permission
     * dialog: it always sends rtnCode_failure with msg, then finishes.
     */
    private fun error(msg: String){
        callback?.invoke(CommonResult(StsCodeTable.rtnCode_failure, msg))
        finish()
    }
}
