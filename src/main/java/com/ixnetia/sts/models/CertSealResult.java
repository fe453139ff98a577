/*
 * certSeal outcome; token has no constructor parameter and stays null unless the public field is
 * assigned.
 */
package com.ixnetia.sts.models;

public class CertSealResult {
    public int resultCode;
    public String resultMsg;
    public String token;

    public CertSealResult() {
    }

    public CertSealResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }
}
