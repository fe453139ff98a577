/*
 * Receives a GetCertResult from both getCert and getCertLocal in STShield.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.GetCertResult;

public interface OnGetCertResult {
    void getCertCallBack(GetCertResult result);
}
