/*
 * Serializable holder of a user's identity and contact fields, with no logic of its own.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/*
 * 用户信息
 */
public class StsUserInfo implements Serializable {
    public String userName;
    public String cardNum;
    public String cardType;
    public String phoneNum;
    public String certExt2;
    public String certExt3;
    public String certExt4;
    public String userCity;
    public String userEmail;
}
