/*
 * Drives the phone login flow against the server: sending an SMS code, logging in with that code,
 * logging in with a certificate signature, fetching user info and changing the phone number. Every
 * method follows one pattern. It shows a loading message on the attached view and fills a
 * parameter map with the app key, version, device identity and request fields. It then adds nonce
 * and time, signs the map and posts it. Each request gets its own ResponseListener, which reports
 * back through the view with the caller's requestCode.
 */
package app.presenter;

import com.ixnetia.enterprise.cloud.shield.config.UrlConfig;

import android.content.Context;

import java.util.HashMap;

import javax.inject.Inject;

import cert.net.request.HttpClient;
import auth.biometric.AccountUtils;
import auth.biometric.AppPreferences;
import cert.ui.callback.GradeSelectCallback;

public class LoginPresenter extends BasePresenter<GradeSelectCallback> {

    @Inject
    public LoginPresenter() {
        super();
    }

    /**
     * 获取短信
     */
    public void sendSms(final int requestCode, Context context, String phoneNum, String msgType) {
        // Requires an attached view, because getView throws otherwise; the loading text stays up
        // until the callback dismisses it.
        getView().showLoading("获取验证码");
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("version", String.valueOf(45));
        params.put("phone", phoneNum);
        params.put("msgType", msgType);
        // The equipment id from AccountUtils is sent with every request here, so each one is tied
        // to the same device.
        params.put("equipmentId", AccountUtils.getEquipmentId());
        params.put("equipmentType", "android");
        params.put("nonce", AccountUtils.getNonce());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        // Signed last, so every parameter above is in the map passed to getSignature. New
        // parameters must be added before this line.
        params.put("signature", AccountUtils.getSignature(params));
        HttpClient.getInstance().post(params, UrlConfig.root() + "/wqyd/msg/api/smsSend", new SendSmsCallback(this, requestCode));
    }

    /**
     * 用户登录
     */
    public void register(final int requestCode, Context context, String phoneNum, String verifyCode) {
        getView().showLoading("登录中···");
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("version", String.valueOf(45));
        // Push registration ids from two providers are read from preferences, and whatever
        // getString returns for each is sent unchanged.
        params.put("registrationId", AppPreferences.getInstance().getString("pushIdTencent"));
        params.put("registrationId_xm", AppPreferences.getInstance().getString("pushIdXiaomi"));
        params.put("phone", phoneNum);
        params.put("equipmentId", AccountUtils.getEquipmentId());
        params.put("equipmentType", "android");
        params.put("verifyCode", verifyCode);
        // Device brand, model, device name and OS release come from android.os.Build at call time.
        params.put("equipmentBrand", android.os.Build.BRAND);
        params.put("equipmentModel", android.os.Build.MODEL);
        params.put("equipmentDetailModel", android.os.Build.DEVICE);
        params.put("equipmentVersion", android.os.Build.VERSION.RELEASE);
        // carrier is always sent as an empty value.
        params.put("carrier", "");
        params.put("nonce", AccountUtils.getNonce());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("signature", AccountUtils.getSignature(params));
        // RegisterCallback stores nothing from the reply; it only reports success or failure, or
        // posts a logout event.
        HttpClient.getInstance().post(params, UrlConfig.root() + "/wqyd/user/api/register", new RegisterCallback(this, requestCode));
    }

    /**
     * 证书登录
     */
    public void certLogin(final int requestCode, Context context, String phoneNum, String signCert, String data, String signData) {
        getView().showLoading("登录中···");
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("version", String.valueOf(45));
        params.put("registrationId", AppPreferences.getInstance().getString("pushIdTencent"));
        params.put("registrationId_xm", AppPreferences.getInstance().getString("pushIdXiaomi"));
        params.put("phone", phoneNum);
        params.put("equipmentId", AccountUtils.getEquipmentId());
        params.put("equipmentType", "android");
        // signCert, data and signData are forwarded unchanged; this method neither creates nor
        // checks them.
        params.put("signCert", signCert);
        params.put("data", data);
        params.put("signData", signData);
        params.put("equipmentBrand", android.os.Build.BRAND);
        params.put("equipmentModel", android.os.Build.MODEL);
        params.put("equipmentDetailModel", android.os.Build.DEVICE);
        params.put("equipmentVersion", android.os.Build.VERSION.RELEASE);
        params.put("carrier", "");
        params.put("nonce", AccountUtils.getNonce());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("signature", AccountUtils.getSignature(params));
        // Context and phone go to CertLoginCallback, so that an error reply can clear the stored
        // certificate for this number.
        HttpClient.getInstance().post(params, UrlConfig.root() + "/wqyd/user/api/certLogin", new CertLoginCallback(this, requestCode, context, phoneNum));
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(final int requestCode, Context context, String phoneNum) {
        getView().showLoading("获取用户信息");
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("version", String.valueOf(45));
        params.put("phone", phoneNum);
        params.put("equipmentId", AccountUtils.getEquipmentId());
        params.put("equipmentType", "android");
        params.put("nonce", AccountUtils.getNonce());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("signature", AccountUtils.getSignature(params));
        // The phone is handed to the callback, so the saved UserInfo records the number that was
        // requested.
        HttpClient.getInstance().post(params, UrlConfig.root() + "/wqyd/user/api/info", new GetUserInfoCallback(this, phoneNum, requestCode));
    }

    /**
     * 修改用户信息
     */
    public void modifyInfo(final int requestCode, Context context, String phoneNum, String newPhoneNum, String verifyCode) {
        getView().showLoading("更新数据");
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("version", String.valueOf(45));
        params.put("phone", phoneNum);
        // phone carries the current number and phone2 the new one, together with the verification
        // code.
        params.put("phone2", newPhoneNum);
        // userName and idCard are always sent empty by this method.
        params.put("userName", "");
        params.put("idCard", "");
        params.put("verifyCode", verifyCode);
        params.put("equipmentId", AccountUtils.getEquipmentId());
        params.put("equipmentType", "android");
        params.put("nonce", AccountUtils.getNonce());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("signature", AccountUtils.getSignature(params));
        // ModifyInfoCallback only reports the result; it does not change the locally saved
        // UserInfo.
        HttpClient.getInstance().post(params, UrlConfig.root() + "/wqyd/user/api/modify", new ModifyInfoCallback(this, requestCode));
    }
}
