/*
 * Continues a certificate login after preprocessing. A failure goes straight to the owner's login
 * callback with its code and message. On success, CertLogin receives the owner's stored inputs and
 * the returned map.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.cert.CertLogin;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.CertLoginResult;

import java.util.HashMap;

public class CertLoginPreprocessListener implements StsPreprocessListener {

    public final CertLoginCheckListener owner;

    public CertLoginPreprocessListener(CertLoginCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPreprocessFailure(int errorCode, String errorMsg) {
        owner.callback.certLoginCallBack(new CertLoginResult(errorCode, errorMsg));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> map) {
        // The preprocessing map is the final login argument, after the owner's fields.
        CertLogin.getInstance().login(owner.activity, owner.useId, owner.appKey, owner.secretKey, owner.data,
                owner.dataType, owner.pn, owner.callback, map);
    }
}
