/*
 * Second stage of a certificate seal, created by CertSealCheckListener. A preprocessing failure
 * goes to the owner's sealResult with its code and message. On success, the owner's fields and the
 * returned params are passed to CertSeal.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.cert.CertSeal;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.CertSealResult;

import java.util.HashMap;

public class CertSealPreprocessListener implements StsPreprocessListener {

    public final CertSealCheckListener owner;

    public CertSealPreprocessListener(CertSealCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPreprocessFailure(int errCode, String errMsg) {
        owner.sealResult.certSealCallBack(new CertSealResult(errCode, errMsg));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> params) {
        CertSeal.getInstance().sealCert(owner.activity, owner.useId, owner.appKey,
                owner.secretKey, owner.pn, owner.sealResult, params);
    }
}
