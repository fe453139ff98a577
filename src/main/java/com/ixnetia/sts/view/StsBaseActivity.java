/*
 * Base activity for SDK screens, giving a toast shortcut through StsBaseUtil and a helper that
 * turns a null string into an empty one.
 */
package com.ixnetia.sts.view;

import android.app.Activity;

import com.ixnetia.sts.util.StsBaseUtil;

/**
 * SDK页面基类
 */
public class StsBaseActivity extends Activity {

    public void showToast(String message) {
        StsBaseUtil.showToast(this, message);
    }

    /**
     * null -> ""
     */
    public String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
