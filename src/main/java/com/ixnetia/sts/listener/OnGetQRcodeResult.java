/*
 * Receives getQRcode's result, whose content a new phone later passes as qcid.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.GetQRcodeResult;

public interface OnGetQRcodeResult {
    void getQRcodeCallBack(GetQRcodeResult result);
}
