/*
 * Checks the storage write permission and reports the outcome through
 * StsPermissionHelper.sPermissionCallback, finishing after either result. init runs on create and
 * again on each new intent. When the permission is missing, it explains why in a dialog, and only
 * confirming that dialog starts the request. A denial reaches onRequestPermissionsResult, which
 * calls requestPermissions(true); that asks again while the system still shows a rationale, and
 * otherwise shows a dialog that ends in failure. Below Android M it reports success at once.
 */
package com.ixnetia.sts.view

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import com.ixnetia.sts.R
import com.ixnetia.sts.StsCodeTable
import com.ixnetia.sts.core.StsPermissionHelper
import com.ixnetia.sts.models.CommonResult
import java.util.ArrayList

class StsPermissionActivity : StsBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sts_activity_permission)
        init()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        init()
    }

    /**
     * 初始化
     */
    private fun init(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = StringBuilder()
            // Only storage is checked, so an empty builder means the permission is granted and the
            // else branch reports success.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissions.append("* 读写手机存储（读取和写入本应用的缓存数据）；\n")
            if (permissions.isNotEmpty()) {
                AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(("此操作需要您开启以下权限：\n" + permissions + "\n拒绝以上权限可能导致部分功能无法使用。" +
                        "本应用承诺不会私自收集您的个人隐私信息，侵害您的权益。").trimIndent())
                    .setNegativeButton("确认") { _, _ ->
                        requestPermissions(false)
                    }
                    .setCancelable(false)
                    .create().show()
            }else{
                success()
            }
        }else{
            success()
        }
    }

    // 处理授权回调
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        var isAuth = grantResults.isNotEmpty()
        // Stops at the first denied entry, because a single denial is enough to retry.
        for(i in permissions.indices) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isAuth = false
                break
            }
        }
        // Empty result arrays (an interrupted request) count as not granted.
        if(!isAuth){
            requestPermissions(true)
        }else{
            success()
        }
    }

    /**
     * The first call, from the confirm dialog with isToast false, always requests. After a denial
     * with no rationale left to show, it switches to the blocked-permission dialog.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun requestPermissions(isToast: Boolean) {
        var permissions = ""
        val shouldAddPermissions = ArrayList<String>()
        if (isToast && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions += "读写手机存储"
            permissions += "、"
        } else {
            shouldAddPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (shouldAddPermissions.size != 0) {
            requestPermissions(shouldAddPermissions.toTypedArray(), 0)
        } else {
            AlertDialog.Builder(this)
                .setMessage("您已禁止" + permissions.substring(0, permissions.length - 1) + "权限，请在权限设置里开启权限")
                .setCancelable(false)
                .setNegativeButton("确定") { _, _ ->
                    failure()
                }.create().show()
        }
    }

    /**
     * success and failure both invoke the helper's callback once with rtnCode_success or
     * rtnCode_failure, then finish; when the callback is null, only finish runs.
     */
    private fun success(){
        StsPermissionHelper.sPermissionCallback?.invoke(CommonResult(StsCodeTable.rtnCode_success, "成功"))
        finish()
    }

    private fun failure(){
        StsPermissionHelper.sPermissionCallback?.invoke(CommonResult(StsCodeTable.rtnCode_failure, "失败"))
        finish()
    }
}
