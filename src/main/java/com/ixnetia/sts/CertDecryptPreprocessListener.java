/*
 * Second step of the decrypt flow, created by CertDecryptListener after a passed check. A
 * preprocess failure goes straight to the parent's decrypt callback with its code and message. On
 * success the preprocess map and the parent's stored request fields go to CertDecryptManager,
 * which runs the decryption.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.cert.CertDecryptManager;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.CertDecryptResult;

import java.util.HashMap;

public class CertDecryptPreprocessListener implements StsPreprocessListener {
    public final CertDecryptListener parent;

    public CertDecryptPreprocessListener(CertDecryptListener parent) {
        this.parent =parent;
    }

    @Override
    public void onPreprocessFailure(int errorCode, String resultMsg) {
        parent.decryptCallback.certDecryptCallBack(new CertDecryptResult(errorCode,resultMsg));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String,String> preprocessResult) {
        CertDecryptManager.getInstance().startCertDecrypt(parent.activity,parent.useId,parent.appKey,parent.secretKey,parent.data,parent.dataType,parent.decryptCallback,preprocessResult);
    }

}
