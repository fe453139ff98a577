/*
 * Callback with three values: an integer code, a message and a uniqueMark string.
 */
package com.ixnetia.sts.listener;

public interface StsAuthListener {
    void onAuthResult(int code, String msg, String uniqueMark);
}
