/*
 * Result of a certificate application. Code and message are always set by the constructors that
 * take them. The longer constructors also set both certificate strings, the parsed StsCertInfo and
 * exactly one of the user, company or VH info objects, depending on which overload is used. The
 * private five-argument constructor holds the shared assignments, so each public overload adds
 * only its own info field.
 */
package com.ixnetia.sts.models;

public class ApplyCertResult {
    public int resultCode;
    public String resultMsg;
    public String enCert;
    public String signCert;
    public StsCertInfo stsCertInfo;
    public StsUserInfo stsUserInfo;
    public StsCompanyInfo stsCompanyInfo;
    public StsVHInfo stsVHInfo;

    public ApplyCertResult() {
    }

    /**
     * Leaves both certificate strings, the certificate info and all three info objects null.
     */
    public ApplyCertResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    private ApplyCertResult(int resultCode, String resultMsg, String enCert, String signCert, StsCertInfo stsCertInfo) {
        this(resultCode, resultMsg);
        this.enCert = enCert;
        this.signCert = signCert;
        this.stsCertInfo = stsCertInfo;
    }

    /**
     * Passing a null literal as the last argument is ambiguous among the three six-argument
     * overloads and needs a cast.
     */
    public ApplyCertResult(int resultCode, String resultMsg, String enCert, String signCert, StsCertInfo stsCertInfo, StsUserInfo stsUserInfo) {
        this(resultCode, resultMsg, enCert, signCert, stsCertInfo);
        this.stsUserInfo = stsUserInfo;
    }

    public ApplyCertResult(int resultCode, String resultMsg, String enCert, String signCert, StsCertInfo stsCertInfo, StsCompanyInfo stsCompanyInfo) {
        this(resultCode, resultMsg, enCert, signCert, stsCertInfo);
        this.stsCompanyInfo = stsCompanyInfo;
    }

    public ApplyCertResult(int resultCode, String resultMsg, String enCert, String signCert, StsCertInfo stsCertInfo, StsVHInfo stsVHInfo) {
        this(resultCode, resultMsg, enCert, signCert, stsCertInfo);
        this.stsVHInfo = stsVHInfo;
    }
}
