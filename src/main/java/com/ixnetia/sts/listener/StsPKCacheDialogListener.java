/*
 * seconds arrives as a String, so cancellation is detected by comparing the text with "-1".
 */
package com.ixnetia.sts.listener;

/**
 * seconds: the chosen cache time, "-1" when cancelled
 */
public interface StsPKCacheDialogListener {
    void pkCacheResult(String seconds);
}
