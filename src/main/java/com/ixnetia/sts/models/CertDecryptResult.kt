/*
 * Carries the outcome of a certificate decryption, made up of a result code, a message and the
 * plaintext, as public Java fields. Fields a constructor omits stay 0 or empty.
 */
package com.ixnetia.sts.models

class CertDecryptResult {
    /**
     * 错误码
     */
    @JvmField var resultCode: Int = 0
    /**
     * 结果消息
     */
    @JvmField var resultMsg: String = ""
    /**
     * 解密后的明文
     */
    @JvmField var decryptData: String = ""

    constructor() {}

    constructor(resultCode: Int, resultMsg: String) {
        this.resultCode = resultCode
        this.resultMsg = resultMsg
    }

    constructor(resultCode: Int, resultMsg: String, decryptData: String) {
        this.resultCode = resultCode
        this.resultMsg = resultMsg
        this.decryptData = decryptData
    }
}
