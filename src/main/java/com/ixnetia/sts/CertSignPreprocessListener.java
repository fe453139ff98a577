/*
 * Finishes a certificate signing flow after preprocessing, reading every input from its
 * CertSignCheckListener owner. Errors go to the owner's callback as a CertSignResult. On success,
 * CertSignManager starts with data, dataType, pn and the preprocessing map.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.cert.CertSignManager;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.CertSignResult;

import java.util.HashMap;

public class CertSignPreprocessListener implements StsPreprocessListener {

    public final CertSignCheckListener owner;

    public CertSignPreprocessListener(CertSignCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPreprocessFailure(int errorCode, String errorMsg) {
        owner.callback.certSignCallBack(new CertSignResult(errorCode, errorMsg));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> map) {
        CertSignManager.getInstance().startCertSign(owner.activity, owner.useId, owner.appKey, owner.secretKey,
                owner.data, owner.dataType, owner.pn, owner.callback, map);
    }
}
