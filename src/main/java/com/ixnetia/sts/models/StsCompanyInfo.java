/*
 * Serializable company details taken by applyCert, resetPin and updateCert; every field is a
 * String that can be null.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/*
 * 企业信息，userName为法人
 */
public class StsCompanyInfo implements Serializable {
    public String companyName;
    public String companyNo;
    public String userName;
    public String cardNum;
    public String phoneNum;
    public String userEmail;
    public String certExt2;
    public String certExt3;
    public String certExt4;
}
