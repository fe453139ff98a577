/*
 * Serializable details taken by the StsVHInfo overloads of applyCert, resetPin and updateCert; all
 * fields are Strings.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/*
 * 机构信息
 */
public class StsVHInfo implements Serializable {
    public String userName;
    public String certO;
    public String certOu;
    public String certS;
    public String certL;
    public String certE;
    public String certExt2;
    public String certExt3;
    public String certExt4;
}
