/*
 * Receives certLogin's outcome; signData, signCert and token can be null.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CertLoginResult;

public interface OnCertLoginResult {
    void certLoginCallBack(CertLoginResult result);
}
