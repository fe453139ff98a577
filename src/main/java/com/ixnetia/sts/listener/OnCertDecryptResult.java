/*
 * Receives the CertDecryptResult that ends an STShield.certDecrypt call.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CertDecryptResult;

public interface OnCertDecryptResult {
    void certDecryptCallBack(CertDecryptResult result);
}
