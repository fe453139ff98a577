/*
 * Reports success as a boolean plus a message, with no numeric code.
 */
package com.ixnetia.sts.listener;

public interface StsBiometricListener {
    void onBiometricResult(boolean isSuccessful, String msg);
}
