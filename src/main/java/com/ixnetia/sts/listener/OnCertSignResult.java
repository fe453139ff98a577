/*
 * Receives the CertSignResult that ends STShield.certSign, including signData when filled.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CertSignResult;

public interface OnCertSignResult {
    void certSignCallBack(CertSignResult result);
}
