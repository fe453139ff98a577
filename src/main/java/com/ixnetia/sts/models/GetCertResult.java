/*
 * Outcome of getCert and getCertLocal; enCert, signCert and stsCertInfo stay null unless they are
 * set directly.
 */
package com.ixnetia.sts.models;

public class GetCertResult {
    public int resultCode;
    public String resultMsg;
    public String enCert;
    public String signCert;
    public StsCertInfo stsCertInfo;

    public GetCertResult() {
    }

    public GetCertResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }
}
