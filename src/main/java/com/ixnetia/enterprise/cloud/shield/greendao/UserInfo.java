/*
 * Row object for USER_INFO, mapped by UserInfoDao. id is null until an insert assigns the row id.
 * loginStatus is a boxed Boolean so a NULL column stays null. grade is primitive and defaults to
 * 0.
 */
package com.ixnetia.enterprise.cloud.shield.greendao;

/**
 * The logged-in user (table USER_INFO, schema version 3). grade: 1 basic, 3 senior (certificate).
 */
public class UserInfo {
    public Long id;
    public Boolean loginStatus;
    public String idCardName;
    public String idCardNum;
    public String phoneNum;
    public int grade;
    /** Not stored. */
    public String key;

    public UserInfo() {
    }

    public UserInfo(Long id, Boolean loginStatus, String idCardName, String idCardNum, String phoneNum, int grade) {
        this.id = id;
        this.loginStatus = loginStatus;
        this.idCardName = idCardName;
        this.idCardNum = idCardNum;
        this.phoneNum = phoneNum;
        this.grade = grade;
    }
}
