/*
 * Sends face verification data, and later the verification outcome, to the server as signed form
 * posts. Each call shows a loading indicator on the attached view, builds a parameter map, signs
 * it and posts it. FaceVerifyCallback or HandleResultCallback then reports back to the same view
 * using the caller's requestCode.
 */
package app.presenter;

import com.ixnetia.enterprise.cloud.shield.config.UrlConfig;

import java.util.HashMap;

import javax.inject.Inject;

import cert.net.request.HttpClient;
import auth.biometric.AccountUtils;
import cert.ui.callback.SaveResultCallback;

public class FaceVerifyPresenter extends BasePresenter<SaveResultCallback> {

    @Inject
    public FaceVerifyPresenter() {
        super();
    }

    /**
     * 上传人脸比对信息
     */
    public void faceVerify(final int requestCode, String opreateType, String bestImage, String userName, String idCard) {
        // getView throws if no view is attached, so the view must be attached before this call.
        getView().showLoading("");
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("bestImage", bestImage);
        params.put("userName", userName);
        params.put("idCard", idCard);
        params.put("version", String.valueOf(45));
        params.put("equipmentType", "android");
        params.put("opreateType", opreateType);
        params.put("nonce", AccountUtils.getNonce());
        // nonce and time are put in before signing, so they are part of the map handed to
        // getSignature.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        // This must stay the last put. getSignature receives only the entries already in the map,
        // so a parameter added after this line would be sent without being passed to the signer.
        params.put("signature", AccountUtils.getSignature(params));
        HttpClient.getInstance().post(params, UrlConfig.root() + "/wqyd/face/api/putFaceVerify_ocss", new FaceVerifyCallback(this, requestCode));
    }

    /**
     * 上传验证结果
     */
    public void handleResult(final int requestCode, String result, String resultReason, String uuid) {
        getView().showLoading("");
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("result", result);
        // The resultReason argument is sent under the key reason.
        params.put("reason", resultReason);
        params.put("uuid", uuid);
        params.put("version", String.valueOf(45));
        params.put("nonce", AccountUtils.getNonce());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("signature", AccountUtils.getSignature(params));
        // On success, HandleResultCallback passes null extras to onSavedWithParams, unlike the
        // filled map from faceVerify.
        HttpClient.getInstance().post(params, UrlConfig.root() + "/wqyd/face/api/handleResult_ocss", new HandleResultCallback(this, requestCode));
    }
}
