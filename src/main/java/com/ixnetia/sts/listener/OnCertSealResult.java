/*
 * Receives the CertSealResult, with code, message and token, from certSeal.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CertSealResult;

public interface OnCertSealResult {
    void certSealCallBack(CertSealResult result);
}
