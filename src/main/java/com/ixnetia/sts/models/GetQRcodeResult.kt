/*
 * Carries a result code, a message and a QR code string as public Java fields. Each constructor
 * sets a leading subset and leaves the rest at 0 or empty.
 */
package com.ixnetia.sts.models

class GetQRcodeResult {
    @JvmField var resultCode: Int = 0
    @JvmField var resultMsg: String = ""
    @JvmField var qrCode: String = ""

    constructor() {}

    constructor(resultCode: Int, resultMsg: String) {
        this.resultCode = resultCode
        this.resultMsg = resultMsg
    }

    constructor(resultCode: Int, resultMsg: String, qrCode: String) {
        this.resultCode = resultCode
        this.resultMsg = resultMsg
        this.qrCode = qrCode
    }


}
