/*
 * Outcome of certEncrypt: code and message, plus encryptData only when the three-argument
 * constructor is used; otherwise encryptData stays null.
 */
package com.ixnetia.sts.models;

public class CertEncryptResult {
    public int resultCode;
    public String resultMsg;
    public String encryptData;

    public CertEncryptResult() {
    }

    public CertEncryptResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public CertEncryptResult(int resultCode, String resultMsg, String encryptData) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.encryptData = encryptData;
    }
}
