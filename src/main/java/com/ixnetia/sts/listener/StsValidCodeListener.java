/*
 * Reports one outcome as an integer code and a message string.
 */
package com.ixnetia.sts.listener;

public interface StsValidCodeListener {
    void onValidCodeResult(int code, String msg);
}
