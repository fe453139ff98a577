/*
 * certSign outcome; signData, signCert and token start null and can be set only through the public
 * fields.
 */
package com.ixnetia.sts.models;

public class CertSignResult {
    public int resultCode;
    public String resultMsg;
    public String signData;
    public String signCert;
    public String token;

    public CertSignResult() {
    }

    public CertSignResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }
}
