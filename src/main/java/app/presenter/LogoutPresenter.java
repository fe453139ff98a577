/*
 * Posts a signed logout request for a phone number. It sends the same push registration ids and
 * device identity as login, and LogoutCallback reports the outcome to the view.
 */
package app.presenter;

import com.ixnetia.enterprise.cloud.shield.config.UrlConfig;

import android.content.Context;

import java.util.HashMap;

import javax.inject.Inject;

import cert.net.request.HttpClient;
import auth.biometric.AccountUtils;
import auth.biometric.AppPreferences;
import cert.ui.callback.AuthorizeCallback;

public class LogoutPresenter extends BasePresenter<AuthorizeCallback> {

    @Inject
    public LogoutPresenter() {
        super();
    }

    /**
     * 用户登出
     */
    public void logout(Context context, String phoneNum) {
        // Throws if no view is attached; the loading indicator shows empty text.
        getView().showLoading("");
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("version", String.valueOf(45));
        params.put("registrationId", AppPreferences.getInstance().getString("pushIdTencent"));
        params.put("registrationId_xm", AppPreferences.getInstance().getString("pushIdXiaomi"));
        params.put("phone", phoneNum);
        params.put("equipmentId", AccountUtils.getEquipmentId());
        params.put("equipmentType", "android");
        params.put("nonce", AccountUtils.getNonce());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        // Put last, so the map passed to getSignature already holds every other field.
        params.put("signature", AccountUtils.getSignature(params));
        // No requestCode is passed, so the view tells outcomes apart only through onAuthorized and
        // onUnauthorized.
        HttpClient.getInstance().post(params, UrlConfig.root() + "/wqyd/user/api/logout", new LogoutCallback(this));
    }
}
