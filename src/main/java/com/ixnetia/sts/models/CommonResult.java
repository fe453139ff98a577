/*
 * Code and message pair used by checkCert and most callbacks; the no-argument form leaves the code
 * at 0.
 */
package com.ixnetia.sts.models;

public class CommonResult {
    public int resultCode;
    public String resultMsg;

    public CommonResult() {
    }

    public CommonResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }
}
