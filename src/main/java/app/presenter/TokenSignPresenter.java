/*
 * Sends signed requests for the token sign flow. requestTokenSignData fetches the data to sign and
 * routes the reply to TokenSignCallback. uploadTokenSignResult posts the signed result together
 * with a token through TokenSignUploadCallback. Each request map ends with device id, nonce,
 * current time in milliseconds and a signature over the map built so far.
 */
package app.presenter;

import android.content.Context;

import com.ixnetia.enterprise.cloud.shield.App;

import java.util.HashMap;

import auth.biometric.AccountUtils;
import cert.net.request.HttpClient;
import cert.ui.callback.QueryResultCallback;

import javax.inject.Inject;

public class TokenSignPresenter extends BasePresenter<QueryResultCallback> {

    @Inject
    public TokenSignPresenter() {}

    public void requestTokenSignData(int requestCode, Context context, HashMap<String, String> params, String url, String phone, String signCert, String signImg) {
        // TokenSignCallback hides this indicator on every outcome while the presenter still has a
        // view.
        getView().showLoading("请求数据中···");
        HashMap<String, String> post = new HashMap<>();
        post.put("appKey", "APP_KEY_PLACEHOLDER");
        post.put("version", String.valueOf(45));
        // Unlike SignPresenter, no putData is sent. params may replace appKey and version, but not
        // the fields put after this call.
        post.putAll(params);
        post.put("signCert", signCert);

        post.put("signImg", signImg);
        post.put("phone", phone);

        post.put("equipmentId", AccountUtils.getEquipmentId());
        post.put("equipmentType", "android");
        post.put("nonce", AccountUtils.getNonce());
        post.put("time", String.valueOf(System.currentTimeMillis()));
        // Must stay the last put before posting, since fields added later would be missing from
        // the map the signature was computed from.
        post.put("signature", AccountUtils.getSignature(post));
        HttpClient.getInstance().post(post, url, new TokenSignCallback(this, requestCode));
    }

    public void uploadTokenSignResult(int requestCode, Context context, HashMap<String, String> params, String signData, String signCert, String token, String url) {
        getView().showLoading("上传结果");
        HashMap<String, String> post = new HashMap<>();
        post.put("appKey", "APP_KEY_PLACEHOLDER");
        post.put("version", String.valueOf(45));
        post.putAll(params);
        post.put("signCert", signCert);

        post.put("token", token);
        // The phone comes from the current user info rather than from a caller parameter.
        post.put("phone", App.getInstance().getUserInfo().phoneNum);
        post.put("signData", signData);

        post.put("equipmentId", AccountUtils.getEquipmentId());
        post.put("equipmentType", "android");
        post.put("nonce", AccountUtils.getNonce());
        post.put("time", String.valueOf(System.currentTimeMillis()));
        post.put("signature", AccountUtils.getSignature(post));
        HttpClient.getInstance().post(post, url, new TokenSignUploadCallback(this, requestCode));
    }
}
