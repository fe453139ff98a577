/*
 * Receives STShield.certEncrypt's outcome; encryptData is present only when it was set.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CertEncryptResult;

public interface OnCertEncryptResult {
    void certEncryptCallBack(CertEncryptResult result);
}
