/*
 * Static slot for one callback; a second assignment replaces the first.
 */
package com.ixnetia.sts.result

import com.ixnetia.sts.models.GetCertResult

/**
 * 下载证书结果回调，StsDownloadCertActivity 每个出口调用一次
 */
object CertResultHolder {
    var callback: ((GetCertResult) -> Unit)? = null
}
