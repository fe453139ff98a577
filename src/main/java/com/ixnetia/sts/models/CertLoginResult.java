/*
 * certLogin outcome; the constructors set only code and message, so signData, signCert and token
 * stay null until assigned directly.
 */
package com.ixnetia.sts.models;

public class CertLoginResult {
    public int resultCode;
    public String resultMsg;
    public String signData;
    public String signCert;
    public String token;

    public CertLoginResult() {
    }

    public CertLoginResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }
}
