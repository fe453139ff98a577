/*
 * Process-wide slot for one permission callback; the last assignment wins.
 */
package com.ixnetia.sts.core

import com.ixnetia.sts.models.CommonResult

/**
 * 存储权限结果回调，StsPermissionActivity 成功报1，失败报10102
 */
object StsPermissionHelper {
    var sPermissionCallback: ((CommonResult) -> Unit)? = null
}
