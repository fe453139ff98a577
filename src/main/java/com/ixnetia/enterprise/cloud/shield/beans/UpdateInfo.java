/*
 * Plain Serializable holder, so it can be put in an Intent or bundle. Its public fields describe
 * the new APK, the installed APK and a patch by size, MD5 and URL.
 */
package com.ixnetia.enterprise.cloud.shield.beans;

import java.io.Serializable;

/**
 * A new version from the update check. updateType 1 = full APK, 2 = patch from the installed APK.
 */
public class UpdateInfo implements Serializable {
    public int updateType;
    public long newApkSize;
    public long oldApkSize;
    public long patchSize;
    public String newApkMD5;
    public String oldApkMD5;
    public String patchMD5;
    public String patchURL;
    public String versionName;
    public String content;
    public String upDateTime;

    public UpdateInfo() {
    }
}
